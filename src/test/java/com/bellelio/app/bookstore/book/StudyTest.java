/*
 * Drives the study tab through the device and its request-logging server. `study()` logs in,
 * cancels the update dialog and opens the tab. Each test then taps column menu entries, rows and
 * back, and asserts the shown screen class, title text and which subcolumn is selected. The paging
 * test counts logged requests by exact string to prove which column scrolls fetch more rows and
 * which reuse the list already loaded. The waits after each tap give the network time to answer
 * before the next assertion reads the screen.
 */
package com.bellelio.app.bookstore.book;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellelio.app.bookstore.JobTest;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14: the study tab: the column menu, each column's media, paging and taps. */
public class StudyTest extends JobTest {

    /**
     * Compared with `equals` against the server's request log, so the method, the space and the
     * path must match the logged entry exactly.
     */
    private static final String PAGE = "POST /fh_pubDucResServer/rest/getColumResByColumnId";
    private static final String SUBCOLUMNS = "POST /fh_pubDucResServer/rest/getColumnNameByFColumnId";

    private String screen() {
        return device.activity().getClass().getSimpleName();
    }

    private String title() {
        return ((TextView) device.find("common_title_center_text")).getText().toString();
    }

    /**
     * Counts only log entries equal to the whole request string; an entry with anything added
     * after the path is not counted.
     */
    private int asked(String request) {
        return Collections.frequency(device.server.requests(), request);
    }

    /** The user swipes the column's list to its end; the rows it had there. */
    private int toEnd() {
        // The adapter count is read before the scroll, so the value returned is the row count that
        // triggered the load, not the count after it.
        int rows = ((RecyclerView) device.find("load_main_layout")).getAdapter().getItemCount();
        device.scroll("load_main_layout").waitMs(1000);
        return rows;
    }

    private void study() {
        // The update dialog that shows after login is cancelled first, then the study tab is
        // opened.
        loggedIn().waitMs(1000).tap("update_cancel_dialog_cancel").tap("main_study_layout").waitMs(1000);
    }

    @Test
    public void columnsShowTheirMediaAndOpenThem() {
        study();
        // The column menu lists these six entries, and each must be shown by name.
        for (String column : new String[]{"图书", "阅读", "视听", "报纸", "期刊", "视频"}) {
            assertTrue(column, device.shows(column));
        }
        assertTrue(device.shows("种植技术") && device.shows("文学生活"));

        device.item("study_column_listView", 1).waitMs(1000);
        assertTrue(device.shows("夏季防暑降温小常识") && device.shows("合理使用化肥的五个要点"));
        device.tap("text:稻田病虫害绿色防控").waitMs(1000);
        assertEquals("ArticleDetailActivity", screen());
        assertEquals("稻田病虫害绿色防控", title());

        device.back().item("study_column_listView", 3).waitMs(1000).tap("text:江苏农业报(20240612)").waitMs(1000);
        assertEquals("PeriodicalDetailActivity", screen());
        assertEquals("江苏农业报", title());

        // Tapping a subcolumn opens the classify screen titled with the parent column and with
        // that subcolumn already selected.
        device.back().item("study_column_listView", 4).waitMs(1000).tap("text:经济管理").waitMs(1000);
        assertEquals("ClassifyChildActivity", screen());
        assertEquals("期刊", title());
        assertTrue(device.find("text:经济管理").isSelected());

        device.back().item("study_column_listView", 0).tap("text:养殖技术").waitMs(1000);
        assertEquals("图书", title());
        assertTrue(device.find("text:养殖技术").isSelected());
    }

    @Test
    public void pagesPastTheEndAndKeepsEachColumnsList() {
        study();
        int subcolumns = asked(SUBCOLUMNS);
        toEnd();
        // The book column does not page.
        assertEquals(subcolumns, asked(SUBCOLUMNS));

        // The reading column has 16 articles: 15 on page 1, 1 on page 2, none on page 3.
        device.item("study_column_listView", 1).waitMs(1000);
        // Choosing the reading column loads its first page exactly once.
        assertEquals(1, asked(PAGE));
        int rows = toEnd();
        assertEquals(2, asked(PAGE));
        // Page 2 brought one more row, so this end-scroll sees rows + 1 and sends the request for
        // page 3.
        assertEquals(rows + 1, toEnd());
        assertEquals(3, asked(PAGE));
        // Page 3 came back empty, so a further end-scroll adds no rows and sends no fourth
        // request.
        assertEquals(rows + 1, toEnd());
        assertEquals(3, asked(PAGE));
        assertTrue(device.shows("没有更多了"));

        // A column chosen again shows the list it has, without asking again.
        device.item("study_column_listView", 5).waitMs(1000).item("study_column_listView", 1).waitMs(500);
        assertEquals(3, asked(PAGE));
        assertTrue(device.shows("没有更多了"));
    }
}
