/*
 * Shows an auto-scrolling page. The next page covers the current one from the top down to a scroll
 * line at curY, and a 20-pixel gradient shadow is drawn just below that line. The line moves only
 * through setScrollOffset followed by a redraw. The touch and turn methods do nothing.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

public final class AutoScrollPageView extends BasePageFlipView
{

    public AutoScrollPageView(Context context)
    {
        super(context);
        // TOP_BOTTOM runs the colors downward from the scroll line.
        shadowDrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    public final void computePageScroll()
    {
    }

    public final float getScrollOffset()
    {
        return curY;
    }

    public final boolean isAutoScrolling()
    {
        return true;
    }

    public final boolean isAnimating()
    {
        return false;
    }

    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(0xffaaaaaa);
        canvas.save();
        // The current page is drawn whole and before any clip, so it shows wherever the next page
        // does not cover it.
        if (curPageBitmap != null && !curPageBitmap.isRecycled())
        {
            canvas.drawBitmap(curPageBitmap, 0.0F, 0.0F, null);
        }
        // The next page is revealed above the current scroll line
        canvas.clipRect(0.0F, 0.0F, pageWidth, curY);
        if (nextPageBitmap != null && !nextPageBitmap.isRecycled())
        {
            canvas.drawBitmap(nextPageBitmap, 0.0F, 0.0F, null);
        }
        // Restoring drops the clip before the shadow is drawn. The shadow lies below curY, so
        // under the clip it would be cut away completely.
        canvas.restore();
        canvas.save();
        // With curY at 300 the band covers rows 300 to 319. The casts truncate fractional offsets.
        shadowDrawable.setBounds(0, (int)curY, pageWidth, (int)curY + 20);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    public final void clearBackground()
    {
    }

    public final void setScrollOffset(float f)
    {
        // curY starts at 0, so until an offset is set none of the next page shows and the shadow
        // sits at the top edge.
        curY = f;
    }

    public final void flipDone()
    {
    }

    public final void releaseTouch()
    {
    }

    public final void setTouchPoint(float f, float f1)
    {
    }

    /**
     * The scroll only runs forward.
     */
    public final void flipBackDone()
    {
    }

    public final boolean isTurningBack()
    {
        return false;
    }

    public final boolean handleTouchEvent(MotionEvent motionevent)
    {
        return false;
    }

    int shadowColors[] = {
        -2146365167, 1118481
    };
    GradientDrawable shadowDrawable;
    private float curY;
}
