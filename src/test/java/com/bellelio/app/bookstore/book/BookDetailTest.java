/*
 * Drives the book detail screen as the seed's first reader and checks each action two ways. On
 * screen it reads view text, the latest toast and the current activity's class name; on the server
 * it reads state and the request log. Each test opens the detail screen directly with a bookId
 * extra, so no list has to be navigated.
 */
package com.bellelio.app.bookstore.book;

import android.content.Intent;
import android.widget.TextView;

import com.bellelio.app.bookstore.JobTest;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12: the book detail screen: shelf, favourite, reading and sharing. */
public class BookDetailTest extends JobTest {

    private static final String DETAIL = "com.bellelio.app.bookstore.ui.book.BookDetailActivity";

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private String screen() {
        return device.activity().getClass().getSimpleName();
    }

    /** The server's entries of the reader's shelf or collections that hold the book. */
    private int held(String list, String fileId) {
        // Counts matches instead of only testing presence, so a duplicate add would show as 2.
        // Shelf entries name their user in user_Id and collections in userid, and only user u1001
        // is counted.
        int n = 0;
        for (JsonElement x : device.server.state().getAsJsonArray(list)) {
            JsonElement user = x.getAsJsonObject().get("shelf".equals(list) ? "user_Id" : "userid");
            n += "u1001".equals(user.getAsString()) && fileId.equals(x.getAsJsonObject().get("fileId").getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void addsBookToShelfAndReadsIt() {
        // The update dialog shown after login is dismissed first; the seed shelf holds two books.
        loggedIn().waitMs(1000).tap("update_cancel_dialog_cancel").tap("main_bookshelf_layout").waitMs(1000);
        assertEquals("书架中2本书", text("bookshelf_count_text"));

        device.start(DETAIL, "bookId=2002").waitMs(1000);
        assertEquals("设施蔬菜种植手册", text("book_detail_title"));
        assertEquals("李春华", text("book_detail_author_text"));
        // Book 2002 starts off the shelf, so the button offers to add it. After the add it offers
        // removal, and the server holds exactly one entry.
        assertEquals("加入书架", text("book_detail_add_shelf_btn"));
        device.tap("book_detail_add_shelf_btn").waitMs(500);
        toast("加入书架成功");
        assertEquals("移出书架", text("book_detail_add_shelf_btn"));
        assertEquals(1, held("shelf", "2002"));

        // Reading an epub opens KooReader and downloads the file. The server then has a reading
        // record and a count entry that carries the id.
        device.tap("book_detail_read_now_btn").waitMs(2000);
        assertEquals("KooReader", screen());
        assertTrue(device.shows("第一章 大棚建设"));
        assertTrue(device.server.requests().contains("GET /file/book/2002.epub"));
        assertTrue(device.server.state().get("records").toString().contains("\"fileid\":\"2002\""));
        assertTrue(device.server.countData().toString().contains("FH2002"));

        // Two backs leave the reader and the detail screen; the main screen's shelf now lists the
        // new book.
        device.back().back().waitMs(1000);
        assertEquals("MainActivity", screen());
        assertTrue(device.shows("设施蔬菜种植手册"));
    }

    @Test
    public void picksPdfBeforeTxtAndSharesToTheCircle() {
        loggedIn().waitMs(1000);
        // The book has a txt and a pdf, listed in that order: the pdf is read, in the PDF reader.
        device.start(DETAIL, "bookId=2004").waitMs(1000).tap("book_detail_read_now_btn").waitMs(2000);
        assertEquals("PdfActivity", screen());
        assertEquals("淡水鱼池塘养殖", text("common_title_center_text"));
        // Choosing the pdf means the txt is not even fetched.
        assertFalse(device.server.requests().contains("GET /file/book/2004.txt"));
        // Only a txt: its text shows in the e-book reader.
        device.start(DETAIL, "bookId=2003").waitMs(1000).tap("book_detail_read_now_btn").waitMs(2000);
        assertTrue(device.shows("根据生长阶段调整饲料配方"));

        // Back returns to the detail of book 2003; sharing to the circle opens the publish screen
        // with that book's title.
        device.back().waitMs(300).tap("common_share_btn").tap("share_circle").waitMs(500);
        assertEquals("PublishDynamicActivity", screen());
        assertEquals("生猪健康养殖", text("dynamic_book_title"));
        device.back().waitMs(300).tap("common_share_btn").tap("share_qq").waitMs(1000);
        // Sharing to QQ leaves the app through a chooser, whose wrapped EXTRA_INTENT holds the
        // text. The text is the title in book-title marks, followed by a share page on the local
        // server with any port and a numeric id.
        Intent shared = device.leftApp().get(device.leftApp().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).matches("《生猪健康养殖》http://127.0.0.1:\\d+/file/share/\\d+\\.html"));
    }

    @Test
    public void togglesFavouriteAndShelfAndRefusesAMissingBook() {
        loggedIn().waitMs(1000);
        device.start(DETAIL, "bookId=2001").waitMs(1000);
        // Book 2001 is on the reader's shelf in the seed.
        assertEquals("移出书架", text("book_detail_add_shelf_btn"));
        // The seed has the book among the reader's favourites.
        device.tap("common_collection_btn").waitMs(500);
        toast("移除收藏成功");
        assertEquals(0, held("collections", "2001"));
        device.tap("common_collection_btn").waitMs(500);
        toast("收藏成功");
        assertEquals(1, held("collections", "2001"));
        device.tap("book_detail_add_shelf_btn").waitMs(500);
        toast("移除书架成功");
        assertEquals("加入书架", text("book_detail_add_shelf_btn"));
        assertEquals(0, held("shelf", "2001"));

        // Book 9999 does not exist. After the toast, reading and shelving do nothing, so the
        // screen stays and no addBookShelf request is sent.
        device.start(DETAIL, "bookId=9999").waitMs(1000);
        toast("图书不存在");
        device.tap("book_detail_read_now_btn").tap("book_detail_add_shelf_btn").waitMs(500);
        assertEquals("BookDetailActivity", screen());
        assertFalse(device.server.requests().toString().contains("addBookShelf"));

        // A book without introduction shows the description that every book has, and goes on
        // the shelf and among the favourites.
        device.start(DETAIL, "bookId=2116").waitMs(1000);
        assertEquals("种植技术丛书第16册，介绍一种常见作物的栽培要点。", text("book_detail_description_text"));
        device.tap("book_detail_add_shelf_btn").waitMs(500);
        toast("加入书架成功");
        device.tap("common_collection_btn").waitMs(500);
        toast("收藏成功");
        assertEquals(1, held("shelf", "2116"));
        assertEquals(1, held("collections", "2116"));
    }
}
