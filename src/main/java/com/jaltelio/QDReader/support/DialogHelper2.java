package com.jaltelio.QDReader.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.PopupWindow;

/**
 * Dialog and popup helpers. Dismissing never throws: an exception from the framework (a window
 * already gone with its activity) is printed and dropped.
 */
public final class DialogHelper2 {

	/**
	 * Dismisses a dialog if it is still showing. A null dialog does nothing.
	 */
	public static void dismissDialog(DialogInterface dialog) {
		if (dialog == null) {
			return;
		}
		try {
			if (dialog instanceof Dialog) {
				Dialog d = (Dialog) dialog;
				if (d.isShowing()) {
					d.dismiss();
				}
			} else {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses a popup window if it is showing. A null popup does nothing.
	 */
	public static void dismissPopup(PopupWindow popupWindow) {
		if (popupWindow == null) {
			return;
		}
		try {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a two-button alert and returns it, or null when the context can no longer show one.
	 */
	public static AlertDialog showDialog(Context context, String title, String message,
			String positiveText, String negativeText,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		return builder.show();
	}
}
