/*
 * Flow layout that places visible children left to right and wraps to a new line when the next
 * child would pass the width. onMeasure measures each child at its natural size and stores the
 * line height in lineHeight. onLayout repeats the same walk using that stored height, so it
 * depends on onMeasure having run first. Children must carry FlowLayoutParams, whose spacings add
 * the gap after each child and the extra height of each line.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PredicateLayout extends ViewGroup
{
	/**
	 * Set by onMeasure to the tallest child plus vertical spacing; onLayout advances by this on
	 * every wrap, so every line has the same height.
	 */
	private int lineHeight;

	public PredicateLayout(Context context)
	{
		super(context);
	}

	public PredicateLayout(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutparams)
	{
		return layoutparams instanceof FlowLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		// Children without their own parameters get a 1-pixel gap on each axis.
		return new FlowLayoutParams(1, 1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int count = getChildCount();
		int width = right - left;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			// Gone children take no space.
			if (child.getVisibility() != View.GONE)
			{
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				FlowLayoutParams flowlayoutparams = (FlowLayoutParams) child.getLayoutParams();
				// wrap to the next line when the child does not fit
				if (xpos + childWidth > width)
				{
					xpos = getPaddingLeft();
					ypos += lineHeight;
				}
				child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
				xpos += childWidth + flowlayoutparams.horizontalSpacing;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Wrapping needs a bounded width.
		assert android.view.View.MeasureSpec.getMode(widthMeasureSpec) != android.view.View.MeasureSpec.UNSPECIFIED;
		int width = (android.view.View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
		int height = (android.view.View.MeasureSpec.getSize(heightMeasureSpec)) - getPaddingTop() - getPaddingBottom();
		int count = getChildCount();
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();
		int maxLineHeight = 0;
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
			{
				continue;
			}
			FlowLayoutParams flowlayoutparams = (FlowLayoutParams) child.getLayoutParams();
			// Children are measured unconstrained, so each takes its natural size whatever width
			// is available.
			child.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// This is a running maximum over all children so far, not per line, so each wrap
			// advances ypos by the tallest item seen yet.
			maxLineHeight = Math.max(maxLineHeight, childHeight + flowlayoutparams.verticalSpacing);
			if (xpos + childWidth > width)
			{
				xpos = getPaddingLeft();
				ypos += maxLineHeight;
			}
			xpos += childWidth + flowlayoutparams.horizontalSpacing;
		}

		lineHeight = maxLineHeight;
		int measuredHeight;
		// UNSPECIFIED takes the content height. AT_MOST is capped at the
		// available height. Otherwise the spec size minus padding is used.
		if (android.view.View.MeasureSpec.getMode(heightMeasureSpec) == android.view.View.MeasureSpec.UNSPECIFIED)
		{
			measuredHeight = ypos + maxLineHeight;
		}
		else if (android.view.View.MeasureSpec.getMode(heightMeasureSpec) == android.view.View.MeasureSpec.AT_MOST && ypos + maxLineHeight < height)
		{
			// Example: AT_MOST 500 with no padding and content ending at 300 measures 300; content
			// ending at 600 falls through to 500.
			measuredHeight = ypos + maxLineHeight;
		}
		else
		{
			measuredHeight = height;
		}
		// The measured width is the spec size minus the horizontal padding.
		setMeasuredDimension(width, measuredHeight);
	}
}
