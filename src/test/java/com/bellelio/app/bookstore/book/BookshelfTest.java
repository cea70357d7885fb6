/*
 * Drives the bookshelf tab of the main screen as the first seed reader. Tests set up the shelf
 * before login by posting directly to the server's bookshelf endpoints through call. They then
 * check the grid, its count line and edit mode on screen, and the shelf entries in server state.
 */
package com.bellelio.app.bookstore.book;

import android.widget.TextView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J13: the bookshelf tab: grid, count, edit mode and removal, the add tile and the way to the circle. */
public class BookshelfTest extends JobTest {

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private void call(String op) throws Exception {
        // op carries the endpoint name and its query string; any status other than 200 fails the
        // test at once.
        HttpURLConnection connection = (HttpURLConnection) new URL(device.server.baseUrl() + "/fhbook/bookshelf/" + op).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
    }

    private boolean onShelf(String fileId) {
        for (JsonElement x : device.server.state().getAsJsonArray("shelf")) {
            // Matches by fileId on the entries of every user.
            if (fileId.equals(x.getAsJsonObject().get("fileId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void removesSelectedBookAndLeadsOn() {
        loggedIn().waitMs(1000).tap("update_cancel_dialog_cancel").tap("main_bookshelf_layout").waitMs(1000);
        // The seed shelf shows two books plus the add tile.
        assertTrue(device.shows("乡村故事集") && device.shows("水稻高产栽培技术") && device.shows("添加书架"));
        assertEquals("书架中2本书", text("bookshelf_count_text"));
        // A book ticked before editing is cancelled stays unselected.
        device.tap("bookshelf_edit_btn").item("load_main_layout", 2, "item_check_layout").tap("bookshelf_edit_btn");

        device.tap("bookshelf_edit_btn");
        assertEquals("取消", text("bookshelf_edit_btn"));
        device.tap("main_bookshelf_remove_btn").waitMs(300);
        toast("请选择需要移除的图书");
        // Ticking the row at position 1 selects book 2005, which the asserts below expect removed
        // while 2001 stays.
        device.item("load_main_layout", 1, "item_check_layout");
        device.tap("main_bookshelf_remove_btn").waitMs(1000);
        toast("移除书架成功");
        assertFalse(onShelf("2005"));
        assertTrue(onShelf("2001"));
        assertFalse(device.shows("乡村故事集"));
        assertEquals("书架中1本书", text("bookshelf_count_text"));
        // A successful removal ends edit mode: the button reads edit again and the remove button
        // is hidden.
        assertEquals("编辑", text("bookshelf_edit_btn"));
        assertFalse(device.activity().findViewById(R.id.main_bookshelf_remove_btn).isShown());

        // The go-to-circle button switches the main screen to the discover tab.
        device.tap("bookshelf_go_circle_btn");
        assertTrue(device.find("main_discover_layout").isSelected());
        device.tap("main_bookshelf_layout").tap("text:水稻高产栽培技术").waitMs(1000);
        assertEquals("水稻高产栽培技术", text("book_detail_title"));
        // The add tile opens ClassifyChildActivity on the books category.
        device.back().tap("text:添加书架").waitMs(1500);
        assertEquals("ClassifyChildActivity", device.activity().getClass().getSimpleName());
        assertTrue(device.shows("图书") && device.shows("种植技术"));
    }

    @Test
    public void emptyShelfRefusesEditAndGridPagesAfterRefresh() throws Exception {
        // Every shelf entry, of any user, is deleted before login, so the tab opens empty and edit
        // mode is refused.
        for (JsonElement x : device.server.state().getAsJsonArray("shelf")) {
            call("deleteBookShelf?id=" + x.getAsJsonObject().get("id").getAsString());
        }
        loggedIn().waitMs(1000).tap("update_cancel_dialog_cancel").tap("main_bookshelf_layout").waitMs(1000);
        assertEquals("书架中暂无图书", text("bookshelf_count_text"));
        device.tap("bookshelf_edit_btn");
        toast("当前书架为空，不可编辑");

        // 16 books from 2101 to 2116 and 6 from 2001 to 2006 give u1001 22 books, more than one
        // page of 20.
        for (int id = 2101; id <= 2116; id++) {
            call("addBookShelf?userid=u1001&fileid=" + id);
        }
        for (int id = 2001; id <= 2006; id++) {
            call("addBookShelf?userid=u1001&fileid=" + id);
        }
        // Paging starts with a pull to refresh: page 1 has 20 books, page 2 the other 2, page 3 none.
        device.pull("load_main_layout").waitMs(1000);
        for (int i = 0; i < 3; i++) {
            device.scroll("load_main_layout").waitMs(1000);
        }
        String shelf = "GET /fhbook/bookshelf/selectBookShelf?userid=u1001&pageSize=20&pageNo=";
        // Pages 2 and 3 are requested but never 4: the empty page 3 ends paging even though the
        // list was scrolled three times.
        assertTrue(device.server.requests().contains(shelf + "2") && device.server.requests().contains(shelf + "3"));
        assertFalse(device.server.requests().contains(shelf + "4"));
        assertEquals("书架中22本书", text("bookshelf_count_text"));
        assertTrue(device.shows("添加书架"));

        // Back in edit mode leaves edit mode; the app stays open.
        device.tap("bookshelf_edit_btn").back();
        assertEquals("编辑", text("bookshelf_edit_btn"));
        assertEquals("MainActivity", device.activity().getClass().getSimpleName());
    }
}
