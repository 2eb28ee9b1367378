/*
 * Gesture callbacks for the reading screen in which only a single tap has an effect. A tap inside
 * the central cell of a three-by-three screen grid toggles the toolbar unless a setting turns this
 * off. Every callback returns false, so no gesture is consumed.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltelio.QDReader.model.CoverInfo;

final class ReadGestureListener implements GestureDetector.OnGestureListener {
	final HtmlReadActivity activity;

	ReadGestureListener(HtmlReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		CoverInfo coverInfo;
		// The bounds are strict: on a 720 px wide screen, x must lie strictly between 240 and 480,
		// and y follows the same rule against the height.
		if ((e.getX() > this.activity.screenWidth / 3) && (e.getX() < 2 * (this.activity.screenWidth / 3)) && (e.getY() > this.activity.screenHeight / 3) && (e.getY() < 2 * (this.activity.screenHeight / 3))) {
			coverInfo = this.activity.getDataAccess().getSetting("SettingPopMenu");
			// A missing setting counts as "0", so the toolbar toggles by default; any other stored
			// value disables the tap.
			if (coverInfo == null || coverInfo.localPath.equalsIgnoreCase("0")) {
				this.activity.toolbar.toggle();
			}
		}
		return false;
	}
}
