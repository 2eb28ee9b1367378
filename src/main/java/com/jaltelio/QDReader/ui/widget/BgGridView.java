/*
 * GridView that paints a divider bitmap under each row slot before its children draw. The dividers
 * start from the first visible child's top and step by that child's height down to the view's
 * bottom. The bitmap is decoded on first draw.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.jaltelio.QDReader_C2851753.R;

public class BgGridView extends GridView
{
	int selectedPosition = -1;
	
	private Bitmap splitBitmap; 
	Rect splitRect = new Rect();

	public BgGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(true);
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The bitmap is decoded again whenever it is null or recycled, so drawing never uses a
		// recycled bitmap.
		if (splitBitmap == null || splitBitmap.isRecycled()) {
			splitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split);
		}
		int vbCount = getChildCount();
		
		// draw a split line at the bottom of every row
		if (vbCount > 0) {
			int listTop = 0;
			if (vbCount > 0) {
				listTop = getChildAt(0).getTop();
			}
			int listBottom = getHeight();
			int rectW = getWidth();
			int sW = splitBitmap.getWidth();
			int sH = splitBitmap.getHeight();
			int itemHeight = getChildAt(0).getHeight();
			// Each divider's bottom edge sits on a row boundary. With a first top of -20, row
			// height 100 and bitmap height 2, dividers start at 78, 178, 278 and so on until
			// getHeight(). Every row is taken to be as tall as the first child.
			int startY = listTop + itemHeight - sH;
			for (;startY<listBottom;startY+=itemHeight) {
				splitRect.set(0, startY, rectW, startY+sH);
				canvas.drawBitmap(splitBitmap, null, splitRect, null);
			}
		}
		
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
   
	
}
