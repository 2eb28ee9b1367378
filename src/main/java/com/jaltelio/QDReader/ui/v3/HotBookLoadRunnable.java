package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class HotBookLoadRunnable implements Runnable
{
	final HotBookActivity activity;

	HotBookLoadRunnable(HotBookActivity activity)
	{
		this.activity = activity;
	}

 	public final void run()
 	{
 		// The page number is appended directly, so url must end where the page value belongs.
 		String url = activity.url + activity.page;

 		String json = HttpUtil.getString(activity, url);
        JSONObject obj;
        if (json != null)
          try {
				obj = new JSONObject(json);
				// Result 0 is posted as message 0 with the reply. A null response, bad JSON or any
				// other Result is posted as message 0 with no reply, which the handler shows as a
				// failure.
				if (obj.optInt("Result") == 0) {
					Message message = new Message();
				    message.what = 0;
				    message.obj = obj;
				    activity.handler.sendMessage(message);
				    return;
				}
        	
        } catch (JSONException e) {
			e.printStackTrace();
		}
		// The footer tap moved to this page before loading it, so it steps back and the next tap
		// asks for the same page again instead of skipping it.
		activity.page = activity.page - 1;
		activity.handler.sendEmptyMessage(0);

 	}
}
