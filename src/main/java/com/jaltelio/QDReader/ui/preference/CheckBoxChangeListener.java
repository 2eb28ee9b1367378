package com.jaltelio.QDReader.ui.preference;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The check box of a SeekBarPreference: checked hides the slider and gives -1; unchecked shows
 * the slider again with its current value. The value goes to the change listener.
 */
final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SeekBarPreference preference;

    CheckBoxChangeListener(SeekBarPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int value;
        if (isChecked) {
            SeekBarPreference.getSeekBar(preference).setVisibility(View.GONE);
            SeekBarPreference.getSplashText(preference).setVisibility(View.GONE);
            value = -1;
        } else {
            SeekBarPreference.getSeekBar(preference).setVisibility(View.VISIBLE);
            SeekBarPreference.getSplashText(preference).setVisibility(View.VISIBLE);
            value = SeekBarPreference.getSeekBar(preference).getProgress();
        }
        preference.setProgress(value);
        SeekBarPreference.notifyChangeListener(preference, Integer.valueOf(value));
    }
}
