/*
 * Shows the activity's popup window anchored to the page view at the bottom, centred horizontally
 * and offset by the page view's left and top; any exception is printed and ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.Gravity;

final class PopupShowRunnable implements Runnable{
	final TextReadActivity activity;
	PopupShowRunnable(TextReadActivity activity){
		this.activity = activity;
	}

	public final void run() {
        try {
            activity.popupWindow.showAtLocation(activity.pageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
            		activity.pageView.getLeft() , activity.pageView.getTop());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

}
