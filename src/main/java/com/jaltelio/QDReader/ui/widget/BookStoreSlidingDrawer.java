/*
 * SlidingDrawer whose content is measured to fill the whole drawer and laid out at the top-left
 * corner. After the standard layout, the handle is moved to the right edge and keeps its vertical
 * position. Both measure dimensions must be bounded.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class BookStoreSlidingDrawer extends SlidingDrawer
{

	public BookStoreSlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public BookStoreSlidingDrawer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
	}
	
	@Override
	public boolean isInEditMode()
	{
		// Always reports false, even inside a layout editor.
		return false;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		final View handle = getHandle();
		final View content = getContent();
		int widthSpecSize = right - left;

		int width = handle.getMeasuredWidth();
		int height = handle.getMeasuredHeight();
		// Right-aligns the handle: with a 480-pixel-wide drawer and a 60-pixel handle it spans x
		// 420 to 480, keeping the top and bottom that super.onLayout gave it.
		handle.layout((widthSpecSize - width), handle.getTop(), widthSpecSize, handle.getBottom());

		// The content is placed at the origin with its measured size, replacing the position
		// super.onLayout gave it.
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight() + 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED)
		{
			// Both spec sizes become the drawer's own size and the content's exact size, so an
			// unbounded spec is rejected here.
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = getHandle();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		// the content fills the whole drawer
		getContent().measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSpecSize + 0 + 0, MeasureSpec.EXACTLY));

		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
}
