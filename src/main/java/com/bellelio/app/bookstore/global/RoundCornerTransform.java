/*
 * Glide bitmap transformation that first center-crops an image to the requested output size. It
 * then paints the result into a same-sized ARGB_8888 bitmap through a clamped BitmapShader, drawn
 * as a rounded rectangle. The corner radius is converted to pixels once, at construction, using
 * the system display density.
 */
package com.bellelio.app.bookstore.global;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundCornerTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, used for both the x and y radius of every corner.
     */
    private float radius = 0f;
    public RoundCornerTransform(Context context) {
        // The one-argument constructor defaults to a 4dp radius.
        this(context, 4);
    }

    public RoundCornerTransform(Context context, int dp) {
        super();
        // This uses the system density, not the passed context's. For example, density 2.0 with
        // 4dp gives an 8px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // Cropping first makes the source exactly outWidth by outHeight, so the rounded rectangle
        // spans the whole output.
        toTransform=TransformationUtils.centerCrop(pool,toTransform,outWidth,outHeight);
        return roundBitmap(pool,toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Reuses a pooled bitmap of matching size and config when the pool has one, and otherwise
        // allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP only matters outside the source bounds. The rectangle matches the source size, so
        // each drawn pixel maps to one source pixel.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
