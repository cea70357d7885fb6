/*
 * Runs the account login screen, launched by class name: a login with remember password, the saved
 * fields on the next start, the SMS password reset and the toast shown for each bad input. toast
 * compares the latest toast text and text reads a TextView by id. Each step depends on the screen
 * and the server state left by the step before, so the order of the calls matters.
 */
package com.bellelio.app.bookstore.login;

import android.widget.CheckBox;
import android.widget.TextView;

import com.bellelio.app.bookstore.JobTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J3: account login with remember password, and the lost-password flow. */
public class AccountLoginTest extends JobTest {

    /**
     * The screen is started by its fully qualified name and checked against getClass().getName().
     */
    private static final String ACCOUNT = "com.bellelio.app.bookstore.ui.login.LoginUserActivity";
    /**
     * The username field is expected to come back holding this number, not the "reader01" that was
     * typed.
     */
    private static final String PHONE = "13800000001";

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remembersPasswordAndResetsItBySms() {
        device.start(ACCOUNT).type("login_username_edit", "reader01").type("login_password_edit", "abc123")
                .tap("login_remember_password").tap("login_btn").waitMs(1000);
        assertEquals("com.bellelio.app.bookstore.ui.MainActivity", device.activity().getClass().getName());

        // Starting the screen again shows whether the remembered credentials were filled in.
        device.start(ACCOUNT);
        assertEquals(PHONE, text("login_username_edit"));
        assertEquals("abc123", text("login_password_edit"));
        assertTrue(((CheckBox) device.find("login_remember_password")).isChecked());

        // The verification code is read back from device.server, so the reset can be completed
        // without a real SMS.
        device.tap("login_forgot_password").type("phone_edit", PHONE).tap("forget_get_ver_code_btn").waitMs(1000);
        toast("已发送验证码至手机：" + PHONE);
        device.type("ver_code_edit", device.server.smsCode(PHONE)).type("new_password_edit", "new789")
                .type("confirm_new_password_edit", "new789").tap("forget_password_button").waitMs(1000);
        toast("密码找回成功");
        // The change is checked on the server's own record, not only through the toast.
        assertEquals("new789", device.server.password("reader01"));

        // A successful reset leaves the account login screen in front, where the new password is
        // then used.
        assertEquals(ACCOUNT, device.activity().getClass().getName());
        device.type("login_password_edit", "new789").tap("login_btn").waitMs(1000);
        assertEquals("com.bellelio.app.bookstore.ui.MainActivity", device.activity().getClass().getName());
    }

    @Test
    public void refusesWrongPasswordAndBadResets() {
        device.start(ACCOUNT).type("login_username_edit", "reader01").type("login_password_edit", "nope99")
                .tap("login_btn").waitMs(1000);
        toast("密码错误");
        assertEquals(ACCOUNT, device.activity().getClass().getName());

        device.tap("login_forgot_password").type("phone_edit", "1380000").tap("forget_get_ver_code_btn");
        toast("请输入正确的手机号码");
        device.type("phone_edit", PHONE).tap("forget_get_ver_code_btn").waitMs(1000);
        String code = device.server.smsCode(PHONE);
        // Sends a code that cannot match the real one: if the real code is "000000" it sends
        // "111111", otherwise "000000".
        device.type("ver_code_edit", "000000".equals(code) ? "111111" : "000000").tap("forget_password_button");
        toast("验证码错误");
        // "abcdefg" contains no digit and is refused by the format rule before the confirmation is
        // compared.
        device.type("ver_code_edit", code).type("new_password_edit", "abcdefg").tap("forget_password_button");
        toast("密码只能由6-20为数字及字母组成");
        device.type("new_password_edit", "abc1234").type("confirm_new_password_edit", "abc1235").tap("forget_password_button");
        toast("两次输入的密码不一致");
        // The passwords now match, but the phone differs from the one the code was sent to, so the
        // reset is refused.
        device.type("phone_edit", "13800000002").type("confirm_new_password_edit", "abc1234").tap("forget_password_button");
        toast("当前手机号码与获取验证码的手机号码不匹配，请重新获取验证码");
        // None of the refused attempts changed the stored password.
        assertEquals("abc123", device.server.password("reader01"));
    }
}
