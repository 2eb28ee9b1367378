/*
 * Loads the next page of the user's favorites for ShakeActivity. It raises page, then requests
 * that page with pageSize items. The reply is parsed into the activity's shared json field, and
 * that same object is posted to the handler as message 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ShakeFavorRunnable implements Runnable
{
	final ShakeActivity activity;

	ShakeFavorRunnable(ShakeActivity activity)
	{
		this.activity = activity;
	}

 	public final void run()
 	{ShakeActivity shakeActivity = activity;
 	
 	// page is raised before the URL is built, so a page value of 0 requests pageIndex=1.
 	shakeActivity.page = (1 + shakeActivity.page);
                  String url = "http://api.reader.example/BookStoreAPI/GetUserFavorNew.ashx?pageSize=" + activity.pageSize + "&pageIndex=" + activity.page; 
                  String json = HttpUtil.getString(activity, url);
                  // A null response or unparseable JSON still sends message 1, with json left null,
                  // so the handler learns of the failure.
                  activity.json = null;
                  // Resetting json first keeps an earlier page's reply from being posted again
                  // when this request fails.
                  if (json != null)
                  {
                    try { activity.json = new JSONObject(json); 
                    }
                    catch (JSONException e)
                    {
                      e.printStackTrace();
                    }
                  }
                  Message message = new Message();
                  message.what = 1;
                  // message.obj and activity.json refer to the same object, so the handler can
                  // read either one.
                  message.obj = activity.json;
                  activity.handler.sendMessage(message);
 	}
 }
