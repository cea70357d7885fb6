/*
 * Opens the message centre from the home logo and checks both tabs: an organisation message opens
 * ArticleDetailActivity without the title's right button, and the system tab loads further pages
 * on scroll before a message opens in SystemMessageActivity.
 */
package com.bellelio.app.bookstore.message;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ui.home.ArticleDetailActivity;
import com.bellelio.app.bookstore.ui.message.SystemMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessageTest extends JobTest {

    /** J11: both tabs; an organisation message opens the article view, the system tab pages on and opens its message. */
    @Test
    public void messagesOpenByTabAndPage() {
        loggedIn().tap("home_logo_btn").waitMs(500);
        assertTrue(device.shows("消息中心") && device.shows("书屋开放时间调整"));
        device.tap("text:书屋开放时间调整");
        assertEquals(ArticleDetailActivity.class, device.activity().getClass());
        assertTrue(device.shows("书屋开放时间调整"));
        // The article view opened from a message hides the right-hand title button.
        assertFalse(device.activity().findViewById(R.id.common_title_right).isShown());
        device.back().tap("text:系统").waitMs(500);
        assertTrue(device.shows("系統消息"));
        assertFalse(device.shows("每周资源更新（第1周）"));
        // The first-week message is absent on the first page and appears only after the list is
        // scrolled twice.
        device.scroll("load_main_layout").scroll("load_main_layout");
        assertTrue(device.shows("每周资源更新（第1周）"));
        device.tap("text:每周资源更新（第1周）");
        assertEquals(SystemMessageActivity.class, device.activity().getClass());
        assertTrue(device.shows("第1周新增图书与视听资源已上线。"));
    }
}
