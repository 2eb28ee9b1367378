package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.support.BrightnessController;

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

        this.controller.activity.getDataAccess().saveSetting("SettingSystemBrightness", isChecked ? "1" : "0");

        ReaderMenuController.refreshBrightness(this.controller);
        // Checked hands brightness to the system. Unchecked reapplies the reader's own
        // brightnessLevel. Window flags are applied either way.
        if (isChecked) {
            this.controller.reader.brightnessHelper.restore(this.controller.activity);
            BrightnessController.clearButtonBrightness(this.controller.activity.getWindow());
        } else {
            this.controller.reader.brightnessHelper.setBrightness(this.controller.activity, this.controller.reader.brightness);
            BrightnessController.clearButtonBrightness(this.controller.activity.getWindow());
        }
    }

}
