/*
 * Recolours images. A drawable is tinted through a wrapped copy, and a bitmap is redrawn through a
 * colour filter into a new ARGB_8888 bitmap of the same size. drawableToBitmap returns the bitmap
 * a drawable already holds or renders the drawable onto a fresh one, so its result can feed toGray
 * or tintBitmap.
 */
package com.raltetix.news.changchunrb.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class ImageTintUtil {

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables that share the same constant state.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Bitmap toGray(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its grey level and leaves alpha unchanged.
        matrix.setSaturation(0);
        return draw(bitmap, new ColorMatrixColorFilter(matrix));
    }

    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        // SRC_IN keeps the source alpha and replaces every colour with the given one, so the shape
        // stays and the fill becomes a single colour.
        return draw(bitmap, new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so each side is clamped to at least 1,
        // because createBitmap rejects sizes of zero or less.
        int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return out;
    }

    private static Bitmap draw(Bitmap src, android.graphics.ColorFilter filter) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(filter);
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
