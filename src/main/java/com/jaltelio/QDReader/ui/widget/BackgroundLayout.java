/*
 * LinearLayout that paints the MainActivity's split bitmap along its bottom edge, stretched to
 * full width at the bitmap's own height, and then draws its children over it.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;

public final class BackgroundLayout extends LinearLayout
{
	
	MainActivity activity;
	Rect bgRect = new Rect();
	
	public BackgroundLayout(Context context)
	{
		super(context);
		// Only a MainActivity context works here; any other context makes this cast throw
		// ClassCastException.
		activity = (MainActivity)context;
	}
	
	@Override
	protected final void dispatchDraw(Canvas canvas) {
		Bitmap b = activity.getSplitBitmap();
		int bH = b.getHeight();
		bgRect.set(0, getHeight() - bH, getWidth(), getHeight());
		canvas.drawBitmap(b, null, bgRect, null);
		super.dispatchDraw(canvas);
	}
}
