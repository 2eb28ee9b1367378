/*
 * Wraps one bitmap as a Drawable that paints it unscaled at the canvas origin and reports the
 * bitmap's own size as both its intrinsic and minimum size. Alpha and color filter settings are
 * ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public final class BitmapHolderDrawable extends Drawable
{

    public BitmapHolderDrawable(Bitmap bitmap1)
    {
        bitmap = bitmap1;
    }

    public final void draw(Canvas canvas)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        }
    }

    public final int getIntrinsicHeight()
    {
        // Unlike draw, the size getters use the bitmap without a null check, so it must be
        // non-null when they are called.
        return bitmap.getHeight();
    }

    public final int getIntrinsicWidth()
    {
        return bitmap.getWidth();
    }

    public final int getMinimumHeight()
    {
        return bitmap.getHeight();
    }

    public final int getMinimumWidth()
    {
        return bitmap.getWidth();
    }

    public final int getOpacity()
    {
        return -3;
    }

    public final void setAlpha(int i)
    {
    }

    public final void setColorFilter(ColorFilter colorfilter)
    {
    }

    private final Bitmap bitmap;
}
