package com.bellelio.app.bookstore.widget.webview.config;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Registered on a WebView as "injectedObject": the injected click scripts report taps on images
 * and links here. The taps are only accepted; nothing is opened for them.
 */
public class JavascriptBridge {

    public JavascriptBridge(Context context) {
    }

    @JavascriptInterface
    public void imageClick(String src, String hasLink) {
    }

    @JavascriptInterface
    public void textClick(String type, String itemPk) {
    }
}
