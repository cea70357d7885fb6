package com.bellelio.app.bookstore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Device;

/**
 * Base of the job tests: each test runs the app against a fresh stand-in server, the way the
 * start command does, and acts as the user through the Device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected Device device;

    @Before
    public void startDevice() {
        device = new Device(System.out);
    }

    @After
    public void stopServer() {
        device.server.stop();
    }

    /** Logs in with the seed's account on the account login screen; the main screen opens. */
    protected Device loggedIn() {
        device.start("com.bellelio.app.bookstore.ui.login.LoginUserActivity")
                .type("login_username_edit", "reader01")
                .type("login_password_edit", "abc123")
                .tap("login_btn");
        return device.waitMs(500);
    }
}
