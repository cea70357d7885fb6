/*
 * Lets the user crop an image passed in by file path or content URI and returns the cropped file's
 * path. loadImageFromIntent() resolves the source path and starts ImageResizeThread, which
 * downscales and rotates the image into a JPEG and then sends message 0 to handler. handler runs
 * on the main thread, decodes that file and gives it to clipLayout. Either confirm control runs
 * saveClippedImage() on a new thread, which writes the crop and finishes with the path in the
 * "crop_image" extra.
 */
package com.bellelio.app.bookstore.widget.clipimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.global.AppPaths;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends BaseActivity {
    /**
     * Set in loadImageFromIntent(), possibly replaced by ImageResizeThread with its resized copy,
     * read by handler, and deleted in onDestroy().
     */
    private String imagePath;
    private Bitmap sourceBitmap = null;
    /**
     * Suffix for saved crops; a millisecond timestamp is prefixed so that each save gets a
     * distinct name.
     */
    private String fileName = "portrait.jpg";
    private ClipImageLayout clipLayout = null;
    private View rightTitleView = null;
    /**
     * Kept so ImageResizeThread can tell whether a "path" extra was given and choose where to
     * write.
     */
    private Bundle intentExtras;

    private TextView ensureButton;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    sourceBitmap = BitmapFactory.decodeFile(imagePath);

                    // If the file can't be decoded yet, the same message is sent again after 1000
                    // ms, repeating once a second until decoding succeeds.
                    if (sourceBitmap == null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        }, 1000);
                    } else {
                        clipLayout.setImageBitmap(sourceBitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override protected int getLayoutResId() {
        return R.layout.crop_image_layout;
    }

    /**
     * initViews() must come first: setupClickListeners() uses the views it finds, and handler
     * later fills clipLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setupClickListeners();
        loadImageFromIntent();
    }

    @Override public void initViews() {
        TitleBar.setupTitle(this, "图片预览", 0, false, true);

        rightTitleView = findViewById(R.id.common_title_right);
        clipLayout = findViewById(R.id.clipImageLayout);
        ensureButton = findViewById(R.id.ensure);
    }

    @Override protected void initDatas() {

    }

    @Override protected void initInjector() {

    }

    /**
     * The title-bar control and the ensure button start the same save on a new thread, which keeps
     * the clip and the file write off the main thread.
     */
    public void setupClickListeners() {
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread() {
                    public void run() {
                        saveClippedImage();
                    }
                }.start();
            }
        });

        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                new Thread() {
                    public void run() {
                        saveClippedImage();
                    }
                }.start();
            }
        });
    }

    /**
     * Crops via clipLayout, writes the result as JPEG at quality 80 to <millis>portrait.jpg in
     * AppPaths.imageDir, then returns that path to the caller with RESULT_OK and finishes.
     */
    private void saveClippedImage() {
        Bitmap bitmap = clipLayout.clip();
        String clippedFileName = System.currentTimeMillis() + fileName;
        File dir = AppUtils.ensureDirectory(AppPaths.imageDir);
        File clippedFile = new File(dir, clippedFileName);

        String path = clippedFile.getAbsolutePath();
        BufferedOutputStream bos = null;

        try {
            bos = new BufferedOutputStream(new FileOutputStream(clippedFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();

            // The crop bitmap is only needed for the file, so it is released right after writing.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /** 裁剪完成后，将Activity返回 */
        Intent intent = new Intent();
        // Callers read the cropped file's path from the "crop_image" extra.
        intent.putExtra("crop_image", path);
        setResult(Activity.RESULT_OK, intent);

        ClipImageActivity.this.finish();
    }

    private void loadImageFromIntent() {
        intentExtras = this.getIntent().getExtras();

        if (intentExtras == null) {
            finish();
        } else {
            String intentString = intentExtras.getString("path");

            if (intentString == null) {
                // Any exception while resolving the URI is printed and leaves imagePath unset, yet
                // the resize thread still starts.
                try {
                    Uri uri = Uri.parse(intentExtras.getString("uri"));
                    String[] projection = {MediaColumns.DATA};
                    Cursor cursor = managedQuery(uri, projection, null, null, null);

                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
                        cursor.moveToFirst();
                        String image_path = cursor.getString(columnIndex);
                        File file = new File(image_path);
                        imagePath = file.getAbsolutePath();
                    } else {
                        String uri_str = uri.toString();
                        if (uri_str.startsWith("file://")) {
                            imagePath = uri_str.replace("file://", "");
                        } else {
                            imagePath = uri_str;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                intentString = getIntent().getStringExtra("path");
                imagePath = intentString;
            }

            new ImageResizeThread(imagePath).start();
        }
    }

    /**
     * Deletes the file at imagePath: the resized copy in the URI case, or the passed-in file,
     * possibly overwritten by the resize, in the path case.
     */
    @Override protected void onDestroy() {
        if (imagePath != null && new File(imagePath).exists()) {
            new File(imagePath).delete();
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
            System.gc();
        }

        super.onDestroy();
    }

    /**
     * 拍摄图片的时候，读取图片文件默认是尺寸比较大的图，去掉加载过程中出现的OOM
     */
    private class ImageResizeThread extends Thread {
        private String sourcePath;

        ImageResizeThread(String path) {
            sourcePath = path;
        }

        @Override
        public void run() {
            super.run();

            BufferedOutputStream bos = null;

            try {
                ExifInterface exif = new ExifInterface(sourcePath);
                // Only the 90, 180 and 270 degree orientations are handled; any other value,
                // mirrored ones included, leaves degree at 0.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                int degree = 0;

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

                // 获取尺寸信息
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sourcePath, options);

                // 获取比例大小
                float ratio = 1.0f;

                // ratio is the longer side over 960, so the output's longer side becomes 960: a
                // 3000x4000 photo gives 4000 / 960 ≈ 4.17, and a width and height of 720 and 960.
                if (options.outHeight > options.outWidth) {
                    ratio = options.outHeight / 960f;
                } else {
                    ratio = options.outWidth / 960f;
                }

                // Images already within 960 keep ratio 1.0 and are re-encoded at full size; larger
                // ones are decoded at half resolution to save memory before scaling.
                if (ratio <= 1.0f) {
                    ratio = 1.0f;
                } else {
                    options.inSampleSize = 2;
                }

                // 计算大小
                int width = (int) (options.outWidth / ratio);
                int height = (int) (options.outHeight / ratio);

                options.inJustDecodeBounds = false;
                Bitmap sourceBitmap = BitmapFactory.decodeFile(sourcePath, options);

                if (ratio >= 1.0f) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);

                    // Without a "path" extra the result goes to a new timestamped file in
                    // AppPaths.imageDir and imagePath points at it; with one, the source file is
                    // overwritten in place.
                    if (intentExtras.getString("path") == null)
                    {
                        String storagePath = System.currentTimeMillis() + ".jpg";
                        File dir = AppUtils.ensureDirectory(AppPaths.imageDir);
                        File imageFile = new File(dir, storagePath);

                        imagePath = imageFile.getAbsolutePath();
                        bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                    } else {
                        bos = new BufferedOutputStream(new FileOutputStream(sourcePath));
                    }

                    if (degree != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        // Rotating by 90 or 270 swaps the dimensions, so the 720x960 example
                        // becomes 960x720.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    }

                    int j = (int) (100f / ratio);

                    if (j > 80) {
                        j = 80;
                    }

                    int mQuality = 100;

                    // Quality steps down with the shrink factor: 100 at 1.0, 90 below 3.0 (a
                    // 1920x1080 image has ratio 2.0), and 80 from 3.0 up (the 4.17 example).
                    if (ratio <= 1.0f) {
                        mQuality = 100;
                    } else if (ratio > 1.0f && ratio < 3.0f) {
                        mQuality = 90;
                    } else {
                        mQuality = 80;
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, bos);
                    bos.flush();

                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                }
            } catch (Exception e) {
                // Failures are only logged; the message below is still sent, so handler tries to
                // decode whatever imagePath names.
                Logger.d(e.toString());
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Tells handler on the main thread to decode imagePath and show it.
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }
}
