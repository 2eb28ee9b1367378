package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener implements GestureDetector.OnGestureListener {
	final InteractionLayout host;

	FlingListener(InteractionLayout host) {
		this.host = host;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Distances are in pixels and velocity in pixels per second. Leftward or slow swipes, or
		// vertical drift of 200 or more, return false. The method returns true only when execute
		// was called.
		boolean flag = false;
		// a fast, mostly horizontal swipe to the right
		if (host.listener != null && (e2.getX() - e1.getX()) > 200
				&& (Math.abs(e1.getY() - e2.getY())) < 200
				&& Math.abs(velocityX) > 200) {
			flag = true;
			host.listener.execute();
		}
		return flag;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
