package com.bellelio.app.bookstore.splash;

import android.widget.TextView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.utils.PreferenceUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1: the splash counts down and leaves; it stores the advert for the next launch and the columns. */
public class SplashTest extends JobTest {

    private static final String LOGIN = "com.bellelio.app.bookstore.ui.login.LoginActivity";
    private static final String MAIN = "com.bellelio.app.bookstore.ui.MainActivity";

    private String stored(String key) {
        return PreferenceUtils.getString(device.activity(), key, "");
    }

    @Test
    public void countsDownToLoginThenStoresAdvertAndColumns() {
        device.launch();
        assertEquals("3", ((TextView) device.find("load_time")).getText().toString());
        device.waitMs(1000);
        assertEquals("com.bellelio.app.bookstore.ui.splash.SplashActivity", device.activity().getClass().getName());
        device.waitMs(2500);
        assertEquals(LOGIN, device.activity().getClass().getName());

        // Logged in, the next launch fetches the advert and the columns (the network answers within
        // the splash's 3 s: real time passes, the clock stands) and goes to the main screen.
        loggedIn();
        PreferenceUtils.putString(device.activity(), "home_column_list", "");
        device.launch();
        for (int i = 0; i < 30 && (stored("load_image_url").isEmpty() || stored("home_column_list").isEmpty()); i++) {
            device.settle();
        }
        assertEquals(device.server.baseUrl() + "/img/advert/splash.png", stored("load_image_url"));
        assertTrue(stored("home_column_list").contains("图书"));
        device.waitMs(3500);
        assertEquals(MAIN, device.activity().getClass().getName());

        // The launch after shows the stored advert, and skip leaves at once.
        assertFalse(device.server.requests().contains("GET /img/advert/splash.png"));
        device.launch().tap("skip_layout");
        assertEquals(MAIN, device.activity().getClass().getName());
        device.waitMs(500);
        assertTrue(device.server.requests().contains("GET /img/advert/splash.png"));
    }
}
