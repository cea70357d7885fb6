/*
 * Builds a QR code image on disk and hands its path to the device's camera. It then opens the
 * scanner from the home menu, checks that the decoded text is shown in the result dialog, and
 * confirms to return to the main screen.
 */
package com.bellelio.app.bookstore.scan;

import com.bellelio.app.bookstore.JobTest;
import com.bellelio.app.bookstore.ui.MainActivity;
import com.bellelio.app.bookstore.ui.scancode.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CaptureTest extends JobTest {

    /** J10: the home menu's scan opens the camera; the QR code in its frames is read and its text shown. */
    @Test
    public void scanReadsQrCode() throws Exception {
        // Encodes the text into a 200 by 200 matrix in which true marks a dark pixel.
        BitMatrix code = new QRCodeWriter().encode("https://reader.example/book/2001", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Dark pixels become black (0) and light ones white (0xffffff), matching the
                // matrix one pixel each.
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        // A temporary PNG file; the camera is given its path to serve as the scanned frames.
        File png = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", png);
        loggedIn().camera(png.getPath()).tap("home_menu_btn").tap("home_scanner_btn").waitMs(1000);
        assertEquals(CaptureActivity.class, device.activity().getClass());
        assertTrue(device.shows("扫描结果") && device.shows("https://reader.example/book/2001"));
        device.tap("text:确定");
        assertEquals(MainActivity.class, device.activity().getClass());
    }
}
