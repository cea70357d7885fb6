package com.bellelio.app.bookstore.widget.webview.config;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellelio.app.bookstore.utils.NetworkUtils;

/**
 * Reports the end of a page load to the screen.
 */
public class MyWebViewClient extends WebViewClient {

    private FullscreenCallback callback;

    public MyWebViewClient(FullscreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Offline the progress never reaches 100, so the bar is hidden here.
        if (!NetworkUtils.isConnected((Activity) callback)) {
            callback.hideProgressBar();
        }
        callback.injectClickListeners();
        super.onPageFinished(view, url);
    }
}
