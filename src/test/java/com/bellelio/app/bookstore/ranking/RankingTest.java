package com.bellelio.app.bookstore.ranking;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RankingTest extends JobTest {

    /** J9: the home menu's ranking, books by reads, paging past the end, a tap opens the book. */
    @Test
    public void rankingPagesAndOpensBook() {
        loggedIn().tap("home_menu_btn").tap("home_ranking_btn").waitMs(500);
        assertTrue(device.shows("排行榜") && device.shows("2读过") && device.shows("1读过"));
        device.scroll("load_main_layout");
        assertTrue(device.server.requests().contains("GET /fhbook/readrecord/selectRankings?edition=1&pageSize=10&pageNo=2"));
        assertTrue(device.shows("没有更多了"));
        device.tap("text:生猪健康养殖");
        assertEquals(BookDetailActivity.class, device.activity().getClass());
        assertEquals("2003", device.activity().getIntent().getStringExtra("bookId"));
    }
}
