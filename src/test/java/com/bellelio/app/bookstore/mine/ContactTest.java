/*
 * Checks the contact list, which is sorted by header letter with "#" last, jumping through the
 * side index, and the detail's mail and call actions. Outgoing intents are read from
 * device.leftApp(), and their count shows that a refused mail or phone sends nothing. The last
 * step makes intents fail to resolve, to check the message shown when no mail app exists.
 */
package com.bellelio.app.bookstore.mine;

import android.content.Intent;
import android.widget.ListView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.bean.UserBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: the contacts sorted by pinyin initial with the side index; the detail's mail and call. */
public class ContactTest extends JobTest {

    /**
     * Newest intent the app sent out.
     */
    private Intent lastLeft() {
        return device.leftApp().get(device.leftApp().size() - 1);
    }

    @Test
    public void sortsIndexesAndHandsOff() {
        loggedIn().start("com.bellelio.app.bookstore.ui.contact.ContactActivity").waitMs(800);
        ListView list = (ListView) device.find("list");
        StringBuilder headers = new StringBuilder();
        // Joins the header of each list row in list order.
        for (int i = 0; i < list.getCount(); i++) {
            headers.append(((UserBean) list.getItemAtPosition(i)).header);
        }
        assertEquals("CHLLMSWWYZZ#", headers.toString());

        // y is a fraction of the sidebar height: 25.5/27 is the centre of the 26th of 27 equal
        // slots, and 2.5/27 below is the centre of the third.
        device.touch("sidebar", 0.5f, 25.5f / 27);
        assertTrue(device.shows("周杰"));
        assertTrue(!device.shows("陈静"));
        device.touch("sidebar", 0.5f, 2.5f / 27);
        assertTrue(device.shows("陈静"));

        device.item("list", 0).tap("contact_email");
        assertEquals("mailto:chenjing@example.com", lastLeft().getDataString());
        assertTrue(device.shows("编辑"));
        // A confirmation dialog comes before the call intent.
        device.tap("contact_phone").tap("apply_cancel_dialog_confirm");
        assertEquals(Intent.ACTION_CALL, lastLeft().getAction());
        assertEquals("tel:13900000012", lastLeft().getDataString());

        // Counts the intents sent so far; the refused attempts below must not add any.
        int left = device.leftApp().size();
        device.back().item("list", 11).tap("contact_phone");
        assertEquals("并非电话号码，拨打失败", ShadowToast.getTextOfLatestToast());
        device.back().item("list", 7).tap("contact_email");
        assertEquals("并非邮件地址，发送邮件失败", ShadowToast.getTextOfLatestToast());
        assertEquals(left, device.leftApp().size());
        // A phone without a mail app says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        device.back().item("list", 0).tap("contact_email");
        assertEquals("未找到邮件应用，发送邮件失败", ShadowToast.getTextOfLatestToast());
    }
}
