package com.bellelio.app.bookstore.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.bean.MediaBean;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.VideoDetailActivity;
import com.bellelio.app.bookstore.ui.mine.CommonWebViewActivity;
import com.bellelio.app.bookstore.ui.video.VideoListActivity;
import com.bellelio.app.bookstore.ui.video.VideoUrlActivity;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;
import com.bellelio.app.bookstore.widget.webview.config.JavascriptBridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPageTest extends JobTest {

    /** J27: a video category's item opens its page at the address the content API gives. */
    @Test
    public void videoListOpensThePageAddress() {
        loggedIn().waitMs(1500);
        // The bean a video category row hands over.
        MediaBean category = new MediaBean();
        category.columnType = "7";
        category.outVideoName = "畜禽养殖课堂";
        category.type_name = "养殖技术";
        device.start(new Intent(device.activity(), VideoListActivity.class).putExtra("mediaBean", category)).waitMs(1000);
        assertTrue(device.shows("畜禽养殖课堂 第4集"));
        device.item("load_main_layout", 2).waitMs(1000);
        assertEquals(VideoUrlActivity.class, device.activity().getClass());
        assertTrue(device.shows("畜禽养殖课堂 第2集"));
        assertEquals(device.server.baseUrl() + "/page/sp/XQYZKTSP0002.html", loaded());
        assertEquals("7", device.server.countData().get(0).getAsJsonObject().get("resKind").getAsString());

        // A file the content API does not know: its message, no page.
        device.start(VideoUrlActivity.class.getName(), "columnType=7", "filename=XQYZKTSP9999", "title=无").waitMs(1000);
        assertEquals("未找到资源", ShadowToast.getTextOfLatestToast());
        assertEquals(null, loaded());
    }

    /** J27: the web page screen: address, reading record, favourite, full-screen video, file chooser. */
    @Test
    public void webPageFavouriteFullscreenAndFileChooser() {
        loggedIn().waitMs(1500);
        String url = device.server.baseUrl() + "/page/av/3001.html";
        WebViewActivity.start(device.activity(), "农技课堂", url, "果树修剪实操", "3001", "");
        device.waitMs(1000);
        assertEquals(url, loaded());
        assertEquals("3", lastRecord().get("type").getAsString());

        device.tap("common_title_right_imageview").waitMs(500);
        assertNotNull(collected("3001"));
        device.tap("common_title_right_imageview").waitMs(500);
        assertNull(collected("3001"));

        // The page's video goes full screen; back leaves full screen before the page.
        WebChromeClient chrome = shadowOf(web()).getWebChromeClient();
        final boolean[] hidden = {false};
        chrome.onShowCustomView(new View(device.activity()), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        device.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, device.activity().getRequestedOrientation());
        assertFalse(device.shows("果树修剪实操"));
        device.back();
        assertTrue(hidden[0] && device.shows("果树修剪实操"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, device.activity().getRequestedOrientation());

        // The page's file input: the chooser leaves the app, the chosen file goes back to the page.
        final Uri[][] chosen = {null};
        chrome.onShowFileChooser(web(), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        device.settle();
        Intent request = device.leftApp().get(device.leftApp().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        Uri file = Uri.parse("content://files/notes.txt");
        shadowOf(device.activity()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);
    }

    /** J27: the video detail screen (started directly) and the plain web page with its script bridge. */
    @Test
    public void videoDetailAndCommonWebPage() {
        loggedIn().waitMs(1500);
        device.start(VideoDetailActivity.class.getName(), "mVideoId=3001", "mTitle=果树修剪实操").waitMs(2000);
        assertEquals(device.server.baseUrl() + "/page/av/3001.html", loaded());
        // Logged as audio-visual, so the reading log opens it as a video page.
        assertEquals("3", lastRecord().get("type").getAsString());
        // The star only redraws itself: the loaded page keeps its chrome client (and full screen).
        WebChromeClient chrome = shadowOf(web()).getWebChromeClient();
        device.tap("common_title_right_imageview").waitMs(500);
        assertNotNull(collected("3001"));
        assertTrue(chrome == shadowOf(web()).getWebChromeClient());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web().getSettings().getMixedContentMode());
        // The page's taps reach the bridge it registered: a book link opens the book, an image its own page.
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(web()).getJavascriptInterface("injectedObject");
        bridge.textClick("1", "2001");
        device.settle();
        assertEquals(BookDetailActivity.class, device.activity().getClass());
        assertEquals("2001", device.activity().getIntent().getStringExtra("bookId"));
        String image = device.server.baseUrl() + "/img/av/3001.png";
        device.back();
        bridge.imageClick(image, null);
        device.settle();
        assertEquals(image, loaded());

        String notice = device.server.baseUrl() + "/page/notice/1.html";
        device.start(CommonWebViewActivity.class.getName(), "url=" + notice, "title=通知");
        assertEquals(notice, loaded());
        assertTrue(shadowOf(web()).getJavascriptInterface("injectedObject") instanceof JavascriptBridge);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web().getSettings().getMixedContentMode());
    }

    private WebView web() {
        return (WebView) device.find("webview_detail");
    }

    private String loaded() {
        return shadowOf(web()).getLastLoadedUrl();
    }

    private JsonObject lastRecord() {
        JsonArray records = device.server.state().getAsJsonArray("records");
        return records.get(records.size() - 1).getAsJsonObject();
    }
}
