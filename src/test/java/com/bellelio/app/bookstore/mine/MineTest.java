/*
 * Checks the mine tab's name and avatar from the server, then replaces the avatar with a camera
 * photo across a simulated process restart. picture writes a PNG that stands in for what the
 * camera or gallery returns, and SettingTest reuses it. The upload is checked in both the server
 * state and the application's user.
 */
package com.bellelio.app.bookstore.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ReaderApplication;
import com.bellelio.app.bookstore.widget.ShowBigImageActivity;
import com.bellelio.app.bookstore.widget.clipimage.ClipImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: the mine tab shows the name and avatar from the server; a photo taken becomes the avatar. */
public class MineTest extends JobTest {

    /** A picture as the camera or gallery app would give it. */
    static String picture() throws Exception {
        // Writes a 320 by 240 PNG of one colour to a temp file and returns its path.
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void showsProfileAndUploadsPhoto() throws Exception {
        loggedIn().waitMs(2000).tap("update_cancel_dialog_cancel").tap("main_mine_layout").waitMs(500);
        assertEquals("reader01", ((TextView) device.find("mine_username")).getText().toString());
        assertTrue(ReaderApplication.getInstance().user.userPortrait.endsWith("/file/head/u1001.png"));

        // The chain opens the large avatar view and chooses the camera, which sends a capture
        // intent out of the app.
        device.tap("mine_portrait_image").tap("show_big_image").tap("photo_choose_camera");
        Intent camera = device.leftApp().get(device.leftApp().size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The system ends the app while the camera is in front; the new process has no static state.
        device.recreate(() -> {
            ReflectionHelpers.setStaticField(ShowBigImageActivity.class, "photoFile", null);
            ReflectionHelpers.setStaticField(ShowBigImageActivity.class, "photoUri", null);
        }).result(picture()).waitMs(1000);
        assertEquals(ClipImageActivity.class, device.activity().getClass());
        device.tap("ensure").waitMs(1500);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());

        String uploaded = device.server.state().getAsJsonObject("appUsers").getAsJsonObject("u1001")
                .get("userPortrait").getAsString();
        // The server stores the new avatar under a name starting with the user's id.
        assertTrue(uploaded, uploaded.startsWith("head/u1001-"));
        // The application's user must point at the same stored file.
        assertTrue(ReaderApplication.getInstance().user.userPortrait.endsWith("/file/" + uploaded));
    }
}
