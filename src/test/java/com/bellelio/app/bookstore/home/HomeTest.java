/*
 * Drives the home screen after login, checking the column tabs, the recommended feed, the banner,
 * the "more" entry of each column and the pull-down spinner after the feed request fails. Each
 * test starts from loggedIn(), waits so server responses can arrive, and then asserts on visible
 * text, on the class of the activity in front or on its intent extras. The refreshing helper
 * searches the whole view tree, so the spinner check does not depend on where the layout puts its
 * SwipeRefreshLayout.
 */
package com.bellelio.app.bookstore.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.book.BookDetailActivity;
import com.bellelio.app.bookstore.ui.home.ClassifyChildActivity;
import com.bellelio.app.bookstore.ui.home.ClassifyNoChildActivity;
import com.bellelio.app.bookstore.ui.mine.CommonWebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends JobTest {

    /** J5: the column tabs, the recommended feed under its banner, a banner tap, "more" and the book column. */
    @Test
    public void homeShowsColumnsFeedAndBanner() {
        // The wait lets the feed response arrive before any text is asserted.
        loggedIn().waitMs(1000);
        for (String tab : new String[]{"推荐", "图书", "阅读", "视听", "报纸", "期刊", "视频"}) {
            assertTrue(tab, device.shows(tab));
        }
        assertTrue(device.shows("新书推荐：水稻高产栽培技术"));
        assertTrue(device.shows("种植技术丛书（第16册）"));
        // Here the banner shows a book item, so the tap is expected to open BookDetailActivity
        // with that book's id in the "bookId" extra.
        device.tap("home_banner_viewpager");
        assertEquals(BookDetailActivity.class, device.activity().getClass());
        assertEquals("2001", device.activity().getIntent().getStringExtra("bookId"));
        // Each back returns to the home screen, so the next tap finds the home views again.
        device.back();
        device.tap("item_recommend_title").waitMs(1000);
        assertEquals(ClassifyChildActivity.class, device.activity().getClass());
        assertTrue(device.shows("养殖技术") && device.shows("设施蔬菜种植手册"));
        device.back();
        // A "text:" prefix selects a view by its text rather than by its id.
        device.tap("text:图书").waitMs(1000);
        assertTrue(device.shows("种植技术") && device.shows("淡水鱼池塘养殖"));
        device.tap("text:阅读").waitMs(1000);
        assertTrue(device.shows("最新文章") && device.shows("夏季防暑降温小常识"));
    }

    /** "More" opens a flat list for articles and newspapers, tabs for the other kinds; a link banner opens its page. */
    @Test
    public void moreOpensByKindAndLinkBannerOpensPage() {
        loggedIn().waitMs(3000);
        // After the longer wait the banner shows the link item whose title is asserted here, so
        // the tap below opens a web page instead of a book.
        assertTrue(device.shows("全民阅读月活动开始啦"));
        device.tap("home_banner_viewpager");
        assertEquals(CommonWebViewActivity.class, device.activity().getClass());
        assertTrue(device.activity().getIntent().getStringExtra("url").endsWith("/page/advert/p2.html"));
        device.back();
        // Each case holds the tab to tap, a label expected on the opened screen and an item
        // expected in its list.
        String[][] cases = {{"报纸", "报纸", "江苏农业报(20240612)"}, {"视听", "视听", "有声读物"}};
        for (String[] c : cases) {
            device.tap("text:" + c[0]).waitMs(1000);
            device.tap("item_column_more").waitMs(1000);
            // The expected class depends on the kind: for {"报纸", ...} c[0] is not "视听", so
            // ClassifyNoChildActivity is expected; for "视听" it is ClassifyChildActivity.
            assertEquals(c[0].equals("视听") ? ClassifyChildActivity.class : ClassifyNoChildActivity.class, device.activity().getClass());
            assertTrue(c[1], device.shows(c[1]) && device.shows(c[2]));
            device.back();
        }
    }

    /** A failed feed ends the pull-down spinner. */
    @Test
    public void failedFeedStopsSpinner() {
        // Only the recommended-resources request fails; other requests still get answers.
        device.server.failing("/fh_pubDucResServer/rest/getRecommendedResourcesList");
        loggedIn().waitMs(1000);
        assertFalse(refreshing(device.activity().getWindow().getDecorView()));
    }

    /**
     * Depth-first search that returns true as soon as this view or any descendant is a
     * SwipeRefreshLayout that is refreshing. For a leaf view the loop condition is false at once,
     * so the method returns false.
     */
    private static boolean refreshing(View view) {
        if (view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).isRefreshing()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (refreshing(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
