/*
 * Lets the user drag and pinch-zoom an image under a square frame, then crops what lies in the
 * frame. One Matrix holds the image's transform: setImageBitmap resets it to a centred cover fit,
 * and touch drags and the scale detector add to it. clip() renders the image view and cuts the
 * frame's square out of it, so it needs the layout to be measured first.
 */
package com.bellelio.app.bookstore.widget.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪布局：可拖动、双指缩放的图片，上面盖着 ClipImageBorderView 的方框；clip() 返回方框内的图像
 */
public class ClipImageLayout extends RelativeLayout {

    private ImageView imageView;
    /**
     * Shared by the fit, the drag and the pinch; each change is pushed back to the image view.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;

    /**
     * 方框与左右边的距离 单位dp
     */
    private int horizontalPadding = 20;

    private float lastX;
    private float lastY;
    /**
     * Finger count at the last event, or 0 after any lift or cancel, which makes the next move
     * skip its jump.
     */
    private int lastPointerCount;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Converted from dp to pixels once, and used in pixels everywhere after this.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding,
                getResources().getDisplayMetrics());

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        ClipImageBorderView borderView = new ClipImageBorderView(context);
        borderView.setHorizontalPadding(horizontalPadding);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, params);
        // Added after the image, so the frame is drawn on top of it.
        addView(borderView, params);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Scales about the pinch centre, so the point between the fingers stays in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Shows the bitmap scaled to cover the clip square and centred in it. The fit is posted so it
     * runs once the layout has its size.
     */
    public void setImageBitmap(final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        post(new Runnable() {
            @Override
            public void run() {
                // For example, width 400px, padding 40px and a 640x480 bitmap give clipSize 320.
                // The scale is max(0.5, 0.667) = 0.667, so the image becomes about 427x320 with x
                // offset about -13. Each side then covers the frame.
                float clipSize = getWidth() - 2 * horizontalPadding;
                float scale = Math.max(clipSize / bitmap.getWidth(), clipSize / bitmap.getHeight());
                matrix.reset();
                matrix.postScale(scale, scale);
                matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                        (getHeight() - bitmap.getHeight() * scale) / 2);
                imageView.setImageMatrix(matrix);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        // Drags follow the centre of all fingers; it is re-taken at the next move after a finger is
        // added or lifted.
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Centre of two fingers at (100,200) and (300,400) is (200,300). A count change
                // skips the move, so lifting one finger does not make the image jump.
                if (count == lastPointerCount) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    imageView.setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forces a mismatch, so the next move only records its position.
                count = 0;
                break;
        }
        lastX = x;
        lastY = y;
        lastPointerCount = count;
        return true;
    }

    /**
     * 裁剪方框内的图片
     */
    public Bitmap clip() {
        int width = getWidth();
        int height = getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        int clipSize = width - 2 * horizontalPadding;
        // The square sits horizontalPadding from the left and is centred vertically. For example,
        // 400x600 with padding 40 crops 320x320 starting at (40,140).
        return Bitmap.createBitmap(bitmap, horizontalPadding, (height - clipSize) / 2, clipSize, clipSize);
    }
}
