/*
 * Downloads a PDF from the test server into the cache, opens it in PdfActivity and checks that the
 * page reached is restored when the same path opens again, while another path starts at page 0.
 * The contents screen's two tabs are then switched, each showing its own content. pager finds the
 * ViewPager as the first child of the content layout.
 */
package com.bellelio.app.bookstore.pdf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bellelio.app.bookstore.JobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PdfTest extends JobTest {

    /** J26: another PDF (a book's) opens in PdfActivity at the page last read; the contents panel switches tabs. */
    @Test
    public void pdfOpensAtLastPageAndContentsSwitchTabs() throws Exception {
        // The file is copied into the cache so PdfActivity gets a local path.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "2001.pdf");
        try (InputStream in = new URL(device.server.baseUrl() + "/file/book/2001.pdf").openStream()) {
            Files.copy(in, pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        loggedIn().waitMs(1500);
        device.start(PdfActivity.class.getName(), "pdf_file_path=" + pdf.getPath(), "title=水稻高产栽培技术");
        assertTrue(device.shows("水稻高产栽培技术"));
        // The test file has two pages.
        assertEquals(2, pager().getAdapter().getCount());
        pager().setCurrentItem(1);
        // settle lets the page change update the page indicator.
        assertTrue(device.settle().shows("当前页：2/2"));
        device.back().start(PdfActivity.class.getName(), "pdf_file_path=" + pdf.getPath(), "title=水稻高产栽培技术");
        // Reopening the same path resumes at index 1, the page last shown.
        assertEquals(1, pager().getCurrentItem());
        // Another file opens at its own first page.
        File other = new File(pdf.getParent(), "2001-copy.pdf");
        Files.copy(pdf.toPath(), other.toPath(), StandardCopyOption.REPLACE_EXISTING);
        device.back().start(PdfActivity.class.getName(), "pdf_file_path=" + other.getPath(), "title=副本");
        // The copy has a different path, so it starts at index 0.
        assertEquals(0, pager().getCurrentItem());

        device.start(PDFContentsActivity.class.getName(), "book_id=2001");
        assertTrue(device.find("pdf_catalogue_text").isSelected());
        device.tap("pdf_high_light_text");
        assertTrue(device.find("pdf_high_light_text").isSelected() && !device.find("pdf_catalogue_text").isSelected());
        // The highlight tab holds one child and the catalogue tab none.
        assertEquals(1, ((ViewGroup) device.find("pdf_contents_container")).getChildCount());
        device.tap("pdf_catalogue_text");
        assertTrue(device.find("pdf_catalogue_text").isSelected());
        assertEquals(0, ((ViewGroup) device.find("pdf_contents_container")).getChildCount());
    }

    /**
     * Assumes the ViewPager is the first child of pdf_content_layout.
     */
    private ViewPager pager() {
        return (ViewPager) ((ViewGroup) device.find("pdf_content_layout")).getChildAt(0);
    }
}
