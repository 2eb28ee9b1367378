/*
 * Dismisses the reading popup on touches and never consumes the event.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.support.DialogHelper2;

final class TextReadOutsideTouchListener implements View.OnTouchListener{
	final TextReadActivity activity;
	TextReadOutsideTouchListener(TextReadActivity activity){
		this.activity = activity;
	}
	public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The Rect stays empty, so contains is false for every point and each touch reaching this
        // listener dismisses the popup.
        Rect rect = new Rect();
        if (!rect.contains(x, y)) {
            DialogHelper2.dismissPopup(activity.popupWindow);
        }
        return false;
    }
}
