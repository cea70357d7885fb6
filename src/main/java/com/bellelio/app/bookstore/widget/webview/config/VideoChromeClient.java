package com.bellelio.app.bookstore.widget.webview.config;

/**
 * The video screen's chrome client: the same progress, full-screen video and file chooser as
 * MyWebChromeClient.
 */
public class VideoChromeClient extends MyWebChromeClient {

    public VideoChromeClient(FullscreenCallback callback) {
        super(callback);
    }
}
