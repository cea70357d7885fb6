package com.bellelio.app.bookstore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    /** Logs in with the seed's first account on the account login screen; the main screen opens. */
    protected Device loggedIn() {
        return loggedInAs("reader01", "abc123");
    }

    /** Logs in with the account on the account login screen; the main screen opens. */
    protected Device loggedInAs(String account, String password) {
        device.start("com.bellelio.app.bookstore.ui.login.LoginUserActivity")
                .type("login_username_edit", account)
                .type("login_password_edit", password)
                .tap("login_btn");
        return device.waitMs(500);
    }

    /** The server's collection entry of the item for the logged-in user, or null. */
    protected JsonObject collected(String fileId) {
        String user = ReaderApplication.getInstance().user.userId;
        for (JsonElement entry : device.server.state().getAsJsonArray("collections")) {
            if (fileId.equals(entry.getAsJsonObject().get("fileId").getAsString())
                    && user.equals(entry.getAsJsonObject().get("userid").getAsString())) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }
}
