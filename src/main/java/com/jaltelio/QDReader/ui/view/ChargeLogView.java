package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.api.BookApi;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值记录: the user's charge log. BookStore_UserCenter_Profile.loadData sets api and runs a
 * ChargeLogLoader in the background; the result comes back through handler as message 1.
 */
public final class ChargeLogView extends LinearLayout {
	BaseActivity activity;
	UserCenterTitleView host;
	BookApi api;
	LayoutInflater inflater;
	LinearLayout contentView;
	ListView listView;
	TextView emptyView;
	View loadingView;
	JSONArray logs;
	int pageIndex = 1;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	ChargeLogAdapter adapter;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1 || activity.isFinishing())
				return;
			loadingView.setVisibility(View.GONE);
			JSONObject json = (JSONObject) msg.obj;
			try {
				if (json != null && json.getInt("Result") == 0) {
					logs = json.optJSONArray("Data");
					if (adapter == null) {
						adapter = new ChargeLogAdapter();
						listView.setAdapter(adapter);
					}
					if (logs == null || logs.length() == 0) {
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setText("暂无充值记录");
					} else {
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			emptyView.setText("加载失败，请检查网络");
			Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
		}
	};

	public ChargeLogView(Context context, UserCenterTitleView titleView) {
		super(context);
		// The context must be a BaseActivity, or this cast throws.
		activity = (BaseActivity) context;
		host = titleView;
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist, null);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listView = (ListView) contentView.findViewById(R.id.lstBooklist);
		emptyView = (TextView) contentView.findViewById(R.id.txtEmpty);
		loadingView = contentView.getChildAt(0);
		emptyView.setText("加载中...");
		listView.setVisibility(View.GONE);
	}

	/**
	 * Fetches the charge log through api and posts it to handler as message 1.
	 */
	final class ChargeLogLoader implements Runnable {
		@Override
		public final void run() {
			Message message = new Message();
			message.what = 1;
			message.obj = api.requestJson("http://api.reader.example/BookStoreAPI/GetUserChargeLog.ashx?PageIndex=" + pageIndex, "UTF-8");
			handler.sendMessage(message);
		}
	}

	final class ChargeLogAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return logs != null ? logs.length() : 0;
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			JSONObject info = logs.optJSONObject(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bookstore_usercenter_consumelog_item, null);
				LogViewHolder holder = new LogViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.bookstore_consumelog_item_name);
				holder.priceView = (TextView) convertView.findViewById(R.id.bookstore_consumelog_item_price);
				holder.sourceView = (TextView) convertView.findViewById(R.id.bookstore_consumelog_item_source);
				holder.timeView = (TextView) convertView.findViewById(R.id.bookstore_consumelog_item_time);
				convertView.setTag(holder);
			}
			LogViewHolder holder = (LogViewHolder) convertView.getTag();
			if (info == null)
				return convertView;
			holder.nameView.setText(info.optString("Name"));
			holder.priceView.setText(info.optInt("Amount") + info.optString("Service"));
			holder.timeView.setText(dateFormat.format(new Date(info.optLong("LogTime"))));
			holder.sourceView.setText("来自:" + info.optString("Area"));
			convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.listitembg : R.drawable.listitembg2);
			return convertView;
		}
	}
}
