/*
 * Page indicator that, when count is above 1, draws a translucent black rounded bar near the
 * bottom, centered horizontally. The bar holds one white dot per item, spaced 14 pixels apart,
 * with the dot at selectedIndex fully opaque and the others dimmed. Both setters only store the
 * value and do not redraw.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DragableCircle extends View {

	Paint bgPaint ;
	Paint dotPaint = new Paint();
	
	private int count;
	
	public final void setCount(int count2) {
		this.count = count2;
		
	}

	private int selectedIndex;
	
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	public DragableCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(Color.WHITE);
		dotPaint.setAntiAlias(true);
		
		bgPaint = new Paint();
		bgPaint .setColor(Color.BLACK);
		bgPaint .setAntiAlias(true);
		bgPaint.setAlpha(100);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(lp) ;
	}

	public DragableCircle(Context context) {
		super(context);
		dotPaint.setColor(Color.WHITE);
		dotPaint.setAntiAlias(true);
		
		bgPaint = new Paint();
		bgPaint .setColor(Color.BLACK);
		bgPaint .setAntiAlias(true);
		bgPaint.setAlpha(100);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(lp) ;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Nothing is drawn for zero or one item.
		if (count > 1) {
			int r = 4;
			int space = 10;
			int b = 14;
			int totalWidth = (count-1)*b;
			
			int thisWidth = getWidth();
			int thisHeight = getHeight();
			// Centers the dot row: with width 300 and count 5 the dots span 56 pixels, so the
			// first center is at x 122 and the last at 178.
			int startX = (thisWidth - totalWidth)/2;
			int startY = thisHeight - space;
			int cornerSpace = 10;
			RectF bgRect = new RectF();
			// The bar reaches 10 pixels past the outer dot centers on every side. Its vertical
			// center is 10 pixels above the bottom edge.
			bgRect.top = startY - cornerSpace;
			bgRect.bottom = startY + cornerSpace;
			bgRect.left = startX - cornerSpace;
			bgRect.right = startX + totalWidth + cornerSpace;
			
			canvas.drawRoundRect(bgRect, 8, 8, bgPaint);
			
			for (int i=0; i<count; i++) {			
				if (i == selectedIndex) {
					dotPaint.setAlpha(255);
				} else {
					dotPaint.setAlpha(100);
				}
				canvas.drawCircle(startX, startY, r, dotPaint);
				startX += b;
			}
		}
	}
}
