/*
 * Feeds the consume-log list from the owner's shared logs JSON array, which the handler appends to
 * page by page. Each row is inflated once, cached with a LogViewHolder in its tag, then refilled
 * on every bind with name, price plus service text, formatted log time and area.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import java.util.Date;

import org.json.JSONObject;

final class ConsumeLogAdapter extends BaseAdapter {

	final ConsumeLogView owner;

	public ConsumeLogAdapter(ConsumeLogView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		// A null logs array, before any page has been applied, counts as an empty list.
		if (owner.logs != null) {
			return owner.logs.length();
		}
		return 0;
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
		JSONObject info = null;
		try {
			info = owner.logs.getJSONObject(position);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (info == null) {
			return null;
		}
		// Recycled views already carry a LogViewHolder in their tag, so the inflate and four
		// lookups run only for new rows.
		if (convertView == null) {
			convertView = owner.inflater.inflate(
					R.layout.bookstore_usercenter_consumelog_item, null);
			LogViewHolder viewHolder3 = new LogViewHolder();
			viewHolder3.nameView = ((TextView) convertView
					.findViewById(R.id.bookstore_consumelog_item_name));
			viewHolder3.priceView = ((TextView) convertView
					.findViewById(R.id.bookstore_consumelog_item_price));
			viewHolder3.sourceView = ((TextView) convertView
					.findViewById(R.id.bookstore_consumelog_item_source));
			viewHolder3.timeView = ((TextView) convertView
					.findViewById(R.id.bookstore_consumelog_item_time));
			convertView.setTag(viewHolder3);
		}
		LogViewHolder viewHolder = (LogViewHolder) convertView.getTag();
		try {
			viewHolder.nameView.setText(info.getString("Name"));
			String serviceType = info.getString("Service");
			// The integer price and the service string are joined with no separator; Price 30 with
			// Service "X" shows "30X".
			viewHolder.priceView.setText(info.getInt("Price") + serviceType);
			Date localDateTime = new Date(info.getLong("LogTime"));
			viewHolder.timeView.setText(owner.dateFormat.format(localDateTime));
			viewHolder.sourceView.setText("来自:" + info.getString("Area"));
			// Even positions get listitembg and odd ones listitembg2. A recycled view can land at
			// either parity, so background and padding are set on every bind.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.drawable.listitembg);
			} else {
				convertView.setBackgroundResource(R.drawable.listitembg2);
			}
			convertView.setPadding(owner.activity.dpToPx(10.0F), owner.activity
					.dpToPx(5.0F), 0, owner.activity.dpToPx(5.0F));
			return convertView;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}
}
