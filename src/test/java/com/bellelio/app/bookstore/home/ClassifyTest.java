/*
 * Opens the classify screen from the home tab's "more" links and checks two cases. A book category
 * has tabs; its list pages on by scrolling until the end marker, a pull refreshes it and a tap
 * opens the book. A column without children gives a flat article list that pages on and opens the
 * article detail.
 */
package com.bellelio.app.bookstore.home;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.ui.home.ClassifyChildActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClassifyTest extends JobTest {

    /** J6: one tab per category; the tab's list pages on to its end, pulls to refresh, and a tap opens the book. */
    @Test
    public void categoryTabsPageAndOpenBook() {
        loggedIn().tap("text:图书").waitMs(1000);
        device.tap("item_book_more").waitMs(1000);
        assertEquals(ClassifyChildActivity.class, device.activity().getClass());
        assertTrue(device.shows("种植技术") && device.shows("养殖技术") && device.shows("文学生活"));
        assertTrue(device.shows("水稻高产栽培技术"));
        // Two scrolls load enough pages to show the 16th volume; one more reaches the end marker.
        device.scroll("load_main_layout").scroll("load_main_layout");
        assertTrue(device.shows("种植技术丛书（第16册）"));
        device.scroll("load_main_layout");
        assertTrue(device.shows("没有更多了"));
        // Pulling reloads the list from its first page, which removes the end marker.
        device.pull("load_main_layout").pull("load_main_layout").pull("load_main_layout");
        assertFalse(device.shows("没有更多了"));
        device.tap("text:种植技术丛书（第1册）");
        assertEquals(BookDetailActivity.class, device.activity().getClass());
        // The book detail screen receives the book id as a string extra under "bookId".
        assertEquals("2101", device.activity().getIntent().getStringExtra("bookId"));
    }

    /** The flat list of a column without children pages on and opens the article. */
    @Test
    public void flatListPagesAndOpensArticle() {
        loggedIn().tap("text:阅读").waitMs(1000);
        device.tap("item_column_more").waitMs(1000);
        // The 12th issue is not on the first page, so it must be absent until the list is
        // scrolled.
        assertFalse(device.shows("农事提醒（第12期）"));
        device.scroll("load_main_layout").scroll("load_main_layout").scroll("load_main_layout");
        assertTrue(device.shows("农事提醒（第12期）"));
        device.tap("text:农事提醒（第12期）");
        assertEquals(ArticleDetailActivity.class, device.activity().getClass());
        assertTrue(device.shows("农事提醒（第12期）"));
    }
}
