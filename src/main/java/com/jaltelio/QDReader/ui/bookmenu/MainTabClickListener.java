/*
 * Click handler for the main tab buttons, chosen by view id. Buttons 1, 2, 3 and 5 set the
 * activity's mainScreen to 0, 4, 2 and 3 and call switchScreen. Only buttons 1 and 3 save that
 * value under "SettingMainScreen", and buttons 2, 3 and 5 track an event named for their screen.
 * Button 4 opens MoreActivity instead and leaves mainScreen unchanged.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C2851753.R;

final class MainTabClickListener implements View.OnClickListener
{
	final MainActivity activity;

	MainTabClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (v.getId() == R.id.main_btn1)
		{
			// The value is stored as text, so this tap saves "0"; the shelf is refreshed before
			// the switch whenever its view exists.
			this.activity.mainScreen = 0;
			ContentHelper.store(this.activity.getDataAccess(), "SettingMainScreen", String.valueOf(this.activity.mainScreen));
			if (this.activity.bookShelfView != null)
				this.activity.bookShelfView.refreshItems();
			this.activity.switchScreen();
		}
		else if (v.getId() == R.id.main_btn2)
		{
			this.activity.mainScreen = 4;
			this.activity.switchScreen();
			this.activity.trackEvent("", "", "", "GetUserCenter", "", this.activity.app.channel);
		}
		else if (v.getId() == R.id.main_btn3)
		{
			this.activity.mainScreen = 2;
			ContentHelper.store(this.activity.getDataAccess(), "SettingMainScreen", String.valueOf(this.activity.mainScreen));
			this.activity.switchScreen();
			this.activity.trackEvent("", "", "", "GetRecommendList", "", this.activity.app.channel);
		}
		else if (v.getId() == R.id.main_btn4)
		{
			// The badge is hidden on every click, but the icon is hidden only while
			// newIconSetting is "0".
			this.activity.redPointIcon.setVisibility(View.GONE);
			if (this.activity.newIconSetting.equalsIgnoreCase("0"))
			{
				// Only the stored setting changes here; the activity's newIconSetting field is not
				// updated in this method.
				ContentHelper.store(this.activity.getDataAccess(), "SettingNewIcon8", "1");
				this.activity.newIconView.setVisibility(View.GONE);
			}
			Intent intent = new Intent();
			intent.setClass( this.activity, MoreActivity.class);
			this.activity.startActivity(intent);
		}
		else if (v.getId() == R.id.main_btn5)
		{
			this.activity.mainScreen = 3;
			this.activity.switchScreen();
			this.activity.trackEvent("", "", "", "GetSearch", "", this.activity.app.channel);
		}
	}
}
