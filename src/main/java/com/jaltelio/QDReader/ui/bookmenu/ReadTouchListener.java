/*
 * Routes every touch on the reading view into the activity's gesture detector, then returns false
 * so the view still handles the event itself.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.MotionEvent;
import android.view.View;

final class ReadTouchListener implements View.OnTouchListener {
	final HtmlReadActivity activity;

	ReadTouchListener(HtmlReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
