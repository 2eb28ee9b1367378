/*
 * Shows alert dialogs and toasts. The static helpers show either a one-button message or a short
 * toast. An instance stores the title, message and listeners in fields on each show call, so a
 * reused instance keeps only the values from its latest call. Positive and negative listeners fall
 * back to defaults built around this instance. A neutral button appears only when a neutral
 * listener is passed.
 */
package com.quararex.recommend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public final class DialogUtil {
	
	protected Context context;
	protected String title;
	protected String message;
	/**
	 * Button labels; only the neutral one has a setter.
	 */
	protected String positiveText = "确定";
	protected String negativeText = "取消";
	protected String neutralText = "其余";
	
	/**
	 * The default listeners are given this instance.
	 */
	private DialogInterface.OnClickListener defaultPositiveListener = new PositiveClickListener(
			this);
	private DialogInterface.OnClickListener defaultNegativeListener = new NegativeClickListener(
			this);
	protected DialogInterface.OnClickListener positiveListener;
	protected DialogInterface.OnClickListener negativeListener;
	protected DialogInterface.OnClickListener neutralListener;

	public static void showMessage(Context context, String text) {
		// A null listener on the single button.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(text)
				.setPositiveButton("确定", null).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	public DialogUtil(Context paramContext) {
		context = paramContext;
	}
	
	public final void setNeutralText(String text) {
		neutralText = text;
	}

	public final void show(String title, String message,
			DialogInterface.OnClickListener positiveListener) {
		// Passing no neutral listener leaves out the neutral button.
		show(title, message, positiveListener, null);
	}

	public final void show(String title, String message,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener neutralListener) {
		this.title = title;
		this.message = message;
		this.positiveListener = positiveListener;
		// Callers cannot supply a negative listener: it is cleared here and then set to the
		// default.
		this.negativeListener = null;
		this.neutralListener = neutralListener;
		if (this.positiveListener == null) {
			this.positiveListener = this.defaultPositiveListener;
		}
		if (this.negativeListener == null) {
			this.negativeListener = this.defaultNegativeListener;
		}
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		AlertDialog.Builder dialogBuilder = localBuilder.setTitle(title)
				.setMessage(message);
		// Both listeners were given non-null defaults above, so these checks always pass and both
		// the positive and negative buttons are added.
		if (this.negativeListener != null) {
			dialogBuilder.setPositiveButton(this.positiveText,
					this.positiveListener);
		}
		if (this.positiveListener != null) {
			dialogBuilder.setNegativeButton(this.negativeText,
					this.negativeListener);
		}
		if (neutralListener != null) {
			dialogBuilder.setNeutralButton(this.neutralText,
					this.neutralListener);
		}
		// localBuilder and dialogBuilder are the same builder, because AlertDialog.Builder setters
		// return the builder itself.
		localBuilder.create().show();
	}

}
