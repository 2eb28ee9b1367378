package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small centred popup with a title, a message and buttons. Each button closes the popup
 * before its listener runs.
 */
public class QDPopupWindow extends PopupWindow
{
	private final Activity activity;
	private final TextView titleText;
	private final TextView messageText;
	private final LinearLayout buttonBar;

	public QDPopupWindow(Activity activity)
	{
		super(activity);
		this.activity = activity;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
		root.setPadding(20, 20, 20, 20);
		this.titleText = new TextView(activity);
		this.titleText.setTextColor(Color.WHITE);
		this.titleText.setTextSize(18);
		root.addView(this.titleText);
		this.messageText = new TextView(activity);
		this.messageText.setTextColor(Color.WHITE);
		root.addView(this.messageText);
		this.buttonBar = new LinearLayout(activity);
		this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(this.buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public final void setTitle(String title)
	{
		this.titleText.setText(title);
	}

	public final void setMessage(String message)
	{
		this.messageText.setText(message);
	}

	public final void addButton(String text, View.OnClickListener listener)
	{
		QDSimpleDialog.addClosingButton(this.buttonBar, text, new Runnable()
		{
			public void run()
			{
				dismiss();
			}
		}, listener);
	}

	/**
	 * Shows the popup centred over the activity's window; a finishing activity shows nothing.
	 */
	public final void show()
	{
		if (!this.activity.isFinishing())
			showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
