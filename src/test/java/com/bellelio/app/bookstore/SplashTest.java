package com.bellelio.app.bookstore;

import android.widget.TextView;

import com.bellelio.app.bookstore.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void countsDown() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("3", ((TextView) splash.findViewById(R.id.load_time)).getText().toString());
    }
}
