/*
 * Wraps an HTML body fragment in a full document and inserts a stylesheet tag just before the
 * closing head tag. The tag is built from a string resource template and a bundled asset CSS path.
 */
package com.bellelio.app.bookstore.utils;

import android.content.Context;

import com.bellelio.app.bookstore.R;

/**
 * HTML帮助类
 */
public final class HtmlUtils {

    public static String wrapHtmlWithCss(Context ctx, String htmlBody) {
        String template = "<!DOCTYPE HTML><html><head></head><body>%s</body></html>";
        // htmlBody is passed as a format argument, not as the format itself, so percent signs in
        // it are copied unchanged.
        String fullHtml = String.format(template, htmlBody);

        String cssURI = "file:///android_asset/css/article.css";
        fullHtml = fullHtml.replace("</head>", "\n" +
                String.format(ctx.getString(R.string.css_tag), cssURI) +
                "\n</head>");
        return fullHtml;
    }
}
