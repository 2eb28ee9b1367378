package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jaltelio.QDReader_C2851753.R;

/**
 * Brightness slider shown at the bottom of the reader by ChmToolbar.showBrightness. Moving it
 * sets the window's screen brightness at once, from 0.1 to 1.0.
 */
public final class BrightnessBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    final Activity activity;
    SeekBar seekBar;

    public BrightnessBar(Activity activity) {
        super(activity);
        this.activity = activity;
        setGravity(Gravity.BOTTOM);
        seekBar = new SeekBar(activity);
        seekBar.setMax(100);
        seekBar.setBackgroundResource(R.drawable.box2);
        seekBar.setOnSeekBarChangeListener(this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        addView(seekBar, params);
    }

    /**
     * Moves the slider to the given brightness, 0.0 to 1.0.
     */
    public final void setBrightness(float brightness) {
        seekBar.setProgress((int) (brightness * 100));
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Below 0.1 the screen would go dark, so the slider's low end is held there.
        lp.screenBrightness = Math.max(progress, 10) / 100.0F;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
