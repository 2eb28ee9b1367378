package com.jaltelio.QDReader.cpa;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

import org.json.JSONObject;

/**
 * Loads the account's reading-coin balance shown in the title; the JSON (or null) goes to the
 * activity's handler as message 1.
 */
final class CPAListLoader implements Runnable
{
	CPAListLoader(CPAActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		JSONObject json = null;
		try
		{
			String text = HttpUtil.getString(activity, "http://api.reader.example/api/GetQDB.ashx");
			if (text != null && text.length() > 0)
				json = new JSONObject(text);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = json;
		CPAActivity.getHandler(activity).sendMessage(msg);
	}

	final CPAActivity activity;
}
