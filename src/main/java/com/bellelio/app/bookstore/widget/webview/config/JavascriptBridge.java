package com.bellelio.app.bookstore.widget.webview.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.VideoDetailActivity;
import com.bellelio.app.bookstore.ui.mine.CommonWebViewActivity;

/**
 * Registered on a WebView as "injectedObject": the injected click scripts report taps on images
 * and links here. An image opens on its own page; a link opens its item by type, "1" a book and
 * "3" an audio-visual item, with item_pk as its id.
 */
public class JavascriptBridge {

    private final Context context;

    public JavascriptBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void imageClick(String src, String hasLink) {
        // An image inside a link leaves the tap to the link.
        if (!TextUtils.isEmpty(src) && TextUtils.isEmpty(hasLink)) {
            CommonWebViewActivity.start(context, src, "");
        }
    }

    @JavascriptInterface
    public void textClick(String type, String itemPk) {
        if (TextUtils.isEmpty(itemPk)) {
            return;
        }
        if ("1".equals(type)) {
            context.startActivity(new Intent(context, BookDetailActivity.class).putExtra("bookId", itemPk));
        } else if ("3".equals(type)) {
            context.startActivity(new Intent(context, VideoDetailActivity.class).putExtra("mVideoId", itemPk));
        }
    }
}
