package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.bookmenu.AnimListener;

/**
 * Horizontal pager: its children are laid side by side, one screen wide each, and a sideways drag
 * or fling moves to the neighbouring screen. The OnTabChangeListener hears the screen reached
 * (onTabSelected) and the scroll offset while moving (onScrollChanged).
 */
public class DragableSpace extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentScreen = 0;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private float lastMotionY;
	private int touchSlop;
	private OnTabChangeListener tabChangeListener;
	private AnimListener animFinishListener;
	private boolean animating = false;

	public DragableSpace(Context context) {
		super(context);
		init(context);
	}

	public DragableSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void setOnTabChangeListener(OnTabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	public final void setAnimFinishListener(AnimListener listener) {
		this.animFinishListener = listener;
	}

	public final int getCurrentIndex() {
		return currentScreen;
	}

	public final View getCurrentView() {
		return getChildAt(currentScreen);
	}

	/**
	 * Brings the current index back into the children's range, e.g. after pages were removed.
	 */
	public final void clampIndex() {
		int max = Math.max(0, getChildCount() - 1);
		if (currentScreen > max)
			currentScreen = max;
		if (currentScreen < 0)
			currentScreen = 0;
	}

	/**
	 * Jumps to a screen without animation and reports it to the listener.
	 */
	public final void setCurrentScreen(int index) {
		currentScreen = Math.max(0, Math.min(index, Math.max(0, getChildCount() - 1)));
		if (!scroller.isFinished())
			scroller.abortAnimation();
		scrollTo(currentScreen * getWidth(), 0);
		invalidate();
		if (tabChangeListener != null)
			tabChangeListener.onTabSelected(currentScreen);
	}

	/**
	 * Scrolls to a screen; the AnimListener hears when it is reached.
	 */
	public final void showScreenWithAnim(int index) {
		snapToScreen(index);
	}

	/**
	 * Lays the pages out again at the current screen, e.g. after the width changed.
	 */
	public final void refreshLayout() {
		requestLayout();
		scrollTo(currentScreen * getWidth(), 0);
		invalidate();
	}

	/**
	 * Drops a drag in progress and settles on the current screen.
	 */
	public final void clearState() {
		touchState = TOUCH_STATE_REST;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		if (!scroller.isFinished())
			scroller.abortAnimation();
		scrollTo(currentScreen * getWidth(), 0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		scrollTo(currentScreen * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST)
			return true;
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Only a drag that is more sideways than upright takes the touch from the child.
			int xDiff = (int) Math.abs(x - lastMotionX);
			int yDiff = (int) Math.abs(y - lastMotionY);
			if (xDiff > touchSlop && xDiff > yDiff)
				touchState = TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			lastMotionY = y;
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;
		}
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			scrollTo(target, 0);
			if (tabChangeListener != null)
				tabChangeListener.onScrollChanged(target);
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				snapToDestination();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			touchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0)
			return;
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, Math.max(0, getChildCount() - 1)));
		boolean changed = whichScreen != currentScreen;
		currentScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		animating = true;
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		invalidate();
		if (delta == 0) {
			onScrollFinished();
		}
		if (changed || delta != 0) {
			if (tabChangeListener != null)
				tabChangeListener.onTabSelected(currentScreen);
		}
	}

	private void onScrollFinished() {
		if (animating) {
			animating = false;
			if (animFinishListener != null)
				animFinishListener.animFinished(currentScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			if (tabChangeListener != null)
				tabChangeListener.onScrollChanged(scroller.getCurrX());
			postInvalidate();
		} else {
			onScrollFinished();
		}
	}
}
