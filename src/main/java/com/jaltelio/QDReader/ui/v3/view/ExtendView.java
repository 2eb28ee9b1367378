/*
 * A vertical container that stacks its visible children and slides its content up or down by
 * scrolling. toggle animates the scroll Y between 0 and the first child's natural height over 500
 * ms, and computeScroll applies each Scroller step until it finishes. While not expanded, the
 * second child gets the view height minus the first child's height; once expanded it gets the full
 * height. It needs exactly sized width and height and at least two children, since onMeasure reads
 * child index 1.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

public class ExtendView extends LinearLayout {

	BaseActivity activity;
	private Scroller scroller;
	/**
	 * Direction of the next toggle, flipped on each accepted call; expanded makes onMeasure give
	 * the second child the full height.
	 */
	boolean expandNext = true;
	boolean expanded;
	
	Runnable hideRunnable = new ExtendViewLayoutRunnable(this);
	
	public ExtendView(Context context) {
		super(context);
		this.activity = (BaseActivity) context;
		scroller = new Scroller(activity);
	}

	public ExtendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity) context;
		scroller = new Scroller(activity);
	}
	
	public final void toggle() {
		// Calls made while an animation is still running are ignored, so a quick second tap cannot
		// reverse a slide halfway.
		if(scroller.isFinished()) {
			// Zero specs are UNSPECIFIED in both directions, giving the first child's natural
			// height.
			getChildAt(0).measure(0, 0);
			int xedge = getChildAt(0).getMeasuredHeight();
			
			if(expandNext) {
				// Example: a first child 120 px tall slides the content up 120 px, scrolling that
				// child out of view.
				scroller.startScroll(0, 0, 0, xedge , 500);
				invalidate();
				expandNext = false;
				expanded = true;
				// Re-runs onMeasure with expanded set, so the second child is sized to the full
				// height.
				requestLayout();
			}else {
				expandNext = true;
				scroller.startScroll(0, xedge, 0, 0 - xedge, 500);
				invalidate();
				// hideRunnable runs after the same 500 ms that the collapse scroll takes.
				postDelayed(hideRunnable, 500);
			}
		}
	}
	
	public final boolean isScrollFinished() {
		return scroller.isFinished();
	}

	public final boolean isExpandNext() {
		return expandNext;
	}

	@Override
	public void computeScroll() {
		// Each step scrolls to the current Y and asks for another frame until the Scroller reports
		// it is done.
		if(scroller.computeScrollOffset()) {
			int x = scroller.getCurrY();
			scrollTo(0, x);
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Ignores the given bounds and any margins: each visible child is placed at x 0 at its
		// measured size, directly below the one before.
		int t1 = 0;
		int count = getChildCount();
		for(int i = 0 ; i < count ; i++) {
			View cur = getChildAt(i);
			if(cur.getVisibility() != View.GONE) {
				int height = cur.getMeasuredHeight();
				View v = cur;
				v.layout(0, t1, v.getMeasuredWidth(), t1 + height);
				t1 += height;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		// Throws IllegalStateException unless both width and height specs are EXACTLY.
		if(widthSpecMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("error mode.");
		}
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		if(heightSpecMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("error mode.");
		}
		
		if(expanded) {
			getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
		}else {
			// Takes the height size; example: 800 px of height with a 120 px first child measures
			// the second child at exactly 680 px.
			int widthSpecSize = MeasureSpec.getSize(heightMeasureSpec);
			int measuredHeight = widthSpecSize - getChildAt(0).getMeasuredHeight();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
			getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
