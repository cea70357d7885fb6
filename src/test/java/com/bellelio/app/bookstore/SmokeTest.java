package com.bellelio.app.bookstore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends JobTest {
    @Test
    public void logsIn() {
        loggedIn();
        System.out.print(device.screen());
        assertEquals("com.bellelio.app.bookstore.ui.MainActivity", device.activity().getClass().getName());
    }
}
