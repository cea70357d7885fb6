/*
 * Opens an issue list from the home tab's periodical entry and taps articles to check the PDF
 * download and viewer. The first test follows one file from download through the server's reading
 * record and count data to the page viewer. It then reopens the file to check that the last page
 * viewed is kept without a second fetch, and opens a second file to check that it starts at the
 * first page. The second test stops the server before the tap and checks the error toast, the
 * closed progress dialog and that the list screen stays.
 */
package com.bellelio.app.bookstore.periodical;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalListActivity;
import com.bellelio.app.bookstore.ui.periodical.PeriodicalUrlActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PeriodicalIssueTest extends JobTest {

    /**
     * The exact request line for the first article's PDF; counting it in the log tells a fresh
     * download from reuse of the kept file.
     */
    private static final String PDF = "GET /file/pdf/skjc_qk/JSNJ202403/JSNJ202403001.pdf";

    /** J26: an issue tapped downloads its PDF, shows its pages, reports the reading and keeps its page. */
    @Test
    public void issueDownloadsShowsPagesAndKeepsItsPage() {
        openIssueList();
        device.tap("text:家庭农场经营之道").waitMs(3000);
        assertEquals(PeriodicalUrlActivity.class, device.activity().getClass());
        assertTrue(device.server.requests().contains(PDF));
        // The viewer's pager has one page per page of the PDF, three for this file.
        assertEquals(3, pager().getAdapter().getCount());
        // The last element of the server's records is the reading just reported; `type`, `fileid`
        // and `describ` identify the kind, the periodical and the article.
        JsonArray records = device.server.state().getAsJsonArray("records");
        JsonObject read = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("5", read.get("type").getAsString());
        assertEquals("江苏农村经济", read.get("fileid").getAsString());
        assertEquals("JSNJ202403001", read.get("describ").getAsString());
        assertEquals("5", device.server.countData().get(0).getAsJsonObject().get("resKind").getAsString());

        // Each scroll moves one page, so two take the viewer from page 1 to page 3.
        device.scroll("pdf_content_layout").scroll("pdf_content_layout");
        assertTrue(device.shows("当前页：3/3"));
        // Opened again, the kept file shows at the page left, without a second download; another
        // file starts at its first page.
        int downloads = Collections.frequency(device.server.requests(), PDF);
        device.back().tap("text:家庭农场经营之道").waitMs(1000);
        // Pager positions start at 0, so 2 is page 3, the page left before going back.
        assertEquals(2, pager().getCurrentItem());
        assertEquals(downloads, Collections.frequency(device.server.requests(), PDF));
        device.back().tap("text:农村集体经济发展路径").waitMs(3000);
        assertEquals(0, pager().getCurrentItem());
    }

    /** Without the server the download fails: a message, the progress dialog closes, the list stays. */
    @Test
    public void failedDownloadShowsMessage() {
        openIssueList();
        device.server.stop();
        device.tap("text:农村集体经济发展路径").waitMs(3000);
        assertEquals(PeriodicalListActivity.class, device.activity().getClass());
        assertEquals("下载错误：请检查您的网络", ShadowToast.getTextOfLatestToast());
        // No "dialog" in the screen dump shows that the progress dialog was dismissed after the
        // failure.
        assertFalse(device.screen().contains("dialog"));
    }

    private void openIssueList() {
        loggedIn().waitMs(1500);
        device.tap("text:期刊").waitMs(1000).tap("text:江苏农村经济").waitMs(1500).tap("text:第03期").waitMs(1500);
        assertEquals(PeriodicalListActivity.class, device.activity().getClass());
    }

    private ViewPager pager() {
        // The pager is the content layout's first child.
        return (ViewPager) ((ViewGroup) device.find("pdf_content_layout")).getChildAt(0);
    }
}
