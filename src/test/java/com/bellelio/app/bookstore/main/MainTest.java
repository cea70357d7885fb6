/*
 * Covers the main screen after login: the update dialog and the install-permission path, a skin
 * download that fails and is fetched again on the next launch, tab selection, and back twice to
 * exit. Package manager state is set through Robolectric shadows and server paths are made to fail
 * through device.server. Intents the app sends out are read from device.leftApp(), taking the last
 * one as the newest.
 */
package com.bellelio.app.bookstore.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the main screen's tabs, the update to the new version, the skin update and back to exit. */
public class MainTest extends JobTest {

    @Test
    public void updatesAppAndSkinSwitchesTabsAndExits() throws Exception {
        // Unknown sources are off, and the skin file can't be fetched this time.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        // Skin requests fail for this run, so the skin file must not exist yet.
        device.server.failing("/res/file/skin/");
        loggedIn().waitMs(1000);
        assertTrue(device.shows("发现新版本"));
        assertTrue(device.shows("1. 新增皮肤切换"));
        // Confirming the update dialog starts the download; the wait lets it finish.
        device.tap("update_cancel_dialog_confirm").waitMs(3000);
        // Delivers a denied install-permission result straight to the activity, which leads to the
        // dialog whose "设置" button is tapped next.
        device.activity().onRequestPermissionsResult(1, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        device.tap("text:设置");
        Intent settings = device.leftApp().get(device.leftApp().size() - 1);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The user turns the switch on and comes back with back, a cancelled result.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Install is allowed now, so a cancelled result is still expected to lead to the install
        // intent.
        shadowOf(device.activity()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // settle runs the pending work, so the install intent has been sent before it is read.
        device.settle();
        Intent install = device.leftApp().get(device.leftApp().size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        File skin = new File(FileUtils.getSkinDirPath(device.activity()), "skin_new.skin");
        assertFalse(skin.exists());

        for (String tab : new String[]{"main_bookshelf_layout", "main_study_layout", "main_discover_layout",
                "main_mine_layout", "main_home_layout"}) {
            // Each tap must mark its own tab selected; ending with the home tab leaves the screen
            // as it began.
            assertTrue(device.tap(tab).find(tab).isSelected());
        }

        device.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After the wait, back only repeats the first-press toast and does not finish the
        // activity.
        device.waitMs(2100).back();
        assertFalse(device.activity().isFinishing());
        // A back right after the previous one closes the screen, leaving no activity.
        device.back();
        assertTrue(device.activity() == null);

        // The skin that failed is fetched at the next start.
        device.server.failing(null);
        device.launch().waitMs(4500);
        assertTrue(new String(Files.readAllBytes(skin.toPath()), "UTF-8").contains("#C62828"));
    }
}
