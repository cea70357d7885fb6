package com.bellelio.app.bookstore.periodical;

import android.support.v7.widget.RecyclerView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PeriodicalDetailTest extends JobTest {

    /** J25: a periodical from the home tab: header, issues page by page, favourite kept by the server. */
    @Test
    public void headerPagedIssuesAndFavourite() {
        loggedInAs("reader02", "pass456").waitMs(1500);
        device.tap("text:期刊").waitMs(1000).tap("text:农业知识").waitMs(1500);
        assertEquals(PeriodicalDetailActivity.class, device.activity().getClass());
        assertTrue(device.shows("更新至12") && device.shows("第12期") && !device.shows("第01期"));

        // The second page holds the last two issues; a third load finds none and paging ends.
        int before = groupRequests();
        scrollToEnd();
        scrollToEnd();
        assertTrue(device.shows("第01期"));
        scrollToEnd();
        assertTrue(device.shows("没有更多了"));
        assertEquals(before + 2, groupRequests());

        device.tap("common_collection_btn").waitMs(500);
        JsonObject kept = collected("农业知识");
        assertEquals("5", kept.get("columnType").getAsString());

        // Opened again, the screen knows the favourite and the star removes it.
        device.back().tap("text:农业知识").waitMs(1500).tap("common_collection_btn").waitMs(500);
        assertTrue(device.shows("第12期"));
        assertNull(collected("农业知识"));
    }

    private void scrollToEnd() {
        RecyclerView list = (RecyclerView) device.find("load_main_layout");
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        device.waitMs(800);
    }

    private int groupRequests() {
        int n = 0;
        for (String r : device.server.requests()) {
            if (r.endsWith("/getCnkiGroupInformation")) {
                n++;
            }
        }
        return n;
    }
}
