/*
 * Receives results from the background tasks on the handler's thread. Message 1 carries last-page
 * info from LastPageInfoTask, 2 carries auto-buy info from AutoBuyInfoTask, and 3 carries the
 * reply to an auto-buy toggle. A null obj means the request failed. For messages 1 and 2, a
 * nonzero Result only shows its Message text, and the JSON is still stored and bound.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

final class ShowBookHandler extends Handler
{
	final ShowBookLastPageView owner;

	ShowBookHandler(ShowBookLastPageView lastPageView)
	{
		super();
		owner = lastPageView;
	}

	@Override
	public final void handleMessage(Message message)
	{
		JSONObject json;
		switch (message.what)
		{
		default:
			return;
		case 1:
			json = (JSONObject)message.obj;
			Log.d("QDReader", "末页信息====" + json);
			try
			{
				if (json == null)
				{
					Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
					return;
				}
				// A reply without Result throws here and is handled below as a load failure.
				if (json.getInt("Result") != 0)
					Toast.makeText(owner.activity, json.getString("Message"), Toast.LENGTH_LONG).show();
				owner.bookInfo = json;
				ShowBookLastPageView.bindBookInfo(owner);
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				return;
			}
		case 2:
			json = (JSONObject)message.obj;
			try
			{
				if (json == null)
				{
					Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
					return;
				}
				if (json.getInt("Result") != 0)
					Toast.makeText(owner.activity, json.getString("Message"), Toast.LENGTH_LONG).show();
				owner.autoBuyInfo = json;
				ShowBookLastPageView.bindBookInfo(owner);
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				return;
			}
		case 3:
			json = (JSONObject)message.obj;
			try
			{
				if (json == null)
				{
					Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
					// re-sync the checkbox with the stored state without triggering its listener
					owner.autoBuyCheckBox.setOnCheckedChangeListener(null);
					owner.autoBuyCheckBox.setChecked(owner.autoBuyState == 1);
					owner.autoBuyCheckBox.setOnCheckedChangeListener(owner.checkedChangeListener);
					return;
				}
				if (json.getInt("Result") != 0)
					Toast.makeText(owner.activity, json.getString("Message"), Toast.LENGTH_LONG).show();
				// Any non-null reply flips autoBuyState, whatever its Result. For example, a reply
				// with Result 1 shows the error message and then the success toast. A state other
				// than 0 or 1 is left unchanged.
				if (owner.autoBuyState == 0)
				{
					owner.autoBuyState = 1;
					owner.autoBuyCheckBox.setOnCheckedChangeListener(null);
					owner.autoBuyCheckBox.setChecked(owner.autoBuyState == 1);
					owner.autoBuyCheckBox.setOnCheckedChangeListener(owner.checkedChangeListener);
					Toast.makeText(owner.activity, "设置自动订阅成功", Toast.LENGTH_LONG).show();
					return;
				}
				if (owner.autoBuyState == 1)
				{
					owner.autoBuyState = 0;
					owner.autoBuyCheckBox.setOnCheckedChangeListener(null);
					owner.autoBuyCheckBox.setChecked(owner.autoBuyState == 1);
					owner.autoBuyCheckBox.setOnCheckedChangeListener(owner.checkedChangeListener);
					Toast.makeText(owner.activity, "取消自动订阅成功", Toast.LENGTH_LONG).show();
				}
				return;
			}
			catch (Exception e)
			{
				// Any exception, such as a reply missing Result, leaves autoBuyState as it was and
				// resets the checkbox to match it.
				e.printStackTrace();
				Toast.makeText(owner.activity, "设置自动订阅出错", Toast.LENGTH_LONG).show();
				owner.autoBuyCheckBox.setOnCheckedChangeListener(null);
				owner.autoBuyCheckBox.setChecked(owner.autoBuyState == 1);
				owner.autoBuyCheckBox.setOnCheckedChangeListener(owner.checkedChangeListener);
				return;
			}
		}
	}
}
