/*
 * Draws the crop frame over an image: four semi-transparent black rectangles cover everything
 * outside a centered square, and a border line outlines the square. The square's side is the view
 * width minus twice horizontalPadding, recomputed on every draw from the current size.
 */
package com.bellelio.app.bookstore.widget.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 用于设置边界的视图树
 */
public class ClipImageBorderView extends View {
    /**
     * 水平方向与View的边距
     */
    private int horizontalPadding;
    /**
     * 垂直方向与View的边距
     */
    private int verticalPadding;
    /**
     * 绘制的矩形的宽度
     */
    private int clipSize;

    private Paint paint;
    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int borderWidth = 1;

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        clipSize = getWidth() - 2 * horizontalPadding;
        // Centers the square vertically: a 1080x1920 view with padding 20 gives clipSize 1040 and
        // verticalPadding 440, so the frame spans 20,440 to 1060,1480.
        verticalPadding = (getHeight() - clipSize) / 2;

        // The side strips run the full height and the top and bottom strips fit only between them,
        // so the four rectangles cover the outside without overlapping.
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Style.FILL);

        // 绘制左边1
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // 绘制右边2
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);

        // 绘制上边3
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
                verticalPadding, paint);

        // 绘制下边4
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
                getWidth() - horizontalPadding, getHeight(), paint);

        // The single Paint is reused, so its color, stroke width and style must switch from fill
        // to stroke before the border is drawn.
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Style.STROKE);

        canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding,
                getHeight() - verticalPadding, paint);
    }

    /**
     * Does not redraw; the new padding takes effect on the next onDraw.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Converts the 1 dp default to pixels with truncation: density 3.0 gives 3 px and 1.5
        // gives 1 px.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth,
                getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);
    }
}
