/*
 * Checks the shared resources screen: forwarding by email with its address checks, then opening
 * each kind of resource in its own viewer, for books and for audio-visual items. Sent mails are
 * read from the server's outbox in the order they were sent.
 */
package com.bellelio.app.bookstore.mine;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.pdf.PdfActivity;
import com.bellelio.app.bookstore.ui.mine.CommonWebViewActivity;
import com.google.gson.JsonObject;
import com.koolearn.android.kooreader.KooReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J24: the shared books and audio-visual tabs, opening each kind, forwarding by email. */
public class SharedTest extends JobTest {

    @Test
    public void opensAndForwards() {
        loggedIn().start("com.bellelio.app.bookstore.ui.mine.SharedResourceActivity").waitMs(800);
        // The share button of item 1 opens the email dialog; confirming with no address is
        // refused.
        device.item("load_main_layout", 1, "item_shared_resource_shared_type").tap("apply_cancel_dialog_confirm");
        assertEquals("邮件地址不能为空", ShadowToast.getTextOfLatestToast());
        device.type("share_email_edit", "friend@").tap("apply_cancel_dialog_confirm");
        assertEquals("请输入正确的邮件地址", ShadowToast.getTextOfLatestToast());
        device.type("share_email_edit", "friend@example.com").tap("apply_cancel_dialog_confirm").waitMs(500);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        // The first mail names the book and links to its EPUB file.
        JsonObject mail = device.server.outbox().get(0);
        assertEquals("水稻高产栽培技术", mail.get("subject").getAsString());
        assertTrue(mail.get("content").getAsString().endsWith("/file/book/2001.epub"));

        // The open button of items 1 and 3 opens KooReader, and item 6 opens PdfActivity; each
        // shows text from inside the file.
        device.item("load_main_layout", 1, "item_shared_resource_open_mode").waitMs(2000);
        assertEquals(KooReader.class, device.activity().getClass());
        assertTrue(device.shows("选种与育秧"));
        device.back().item("load_main_layout", 3, "item_shared_resource_open_mode").waitMs(2000);
        assertEquals(KooReader.class, device.activity().getClass());
        assertTrue(device.shows("根据生长阶段调整饲料配方"));
        device.back().item("load_main_layout", 6, "item_shared_resource_open_mode").waitMs(2000);
        assertEquals(PdfActivity.class, device.activity().getClass());
        assertTrue(device.shows("家庭健康小百科"));

        // On the audio-visual tab, item 1 opens in CommonWebViewActivity.
        device.back().tap("text:视听").waitMs(500).item("load_main_layout", 1, "item_shared_resource_open_mode").waitMs(500);
        assertEquals(CommonWebViewActivity.class, device.activity().getClass());
        assertTrue(device.shows("果树修剪实操"));
        device.back().item("load_main_layout", 1, "item_shared_resource_shared_type")
                .type("share_email_edit", "friend@example.com").tap("apply_cancel_dialog_confirm").waitMs(500);
        // The second mail links to the item's page instead of a file.
        assertTrue(device.server.outbox().get(1).get("content").getAsString().endsWith("/page/av/3001.html"));
    }
}
