/*
 * Drives the search screen from the home tab. The first test searches books, scrolls the results
 * to the 16th volume and opens its detail. It then switches the search type to periodicals and
 * checks that the downloaded file on disk starts as a PDF before the viewer shows it. The second
 * test covers the history: an empty keyword is refused, history keeps at most ten, a tap repeats a
 * search, each user has a separate history, and clearing empties it.
 */
package com.bellelio.app.bookstore.search;

import android.support.v7.widget.RecyclerView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalUrlActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends JobTest {

    /** J7: a keyword search per type; a book opens its detail, a periodical's PDF is downloaded and opened. */
    @Test
    public void searchOpensBookAndDownloadsPeriodicalPdf() throws Exception {
        loggedIn().tap("home_search_btn");
        device.type("search_edit", "种植技术丛书").tap("search_btn").waitMs(500);
        assertTrue(device.shows("种植技术丛书（第1册）"));
        // Three scrolls page on until the 16th volume is shown.
        device.scroll("search_recyclerView").scroll("search_recyclerView").scroll("search_recyclerView");
        assertTrue(device.shows("种植技术丛书（第16册）"));
        device.tap("text:种植技术丛书（第16册）");
        assertEquals(BookDetailActivity.class, device.activity().getClass());
        assertEquals("2116", device.activity().getIntent().getStringExtra("bookId"));
        device.back();
        device.tap("search_type_name").tap("search_type_choose_periodical");
        device.type("search_edit", "草莓").tap("search_btn").waitMs(500);
        device.tap("text:设施草莓高效栽培").waitMs(2000);
        assertEquals(PeriodicalUrlActivity.class, device.activity().getClass());
        // The viewer receives the downloaded file's path as the "pdf_file_path" extra, so the file
        // can be read straight from disk.
        File pdf = new File(device.activity().getIntent().getStringExtra("pdf_file_path"));
        // ISO-8859-1 maps each byte to one character, so the file's leading bytes compare
        // unchanged with the PDF header "%PDF".
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertTrue(device.shows("设施草莓高效栽培"));
    }

    /** History: newest first, ten at most, per user; a tap searches again; an empty keyword is refused; clear empties it. */
    @Test
    public void historyRules() {
        loggedIn().tap("home_search_btn").tap("search_btn");
        // Searching with an empty box is refused with this toast, and nothing is added to the
        // history.
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 10; i++) {
            device.type("search_edit", "词" + i).tap("search_btn");
        }
        // Eleven searches in total (ten numbered ones plus this one), yet the history keeps ten;
        // newest first, so item 0 is this last keyword.
        device.type("search_edit", "水稻").tap("search_btn").waitMs(500).back().tap("home_search_btn");
        assertEquals(10, history());
        device.item("search_history_recyclerView", 0).waitMs(500);
        assertTrue(device.shows("水稻高产栽培技术"));
        // Logging in as a second user goes through the login screen, after which the history shown
        // is that user's own.
        device.back().start("com.bellelio.app.bookstore.ui.login.LoginUserActivity").type("login_username_edit", "reader02")
                .type("login_password_edit", "pass456").tap("login_btn").waitMs(500).tap("home_search_btn");
        assertEquals(0, history());
        // Emptying the box after a search does not remove the entry, so the count stays at 1.
        device.type("search_edit", "养殖").tap("search_btn").type("search_edit", "");
        assertEquals(1, history());
        device.tap("search_clear_history_btn").back().tap("home_search_btn");
        assertEquals(0, history());
    }

    private int history() {
        // The history size is the item count of the history list's adapter.
        return ((RecyclerView) device.find("search_history_recyclerView")).getAdapter().getItemCount();
    }
}
