/*
 * Applies a background balance result to CPAActivity on the main thread, reached through
 * CPAActivity.getHandler. Message 1 carries a JSONObject or null. The handler hides the list
 * spinner, then shows a network-failure toast for null, asks for login when Result is -1, or
 * writes the balance into the title.
 */
package com.jaltelio.QDReader.cpa;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.support.ConfigLoader;

import org.json.JSONObject;
import android.view.View;

final class BalanceHandler extends Handler
{
	BalanceHandler(CPAActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// Hidden before any check, so the spinner goes away on every outcome, including null
			// and parse errors.
			activity.progressBar.setVisibility(View.GONE);
			JSONObject jobj = (JSONObject)msg.obj;
			try
			{
				if (jobj == null)
				{
					Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
					break;
				}
				// getInt and getJSONObject throw JSONException when a key is missing; the catch
				// below then swallows it and the title stays hidden.
				if (jobj.getInt("Result") == -1)
				{
	                activity.requireLogin();
					break;
				}
				String balance = jobj.getJSONObject("Data").getString("Balance");
				String enable = (new ConfigLoader(activity)).getCloudSetting("EnableCPABalance");
				// The literal is compared first, so a missing setting (null) gives false. The
				// title stays hidden, as startLoading left it, unless the setting is "1" in any
				// case.
				if ("1".equalsIgnoreCase(enable))
				{
					activity.titleView.setText((new StringBuilder("阅读币:")).append(balance).toString());
					activity.titleView.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
			break;
		}
	}

    final CPAActivity activity;
}
