package com.bellelio.app.bookstore.widget.webview.config;

/**
 * The video screen's WebView client: the same page-load reports as MyWebViewClient.
 */
public class VideoWebViewClient extends MyWebViewClient {

    public VideoWebViewClient(FullscreenCallback callback) {
        super(callback);
    }
}
