package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

/**
 * A horizontal line at curY splits the page: the second bitmap shows above it, the first below it.
 * This view always reports auto-scrolling and never flipping.
 */
public final class AutoScrollPageView extends BasePageFlipView
{

    public AutoScrollPageView(Context context)
    {
        super(context);
        // Gradient type 0 is GradientDrawable.LINEAR_GRADIENT; TOP_BOTTOM runs the colors downward
        // from the scroll line.
        shadowDrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        shadowDrawable.setGradientType(0);
    }

    public final void computePageScroll()
    {
    }

    public final float getCurY()
    {
        return curY;
    }

    public final boolean isAutoScrolling()
    {
        return true;
    }

    public final boolean isFlipping()
    {
        return false;
    }

    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(0xffaaaaaa);
        // The save/restore pair keeps the clip to the second bitmap, so the shadow below the line
        // is drawn unclipped.
        canvas.save();
        if (firstBitmap != null && !firstBitmap.isRecycled())
        {
            canvas.drawBitmap(firstBitmap, 0.0F, 0.0F, null);
        }
        // The next page is revealed above the current scroll line
        canvas.clipRect(0.0F, 0.0F, pageWidth, curY);
        if (secondBitmap != null && !secondBitmap.isRecycled())
        {
            canvas.drawBitmap(secondBitmap, 0.0F, 0.0F, null);
        }
        canvas.restore();
        canvas.save();
        // The shadow is a 20-pixel band starting at the truncated scroll line; curY 123.7 gives
        // bounds 123 to 143.
        shadowDrawable.setBounds(0, (int)curY, pageWidth, (int)curY + 20);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    public final void reset()
    {
    }

    public final void setCurY(float f)
    {
        curY = f;
    }

    public final void startAnimation()
    {
    }

    public final void stopAnimation()
    {
    }

    public final void drag(float f, float f1)
    {
    }

    public final boolean onTouch(MotionEvent motionevent)
    {
        return false;
    }

    int shadowColors[] = {
        -2146365167, 1118481
    };
    GradientDrawable shadowDrawable;
    private float curY;
}
