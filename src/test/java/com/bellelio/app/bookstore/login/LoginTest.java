/*
 * Walks the area-based login, in which city, county, town and organisation are chosen in that
 * order, and login_btn is refused with a toast for the first choice still missing. refused taps
 * login and checks both the toast and that LoginActivity stays in front; pick opens a selector and
 * taps an item of the login_spinner list. The second test covers a county that has no towns, where
 * the organisation is chosen directly.
 */
package com.bellelio.app.bookstore.login;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.utils.PreferenceUtils;
import com.bellelio.app.bookstore.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J2: login by city, county, town and organisation; a missing choice is refused. */
public class LoginTest extends JobTest {

    /**
     * Checks that a refused login leaves LoginActivity in front, not only that the toast appears.
     */
    private void refused(String message) {
        device.tap("login_btn");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals("com.bellelio.app.bookstore.ui.login.LoginActivity", device.activity().getClass().getName());
    }

    /**
     * The index counts from 0 within the list shown by the tapped selector.
     */
    private void pick(String spinner, int item) {
        device.tap(spinner).item("login_spinner", item).waitMs(1000);
    }

    @Test
    public void logsInByAreaAndOrganisation() {
        // The wait lets the launch finish before the first tap.
        device.launch().waitMs(3500);
        refused("请选择市");
        pick("login_city_spinner_layout", 0);
        refused("请选择区");
        pick("login_county_spinner_layout", 0);
        refused("请选择乡镇");
        pick("login_town_spinner_layout", 0);
        // The chosen town's name is on screen before the organisation is picked.
        assertTrue(device.shows("孝陵卫街道"));
        refused("请选择机构");
        pick("login_org_spinner_layout", 1);
        device.tap("login_btn").waitMs(1500);

        assertEquals("com.bellelio.app.bookstore.ui.MainActivity", device.activity().getClass().getName());
        // A successful login is expected to post to the userhead update endpoint.
        assertTrue(device.server.requests().contains("POST /fhbook/userhead/updateUserhead"));
        assertTrue(UserUtils.isLoggedIn());
        // The chosen organisation's name and area code are saved in preferences.
        assertEquals("孝陵卫文化站书屋", PreferenceUtils.getString(device.activity(), "machine_name", ""));
        assertEquals("320102", PreferenceUtils.getString(device.activity(), "current_area_code", ""));
        assertTrue(device.shows("推荐") && device.shows("报纸") && device.shows("期刊"));
    }

    @Test
    public void countyWithoutTownsGoesStraightToOrganisations() {
        device.launch().waitMs(3500);
        pick("login_city_spinner_layout", 0);
        // County index 1 has no towns, so the town selector only shows a toast.
        pick("login_county_spinner_layout", 1);
        device.tap("login_town_spinner_layout");
        assertEquals("当前区下无乡镇信息，请直接选择机构", ShadowToast.getTextOfLatestToast());
        pick("login_org_spinner_layout", 0);
        device.tap("login_btn").waitMs(1500);
        assertEquals("秦淮区图书馆服务点", PreferenceUtils.getString(device.activity(), "machine_name", ""));
        assertEquals("com.bellelio.app.bookstore.ui.MainActivity", device.activity().getClass().getName());
    }
}
