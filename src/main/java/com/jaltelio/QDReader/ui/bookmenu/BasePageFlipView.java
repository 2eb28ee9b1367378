package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shared state for page-turn views: two page bitmaps and a page size that stays 480 by 800 until
 * setPageSize is called.
 */
public abstract class BasePageFlipView extends View
{

    public BasePageFlipView(Context context)
    {
        super(context);
        pageWidth = 480;
        pageHeight = 800;
        firstBitmap = null;
        secondBitmap = null;
        backgroundColor = 0xffaaaaaa;
    }

    public abstract void computePageScroll();

    public abstract boolean isAutoScrolling();

    public abstract boolean isFlipping();

    public abstract void reset();

    public final void setPageBackgroundColor(int i)
    {
        backgroundColor = i;
    }

    public void setPageSize(int i, int j)
    {
        pageWidth = i;
        pageHeight = j;
    }

    /**
     * Only the references are stored. The auto-scroll view skips drawing a null or recycled
     * bitmap.
     */
    public final void setPageBitmaps(Bitmap bitmap, Bitmap bitmap1)
    {
        firstBitmap = bitmap;
        secondBitmap = bitmap1;
    }

    public abstract void startAnimation();

    public abstract void stopAnimation();

    public abstract boolean onTouch(MotionEvent motionevent);

    public abstract void drag(float f, float f1);

    protected int backgroundColor;
    protected Bitmap firstBitmap;
    protected Bitmap secondBitmap;
    protected int pageHeight;
    protected int pageWidth;
}
