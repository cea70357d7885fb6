/*
 * Exercises the discover tab against the device's server. `discover()` logs in, waits for the main
 * screen, opens the tab and waits for the first post. `waitFor`, `toast` and `until` poll in 100
 * ms steps, at most 60 times, and then assert, so a slow answer fails with a message instead of
 * hanging. Tests check both the screen and the server's stored state, read through `last()`, and
 * count list requests by substring to follow paging. The last test stops the server to check that
 * each action reports the network failure and keeps the user's input.
 */
package com.bellelio.app.bookstore.discover;

import android.webkit.WebView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.discover.DynamicActivity;
import com.bellelio.app.bookstore.ui.discover.PublishDynamicActivity;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: special activities, the circle, a post's detail and publishing a post. */
public class DiscoverTest extends JobTest {

    /**
     * The first post of the circle; its text showing marks the tab as loaded, and the detail
     * screen must show it as the opened post's content.
     */
    private static final String FIRST_POST = "这本书讲得很实用，推荐给种水稻的朋友！";

    private void discover() {
        loggedIn();
        // Login finishes asynchronously, so this polls for `MainActivity` at most 60 times, 100 ms
        // apart (about 6 s), before tapping the tab.
        for (int i = 0; i < 60 && !(device.activity() instanceof MainActivity); i++) device.waitMs(100);
        device.tap("main_discover_layout");
        waitFor(FIRST_POST);
    }

    /**
     * `until` never fails by itself; this assertion is what fails, and it appends the screen dump
     * to the message.
     */
    private void waitFor(String text) {
        until(() -> device.shows(text));
        assertTrue(text + "\n" + device.screen(), device.shows(text));
    }

    private void toast(String text) {
        until(() -> ShadowToast.showedToast(text));
        assertTrue(text, ShadowToast.showedToast(text));
    }

    /**
     * Checks at most 60 times with 100 ms of device time between checks, then returns whether or
     * not the condition held.
     */
    private void until(BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) device.waitMs(100);
    }

    /** Flings the shown list on until the text comes into view, as a user pages on. */
    private void scrollTo(String text) {
        // Up to 20 flings, 200 ms apart; each fling can trigger the next page load, so the loop
        // also drives paging.
        for (int i = 0; i < 20 && !device.shows(text); i++) device.scroll("load_main_layout").waitMs(200);
        assertTrue(text + "\n" + device.screen(), device.shows(text));
    }

    private String text(String id) {
        return ((android.widget.TextView) device.find(id)).getText().toString();
    }

    /**
     * Matches by substring, so a request counts whatever its method prefix or query string.
     */
    private int requests(String op) {
        int n = 0;
        for (String r : device.server.requests()) if (r.contains(op)) n++;
        return n;
    }

    /**
     * Returns the last element of the named array in the server's state, the most recently stored
     * item; an empty array makes `get` throw.
     */
    private JsonObject last(String list) {
        JsonElement all = device.server.state().getAsJsonArray(list);
        return all.getAsJsonArray().get(all.getAsJsonArray().size() - 1).getAsJsonObject();
    }

    @Test
    public void specialActivitiesPageAndOpenInTheArticleView() {
        discover();
        device.tap("text:专题活动");
        scrollTo("书屋开放日（第1场）");
        scrollTo("没有更多了");
        // Reaching the end marker took three list requests in all, counting the tab's first load.
        assertEquals(3, requests("getSpecialActivitiesList"));
        // Pull to refresh reloads the list; the test waits for a first-page item before tapping
        // it.
        device.pull("load_main_layout");
        waitFor("全民阅读月");
        device.tap("text:全民阅读月").waitMs(300);
        assertTrue(device.activity() instanceof ArticleDetailActivity);
        assertEquals("活动详情", text("common_title_center_text"));
        WebView web = (WebView) device.find("article_web_view");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("六月是全民阅读月"));
    }

    @Test
    public void circlePagesLikesCommentsAndOpensThePostAndItsBook() {
        discover();
        device.tap("item_discover_thumb_btn");
        // The like count changes only after the server answers, so it is polled rather than read
        // at once.
        until(() -> text("item_discover_thumb_count").equals("1"));
        assertEquals("1", text("item_discover_thumb_count"));
        scrollTo("读书打卡第1天，坚持就是胜利。");
        scrollTo("没有更多了");
        assertEquals(3, requests("selectBookFriendCircleList"));
        device.pull("load_main_layout");
        // Waiting for the fourth list request makes sure the count read next comes from the
        // refreshed list, which must still show the like.
        until(() -> requests("selectBookFriendCircleList") == 4);
        device.waitMs(300);
        assertEquals("1", text("item_discover_thumb_count"));
        // The second tap on the same button unlikes, bringing the count back to 0.
        device.waitMs(1100).tap("item_discover_thumb_btn");
        until(() -> text("item_discover_thumb_count").equals("0"));
        assertEquals("0", text("item_discover_thumb_count"));

        // Sending with an empty box must be refused with a toast before any text is typed.
        device.tap("item_discover_comment_btn").tap("common_bottom_comment_button");
        toast("评价内容不能为空");
        device.type("common_bottom_comment_edittext", "写得真好").tap("common_bottom_comment_button");
        toast("评论成功");
        // The comment button's label is the post's comment count: the 12 the detail screen shows
        // plus this one.
        assertEquals("13", text("item_discover_comment_btn"));
        assertEquals("写得真好", last("comments").get("comment").getAsString());

        device.tap("item_discover_go_detail");
        waitFor("写得真好");
        assertTrue(device.activity() instanceof DynamicActivity);
        assertEquals(FIRST_POST, text("dynamic_content"));
        // Back returns to the circle, where the book card opens the post's book detail.
        device.back().tap("item_discover_book_info");
        waitFor("立即阅读");
        assertTrue(device.activity() instanceof BookDetailActivity);
        assertEquals("水稻高产栽培技术", text("book_detail_title"));
    }

    @Test
    public void postDetailPagesCommentsLikesAndComments() {
        discover();
        device.tap("item_discover_go_detail");
        waitFor("不客气，一起学习。");
        // The post detail shows the comment count before any new comment is added.
        assertEquals("12", text("dynamic_comment_count"));
        device.tap("dynamic_thumb_icon");
        toast("点赞成功");
        assertEquals("1", text("dynamic_thumb_count"));
        device.tap("dynamic_comment_icon").type("common_bottom_comment_edittext", "学到了")
                .tap("common_bottom_comment_button");
        waitFor("学到了");
        assertEquals("13", text("dynamic_comment_count"));
        assertEquals("学到了", last("comments").get("comment").getAsString());
        scrollTo("第1条读后感：收获很多。");
    }

    @Test
    public void publishesAPostWithABookFromTheShelf() {
        discover();
        device.tap("discover_title_publish").tap("publish_dynamic_publish_btn");
        toast("请输入您的想法");
        device.type("publish_dynamic_edit", "新书推荐").tap("publish_dynamic_choose_book_btn");
        waitFor("水稻高产栽培技术");
        device.tap("text:水稻高产栽培技术");
        assertTrue(device.activity() instanceof PublishDynamicActivity);
        assertEquals("王建国", text("dynamic_book_author"));
        device.tap("publish_dynamic_publish_btn");
        toast("发布成功");
        assertTrue(device.activity() instanceof MainActivity);
        // The stored post keeps the typed text in `describ` and the chosen shelf book's id in
        // `fileId`.
        JsonObject post = last("posts");
        assertEquals("新书推荐", post.get("describ").getAsString());
        assertEquals("2001", post.get("fileId").getAsString());

        device.pull("load_main_layout");
        waitFor("新书推荐");
        assertEquals("新书推荐", text("item_discover_content"));
    }

    @Test
    public void failuresKeepTheScreenAndSayWhy() {
        discover();
        // Stopping the server makes every later request in this test fail.
        device.server.stop();
        device.tap("item_discover_thumb_btn");
        toast("点赞失败,请检查您的网络");
        assertEquals("0", text("item_discover_thumb_count"));
        device.tap("item_discover_comment_btn").type("common_bottom_comment_edittext", "写得真好")
                .tap("common_bottom_comment_button");
        toast("评论失败,请检查您的网络");
        // A failed comment leaves its text in the box, so it can be sent again.
        assertEquals("写得真好", text("common_bottom_comment_edittext"));
        device.back().tap("discover_title_publish").type("publish_dynamic_edit", "新书推荐")
                .tap("publish_dynamic_publish_btn");
        toast("发布失败，请检查您的网络");
        assertTrue(device.activity() instanceof PublishDynamicActivity);
    }
}
