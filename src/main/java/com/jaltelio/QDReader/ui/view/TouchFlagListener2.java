/*
 * Sets the book-store view's touchLocked while a touch is in progress and clears it on UP or
 * CANCEL.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchFlagListener2 implements View.OnTouchListener {
	final BookStorePage outer;

	TouchFlagListener2(BookStorePage host) {
		outer = host;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if ((motionevent.getAction() == MotionEvent.ACTION_CANCEL) || (motionevent.getAction() == MotionEvent.ACTION_UP))
			BookStorePage.getBookStoreView(outer).touchLocked = false;
		else
			BookStorePage.getBookStoreView(outer).touchLocked = true;
		// Returning false leaves the event to the view's normal touch handling.
		return false;
	}
}
