/*
 * Checks the collection screen: edit mode, removal with nothing selected, opening an item, paging
 * on scroll, select all and remove, then the other tabs each opening their own detail screen and
 * removal of one video item. Removals are checked against the server state through kept, so a list
 * that only looks empty on screen would not pass.
 */
package com.bellelio.app.bookstore.mine;

import android.widget.TextView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalDetailActivity;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J21: the collection's five tabs, paging, edit mode with select all and removal, taps opening items. */
public class CollectionTest extends JobTest {

    /**
     * Counts the server's collection entries whose columnType equals the given value, e.g. 2 when
     * two entries have "2".
     */
    private int kept(String columnType) {
        int n = 0;
        for (JsonElement c : device.server.state().getAsJsonArray("collections")) {
            n += columnType.equals(c.getAsJsonObject().get("columnType").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesOpensAndRemoves() {
        loggedIn().waitMs(2000).tap("update_cancel_dialog_cancel").tap("main_mine_layout").tap("mine_collection_layout").waitMs(800);
        // common_title_right toggles edit mode; removing with nothing selected gives the toast
        // below.
        device.tap("common_title_right").tap("collection_remove_btn");
        toast("请选择需要移除的内容");
        // The second tap leaves edit mode, so tapping the item opens its detail.
        device.tap("common_title_right").item("load_main_layout", 1).waitMs(500);
        assertEquals(BookDetailActivity.class, device.activity().getClass());
        assertTrue(device.shows("种植技术丛书（第6册）"));
        device.back().scroll("load_main_layout");
        // The scroll must have requested the second page.
        assertTrue(device.server.requests().toString().contains("pageNo=2"));
        device.tap("common_title_right").tap("collection_selected_all_box");
        // Select all counts the items of both loaded pages.
        assertEquals("已选择全部：12", ((TextView) device.find("collection_selected_count")).getText().toString());
        device.tap("collection_remove_btn").waitMs(800);
        toast("暂无数据");
        // After removing all of them, no entries of columnType "1" are left on the server.
        assertEquals(0, kept("1"));
        device.tap("common_title_right");
        // Edit mode is refused on an empty list.
        toast("当前收藏列表为空");

        // Tabs and expected classes are paired by index, e.g. "悦读" opens ArticleDetailActivity.
        String[][] tabs = {{"期刊", "农业知识"}, {"报纸", "江苏农业报"}, {"悦读", "稻田病虫害绿色防控"}, {"视听", "农技课堂 第1讲"}};
        Class<?>[] opens = {PeriodicalDetailActivity.class, PeriodicalDetailActivity.class, ArticleDetailActivity.class, WebViewActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            device.tap("text:" + tabs[i][0]).waitMs(500).item("load_main_layout", 1).waitMs(500);
            assertEquals(opens[i], device.activity().getClass());
            assertTrue(device.shows(tabs[i][1]));
            device.back();
        }
        // Only the video item's box is ticked, so removal clears columnType "3" and leaves both
        // "2" entries.
        device.tap("common_title_right").item("load_main_layout", 0, "item_collection_video_box").tap("collection_remove_btn").waitMs(500);
        assertEquals(0, kept("3"));
        assertEquals(2, kept("2"));
    }
}
