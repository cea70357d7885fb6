/*
 * Goes through the settings screen after login: nickname change, avatar from camera and gallery,
 * theme switch and restore, cache clearing, update, about and logout, plus the password-change
 * rules. Each change is checked both on screen and in device.server state through appUser. Steps
 * run in sequence on one screen, so later taps rely on where the earlier ones left the app.
 */
package com.bellelio.app.bookstore.mine;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.ui.login.LoginActivity;
import com.bellelio.app.bookstore.ui.setting.SettingActivity;
import com.bellelio.app.bookstore.widget.clipimage.ClipImageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J20: the settings screen: nickname, avatar, theme, cache, update, about, logout; the password rules. */
public class SettingTest extends JobTest {

    /**
     * Reaches settings through the mine tab after dismissing the update dialog.
     */
    private void settings() {
        loggedIn().waitMs(2000).tap("update_cancel_dialog_cancel").tap("main_mine_layout").tap("mine_setting").waitMs(500);
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the current text colour of the study tab's column label with that text.
     */
    private int studyColumnColour(String column) {
        return ((TextView) device.find("text:" + column)).getCurrentTextColor();
    }

    /**
     * Server record of the logged-in user "u1001".
     */
    private JsonObject appUser() {
        return device.server.state().getAsJsonObject("appUsers").getAsJsonObject("u1001");
    }

    @Test
    public void changesProfileThemeCacheVersionAndLogsOut() throws Exception {
        settings();
        // A nickname of only spaces is refused.
        device.tap("user_name_layout").type("nickname_edit", "  ").tap("modify_user_info_button");
        toast("请输入昵称");
        device.type("nickname_edit", "新昵称").tap("modify_user_info_button").waitMs(500);
        assertEquals("新昵称", text("setting_user_name"));
        assertEquals("新昵称", appUser().get("userName").getAsString());

        // A photo taken survives the system ending the app while the camera is in front.
        device.tap("user_portrait_layout").tap("photo_choose_camera");
        // Same restart simulation as MineTest: the static photo fields are cleared before the
        // camera result arrives.
        device.recreate(() -> {
            ReflectionHelpers.setStaticField(SettingActivity.class, "photoFile", null);
            ReflectionHelpers.setStaticField(SettingActivity.class, "photoUri", null);
        }).result(MineTest.picture()).waitMs(1000);
        assertEquals(ClipImageActivity.class, device.activity().getClass());
        // Back from the crop screen, then the local gallery pick, whose intent is ACTION_PICK.
        device.back().tap("user_portrait_layout").tap("photo_choose_local");
        assertEquals(Intent.ACTION_PICK, device.leftApp().get(device.leftApp().size() - 1).getAction());
        // The gallery result goes through the crop screen and is uploaded on "ensure".
        device.result(MineTest.picture()).waitMs(1000).tap("ensure").waitMs(1500);
        assertTrue(appUser().get("userPortrait").getAsString().startsWith("head/u1001-"));

        device.tap("switch_theme_layout").tap("theme_type_dz").waitMs(300);
        toast("切换成功");
        // The study tab's chosen column shows in the theme's colour, and in the app's own once restored.
        device.back().tap("main_study_layout").waitMs(1000);
        // The selected column takes the red theme colour.
        assertEquals(Color.parseColor("#C62828"), studyColumnColour("图书"));
        device.tap("main_mine_layout").tap("mine_setting").tap("switch_theme_layout").tap("theme_type_farm").waitMs(300);
        // After restoring the default theme, another column is selected and must use
        // R.color.tab_indicator_color.
        device.back().tap("main_study_layout").item("study_column_listView", 1).waitMs(500);
        assertEquals(device.activity().getColor(R.color.tab_indicator_color), studyColumnColour("阅读"));
        device.tap("main_mine_layout").tap("mine_setting");

        device.tap("clear_cache_layout").tap("apply_cancel_dialog_confirm").waitMs(500);
        toast("清除缓存成功");
        // A second clear finds nothing to remove and says so.
        device.tap("clear_cache_layout");
        toast("暂无缓存");

        device.tap("check_version_layout").waitMs(800);
        assertTrue(device.shows("发现新版本"));
        device.tap("update_cancel_dialog_confirm").waitMs(3000);
        // The newest outgoing intent is the APK install.
        assertEquals("application/vnd.android.package-archive", device.leftApp().get(device.leftApp().size() - 1).getType());

        device.tap("about_us_layout");
        assertTrue(text("about_us_version").startsWith("v1.0"));
        // Logout needs the dialog's confirmation and clears the application's user.
        device.back().tap("setting_logout_btn").tap("apply_cancel_dialog_confirm").waitMs(500);
        assertEquals(LoginActivity.class, device.activity().getClass());
        assertNull(ReaderApplication.getInstance().user);
    }

    @Test
    public void passwordRules() {
        settings();
        device.tap("user_password_layout");
        // Each case holds new password, confirmation and expected toast; the checks run empty,
        // format, empty confirmation, mismatch. "123456" is all digits and refused.
        String[][] refused = {{"", "", "密码不能为空"}, {"123456", "123456", "密码只能由6-20为数字及字母组成"},
                {"abc789", "", "确认密码不能为空"}, {"abc789", "abc788", "两次输入的密码不一致"}};
        for (String[] c : refused) {
            device.type("new_password_edit", c[0]).type("confirm_new_password_edit", c[1]).tap("modify_password_button");
            toast(c[2]);
        }
        // No refused case changed the stored password.
        assertEquals("abc123", device.server.password("reader01"));
        // Spaces around the new password are accepted and the stored value is "abc789".
        device.type("new_password_edit", " abc789 ").type("confirm_new_password_edit", "abc789").tap("modify_password_button").waitMs(500);
        toast("重置密码成功");
        assertEquals("abc789", device.server.password("reader01"));
        assertEquals(SettingActivity.class, device.activity().getClass());
    }
}
