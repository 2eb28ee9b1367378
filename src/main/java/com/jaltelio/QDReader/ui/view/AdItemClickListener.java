/*
 * Routes clicks inside AdView by view id. The notice close icon hides the view. The notice text
 * opens the daily reading screen. The close button closes the ad position and clears the view. Any
 * other id is treated as an index into the owner's adItems.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.DailyReadingActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AdItemClickListener implements View.OnClickListener
{
	AdItemClickListener(AdView adView)
	{
		owner = adView;
	}

	public final void onClick(View view)
	{
		if (view.getId() == R.id.noticepush_close)
		{
			owner.setVisibility(View.GONE);
			return;
		}
		if (view.getId() == R.id.noticepush_text)
		{
			Intent intent = new Intent();
			intent.setClass(owner.activity, DailyReadingActivity.class);
			owner.activity.startActivity(intent);
			return;
		}
		// 999 is the id AdView gives its close button in loadAds.
		if (view.getId() == 999)
		{
			owner.activity.app.closeAdPosition(owner.positionMark);
			owner.removeAllViews();
			owner.setVisibility(View.GONE);
			return;
		}
		// other ids are indexes into the ad list
		try
		{
			// Image and text ad views get their list index as id, so an index past the list's end
			// throws here and is only logged.
			owner.handleAction(owner.adItems.getJSONObject(view.getId()));
			return;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
	}

	final AdView owner;
}
