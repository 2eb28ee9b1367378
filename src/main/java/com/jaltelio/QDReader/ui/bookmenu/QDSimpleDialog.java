package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A plain notice dialog: a title, a notice text and a row of buttons. Only the first btnNum
 * buttons are shown; each one closes the dialog before its listener runs.
 */
public class QDSimpleDialog extends Dialog
{
	private final TextView titleText;
	private final TextView noticeText;
	private final LinearLayout buttonBar;
	private final ArrayList<Button> buttons = new ArrayList<Button>();
	private int btnNum = -1;

	public QDSimpleDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);
		this.titleText = new TextView(context);
		this.titleText.setTextSize(18);
		root.addView(this.titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ScrollView scroll = new ScrollView(context);
		this.noticeText = new TextView(context);
		scroll.addView(this.noticeText);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1));
		this.buttonBar = new LinearLayout(context);
		this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(this.buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	public final void setTitle(String title)
	{
		this.titleText.setText(title);
	}

	public final void setNoticeText(String text)
	{
		this.noticeText.setText(text);
	}

	public final void addButton(String text, View.OnClickListener listener)
	{
		this.buttons.add(addClosingButton(this.buttonBar, text, new Runnable()
		{
			public void run()
			{
				dismiss();
			}
		}, listener));
	}

	/**
	 * Adds a button to a bar of equal-width buttons (here and in QDPopupWindow); a click runs
	 * close, then the listener, if there is one.
	 */
	static Button addClosingButton(LinearLayout bar, String text, final Runnable close, final View.OnClickListener listener)
	{
		Button button = new Button(bar.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close.run();
				if (listener != null)
					listener.onClick(v);
			}
		});
		bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public final void setBtnNum(int num)
	{
		this.btnNum = num;
	}

	@Override
	public void show()
	{
		for (int i = 0; i < this.buttons.size(); i++)
			this.buttons.get(i).setVisibility(this.btnNum < 0 || i < this.btnNum ? View.VISIBLE : View.GONE);
		super.show();
	}
}
