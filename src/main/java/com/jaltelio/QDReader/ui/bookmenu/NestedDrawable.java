/*
 * A placeholder that draws nothing until innerDrawable is set, then hands drawing to it within the
 * inner drawable's own bounds.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class NestedDrawable extends BitmapDrawable
{

    public NestedDrawable()
    {
    }

    public final void draw(Canvas canvas)
    {
        if (innerDrawable != null)
        {
            innerDrawable.draw(canvas);
        }
    }

    protected Drawable innerDrawable;
}
