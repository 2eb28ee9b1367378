/*
 * Opens FeedBackForumActivity for a tapped feedback row, first hiding the activity's red point,
 * and passes the row's JSON "id" as the "rid" extra.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedBackItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final NewFeedBackActivity activity;

	FeedBackItemClickListener(NewFeedBackActivity newfeedbackactivity)
	{
		activity = newfeedbackactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		activity.redPoint.setVisibility(View.GONE);
		Intent intent = new Intent(activity, FeedBackForumActivity.class);
		try
		{
			// The click position indexes feedbackList directly; if the entry lacks "id", the
			// JSONException is printed and no activity starts.
			JSONObject obj = (JSONObject)activity.feedbackList.get(i);
			String s = obj.getString("id");
			intent.putExtra("rid", s);
			activity.startActivity(intent);
		}
		catch(JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
