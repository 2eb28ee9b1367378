package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shared state for page-turn views: two page bitmaps and a page size that stays 480 by 800 until
 * setSize is called.
 */
public abstract class BasePageFlipView extends View
{

    public BasePageFlipView(Context context)
    {
        super(context);
        pageWidth = 480;
        pageHeight = 800;
        curPageBitmap = null;
        nextPageBitmap = null;
        backgroundColor = 0xffaaaaaa;
    }

    /**
     * Stops a running turn, so the next one starts from the new touch.
     */
    public abstract void releaseTouch();

    public abstract boolean isAnimating();

    /**
     * Puts the pages back at rest, as for a page shown without a turn.
     */
    public abstract void clearBackground();

    public final void setBackColor(int i)
    {
        backgroundColor = i;
    }

    public void setSize(int i, int j)
    {
        pageWidth = i;
        pageHeight = j;
    }

    /**
     * Only the references are stored. The views skip drawing a null or recycled bitmap.
     */
    public final void setBitmaps(Bitmap bitmap, Bitmap bitmap1)
    {
        curPageBitmap = bitmap;
        nextPageBitmap = bitmap1;
    }

    /**
     * Records where the touch that decides the turn started.
     */
    public abstract void setTouchPoint(float x, float y);

    /**
     * True when the recorded touch turns back to the previous page.
     */
    public abstract boolean isTurningBack();

    /**
     * Runs the turn to the next page, its bitmaps already set.
     */
    public abstract void flipDone();

    /**
     * Runs the turn back to the previous page, its bitmaps already set.
     */
    public abstract void flipBackDone();

    public abstract boolean handleTouchEvent(MotionEvent motionevent);

    protected int backgroundColor;
    protected Bitmap curPageBitmap;
    protected Bitmap nextPageBitmap;
    protected int pageHeight;
    protected int pageWidth;
}
