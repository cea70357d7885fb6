/*
 * Logs in as reader02 and opens an article from the reading tab. It then checks the screen and the
 * server: the WebView content, the reading record, and the collection entry that JobTest.collected
 * finds for that user.
 */
package com.bellelio.app.bookstore.article;

import android.webkit.WebView;

import com.bellelio.app.bookstore.JobTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends JobTest {

    /** J8: the article's HTML with the app's CSS, its reading record, collect, and uncollect after reopening. */
    @Test
    public void articleShowsHtmlRecordsReadingAndCollects() {
        loggedInAs("reader02", "pass456").tap("text:阅读").waitMs(1000);
        device.tap("text:稻田病虫害绿色防控").waitMs(500);
        // Robolectric's shadow keeps the last loadDataWithBaseURL call, so this reads the HTML
        // string the screen built, not a fetched page.
        String html = shadowOf((WebView) device.find("article_web_view")).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("file:///android_asset/css/article.css") && html.contains("稻田病虫害绿色防控"));
        assertTrue(device.server.state().getAsJsonArray("records").toString().contains("\"type\":\"2\",\"fileid\":\"4002\""));
        device.tap("common_title_right_imageview").waitMs(300);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = collected("4002");
        assertEquals("2", saved.get("columnType").getAsString());
        // After reopening, the article must show itself as collected, so the same title button now
        // removes the entry.
        device.back().tap("text:稻田病虫害绿色防控").waitMs(500);
        device.tap("common_title_right_imageview").waitMs(300);
        assertEquals("移除收藏成功", ShadowToast.getTextOfLatestToast());
        assertNull(collected("4002"));
    }
}
