/*
 * Builds a bottom-aligned panel from the percentdialog layout for jumping to a reading position.
 * It holds a seek bar whose 1000 steps map to a percent at 0.1 per step, a text field, a confirm
 * view, and previous and next chapter buttons. The constructor wires one helper listener to each
 * control. Those helpers read this panel's fields and call back into the hosting TextReadActivity.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

public final class BrightnessCheckListener extends LinearLayout {

	TextReadActivity activity;;
	SeekBar seekBar;
	EditText percentInput;
	TextView confirmView;
	Button prevButton;;
	Button nextButton;
	
	Handler handler = new Handler();
	Runnable pendingSeek = new PercentSeekTask(this);
	/**
	 * Read by PercentSeekTask, which applies the seek bar position only after 600 ms have passed
	 * since this time.
	 */
	long lastChangeTime;

	public BrightnessCheckListener(Context context) {
		super(context);

		// The context must be a TextReadActivity, or this cast throws ClassCastException.
		activity = (TextReadActivity) context;

		setGravity(Gravity.BOTTOM);

		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.percentdialog, null);

		seekBar = (SeekBar) layout.findViewById(R.id.seekBar1);
		// 1000 steps give one decimal place of percent, so progress 537 stands for 53.7%.
		seekBar.setMax(1000);
		percentInput = (EditText) layout.findViewById(R.id.percent);
		confirmView = (TextView) layout.findViewById(R.id.queding);
		prevButton = (Button) layout.findViewById(R.id.btnPrev);
		nextButton = (Button) layout.findViewById(R.id.btnNext);
		
        prevButton.setText(activity.getResources().getString(R.string.shangyizhangjie));
        nextButton.setText(activity.getResources().getString(R.string.xiayizhangjie));
		seekBar.setOnSeekBarChangeListener(new PercentSeekBarListener(this));

		confirmView.setOnClickListener(new PercentConfirmListener(this));
		prevButton.setOnClickListener(new TimeClickListener(this));
		nextButton.setOnClickListener(new FinishTimeHolder(this));

		String text = (String.valueOf(seekBar.getProgress()));
		percentInput.setText(text);

		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setBackgroundResource(R.drawable.box);
		layout.getBackground().setAlpha(240);
		layout.setGravity(Gravity.CENTER);
		params.setMargins(10, 10, 10, 10);
		addView(layout, params);
	}

	public void setPercent(float progress) {
		// The percent becomes steps by truncation: 12.34 gives 123.
		int n = (int) (progress * 10);
		seekBar.setProgress(n);
		// The text comes from the bar rather than from the argument, so it shows the truncated and
		// range-limited value.
		percentInput.setText(seekBar.getProgress() * 0.1f + "");
	}
}
