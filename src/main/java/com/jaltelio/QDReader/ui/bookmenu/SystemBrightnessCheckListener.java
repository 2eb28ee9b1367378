package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.support.WindowHelper;

final class SystemBrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ReaderMenuController controller;

    SystemBrightnessCheckListener(ReaderMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // The in-memory flag and the stored "1"/"0" setting are both updated before
        // refreshBrightness runs.
        this.controller.reader.systemBrightness = isChecked ? 1 : 0;

        this.controller.activity.getDataAccess().setValue("SettingSystemBrightness", isChecked ? "1" : "0");

        ReaderMenuController.refreshBrightness(this.controller);
        // Checked hands brightness to the system. Unchecked reapplies the reader's own
        // brightnessLevel. Window flags are applied either way.
        if (isChecked) {
            this.controller.reader.windowHelper.useSystemBrightness(this.controller.activity);
            WindowHelper.applyWindowFlags(this.controller.activity.getWindow());
        } else {
            this.controller.reader.windowHelper.setBrightness(this.controller.activity, this.controller.reader.brightnessLevel);
            WindowHelper.applyWindowFlags(this.controller.activity.getWindow());
        }
    }

}
