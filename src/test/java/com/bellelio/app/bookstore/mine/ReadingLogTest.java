/*
 * Checks the reading log: one scroll loads the second page and shows the end marker, then each
 * record opens the screen for its type. For the periodical and newspaper records the PDF files are
 * also requested from the server.
 */
package com.bellelio.app.bookstore.mine;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalUrlActivity;
import com.bellelio.app.bookstore.widget.webview.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: the reading log pages the records and opens each by its type. */
public class ReadingLogTest extends JobTest {

    @Test
    public void pagesAndOpensByType() {
        loggedIn().waitMs(2000).tap("update_cancel_dialog_cancel").tap("main_mine_layout").tap("mine_reading_log_layout").waitMs(800);
        // One scroll is enough to reach the end of the log.
        device.scroll("load_main_layout");
        assertTrue(device.shows("没有更多了"));
        assertTrue(device.server.requests().toString().contains("pageNo=2"));

        String[] titles = {"农业知识", "江苏农业报", "农技课堂 第1讲", "夏季防暑降温小常识", "水稻高产栽培技术"};
        Class<?>[] opens = {PeriodicalUrlActivity.class, PeriodicalUrlActivity.class, WebViewActivity.class,
                ArticleDetailActivity.class, BookDetailActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // List items from position 1 on are paired by index with titles and expected classes.
            device.item("load_main_layout", i + 1).waitMs(2000);
            assertEquals(titles[i], opens[i], device.activity().getClass());
            assertTrue(titles[i], device.shows(titles[i]));
            device.back();
        }
        // Opening the periodical and newspaper records fetched their PDF files.
        assertTrue(device.server.requests().toString().contains("/file/pdf/skjc_qk/NYZS202412/NYZS202412001.pdf"));
        assertTrue(device.server.requests().toString().contains("/file/pdf/skjc_bz/JSNB20240612/JSNB20240612001.pdf"));
    }
}
