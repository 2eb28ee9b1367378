/*
 * Shows the brightness seek bar only while the toggle is unchecked and hides it, taking no layout
 * space, while checked. No setting is saved here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;
import android.view.View;

final class ScreenDisplayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ScreenDisplayActivity activity;

    ScreenDisplayCheckedListener(ScreenDisplayActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton arg0, boolean checked) {
        if (checked) {
            this.activity.brightnessSeekBar.setVisibility(View.GONE);
        } else {
            this.activity.brightnessSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
