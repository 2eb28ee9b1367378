package com.jaltelio.QDReader.stat;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

/**
 * The reminder choice of the update dialog: every start, or after 1 hour, 4 hours or 1 day. The
 * time before which automatic checks stay silent is stored as SettingUpdateVersionNotifyTime.
 */
final class SpinnerListener implements AdapterView.OnItemSelectedListener {
	final AppUpdater updater;
	private final BaseApplication app;

	SpinnerListener(AppUpdater updater, BaseApplication app) {
		this.updater = updater;
		this.app = app;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		long delay = 0L;
		switch (position) {
		case 1:
			delay = 3600000L;
			break;
		case 2:
			delay = 4 * 3600000L;
			break;
		case 3:
			delay = 24 * 3600000L;
			break;
		default:
			delay = 0L;
			break;
		}
		ContentHelper.store(app.getDataAccess(), "SettingUpdateVersionNotifyTime",
				String.valueOf(System.currentTimeMillis() + delay));
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
