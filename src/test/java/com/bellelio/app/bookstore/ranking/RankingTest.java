/*
 * Opens the ranking from the home menu and checks the read counts shown, recovery from a failed
 * page load, the end marker and opening a book. The server is made to fail the ranking path for
 * one scroll, then the failure is cleared and the list is scrolled again. The page number of each
 * ranking request, read from its query string, shows the order of requests.
 */
package com.bellelio.app.bookstore.ranking;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RankingTest extends JobTest {

    /** J9: the home menu's ranking, books by reads, paging past the end, a tap opens the book. */
    @Test
    public void rankingPagesAndOpensBook() {
        loggedIn().tap("home_menu_btn").tap("home_ranking_btn").waitMs(500);
        assertTrue(device.shows("排行榜") && device.shows("2读过") && device.shows("1读过"));
        // A failed next page is asked for again on the next scroll.
        device.server.failing("/fhbook/readrecord/selectRankings");
        device.scroll("load_main_layout");
        assertEquals("获取排行榜失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
        device.server.failing(null);
        device.scroll("load_main_layout");
        List<String> pages = new ArrayList<>();
        for (String request : device.server.requests()) {
            if (request.contains("selectRankings")) {
                // Takes the text after the last '=' of each logged ranking request, the requested
                // page number.
                pages.add(request.substring(request.lastIndexOf('=') + 1));
            }
        }
        // Page 2 appears twice, the failed request and its retry, so a failed load does not
        // advance the page.
        assertEquals(Arrays.asList("1", "2", "2"), pages);
        assertTrue(device.shows("没有更多了"));
        device.tap("text:生猪健康养殖");
        assertEquals(BookDetailActivity.class, device.activity().getClass());
        assertEquals("2003", device.activity().getIntent().getStringExtra("bookId"));
    }
}
