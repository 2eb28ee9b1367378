/*
 * On a press-down with a non-null window, onTouch calls isShowing on the popup window. It returns
 * false for every event, so the touch is never consumed and still reaches the view's other
 * handlers.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.PopupWindow;

final class ProfileMenuTouchListener implements OnTouchListener {
	private final PopupWindow window;
	final BookStore_UserCenter_Profile profile;
	ProfileMenuTouchListener(BookStore_UserCenter_Profile profile, PopupWindow window){
		this.profile = profile;
		this.window = window;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.window != null) {
				this.window.isShowing();
			}
		}
		return false;
	}

}
