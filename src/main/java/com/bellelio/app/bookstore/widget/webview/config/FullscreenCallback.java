package com.bellelio.app.bookstore.widget.webview.config;

import android.view.View;

/**
 * What a web page screen offers its WebView clients: the load progress, the web view's visibility
 * and the full-screen container for a page's video.
 */
public interface FullscreenCallback {

    void hideProgressBar();

    void showWebView();

    void hideWebView();

    void updateProgress(int progress);

    /** Called when a page has finished loading. */
    void injectClickListeners();

    /** Puts the page's full-screen video view into a new full-screen container. */
    void fullViewAddView(View view);

    void showFullscreen();

    void hideFullscreen();
}
