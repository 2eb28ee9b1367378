/*
 * Stores the switch state as "1" or "0" under SettingIsPraise, then shows a confirmation toast
 * either way.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CompoundButton;
import android.widget.Toast;

final class PraiseSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final ChapterPraiseView owner;

	PraiseSwitchListener(ChapterPraiseView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.activity.getDataAccess().saveSetting("SettingIsPraise", isChecked ? "1" : "0");
		owner.activity.toaster.show(owner.activity, "设置成功，您可以在设置中心取消", Toast.LENGTH_SHORT);
	}
}
