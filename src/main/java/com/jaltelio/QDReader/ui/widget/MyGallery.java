/*
 * Gallery that takes over a touch gesture only once it moves sideways more than about 20 dp,
 * leaving vertical gestures to its children. It also has no fling momentum.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	private int touchSlop = 0;
	private int scrollState = 0;
	private float downX;
	private float downY;

	private void initTouchSlop(Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		// 20 dp rounded to pixels: at density 1.5 this is (int) 30.5 = 30.
		touchSlop = (int) (20 * density + 0.5f);
	}

	public MyGallery(Context context) {
		super(context);
		initTouchSlop(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = ev.getX();
			downY = ev.getY();
			scrollState = 0;
			// Down, up and cancel events are fed to Gallery's own onTouchEvent while returning
			// false, so the child still receives them too.
			super.onTouchEvent(ev);
			return false;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			super.onTouchEvent(ev);
			return false;
		}

		case MotionEvent.ACTION_MOVE: {
			// scrollState 1 marks a vertical gesture, which is not intercepted again until the
			// next down; 2 marks a horizontal one. The vertical test runs first, so a diagonal
			// move past the slop on both axes counts as vertical.
			if (scrollState != 1) {
				float moveX = ev.getX() - downX;
				float moveY = ev.getY() - downY;

				if (Math.abs(moveY) > touchSlop) {
					scrollState = 1;
					return false;
				}
				if (Math.abs(moveX) > touchSlop) {
					scrollState = 2;
					return true;
				}
			}
			return false;
		}

		default: {
			return false;
		}
		}
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// 去掉惯性
		return false;
	}
}
