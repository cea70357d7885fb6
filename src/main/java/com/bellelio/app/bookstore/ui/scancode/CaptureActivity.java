/*
 * Scans one QR code from the camera preview and shows its text in a dialog. decodeSingle stops
 * after the first decoded result. The dialog cannot be cancelled, so the screen ends only through
 * its confirm button.
 */
package com.bellelio.app.bookstore.ui.scancode;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * 扫一扫：从相机画面识别二维码，并显示识别出的内容
 */
public class CaptureActivity extends BaseActivity {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initViews() {
        barcodeView = findViewById(R.id.capture_barcode_view);
        // Only the final result is used; candidate points reported while scanning are ignored.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                showResult(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    private void showResult(String text) {
        // Non-cancellable, so back does not dismiss it; confirming closes the screen.
        new AlertDialog.Builder(this)
                .setTitle("扫描结果")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview follows the activity lifecycle: it starts on resume and is released
        // on pause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
