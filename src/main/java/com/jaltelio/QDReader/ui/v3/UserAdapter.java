/*
 * Turns the activity's account list into rows. getView inflates a row once, caches its child views
 * in a UserViewHolder stored as the view tag, and then sets the row's look by comparing its bookId
 * with the logged-in user id and checking edit mode. Each bind attaches fresh delete and row click
 * listeners bound to that row's item.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookPackInfo;
import com.jaltelio.QDReader_C2851753.R;

/**
 * <p>
 * 用户列表适配器，每个 BookPackInfo 存放一个用户：bookId 为用户 id，md5 为显示的用户名
 * </p>
 */

public final class UserAdapter extends BaseAdapter {
	final UserActivity activity;

	public UserAdapter(UserActivity userActivity) {
		activity = userActivity;
	}

	public final int getCount() {
		// Reads activity.users directly, so that list must be non-null whenever the adapter is
		// queried.
		return activity.users.size();
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0;
	}

 
	public final View getView(int i, View view, ViewGroup viewgroup) {
		UserViewHolder holder;
		// A null view means no recycled row, so the layout is inflated and the holder is filled
		// once.
		if (view == null) {
			holder = new UserViewHolder(activity);
			view = LayoutInflater.from(activity).inflate(R.layout.user_item,
					null);
			holder.deleteButton = (Button) view.findViewById(R.id.user_delete);
			holder.goText = (TextView) view.findViewById(R.id.user_go);
			holder.nameText = (TextView) view.findViewById(R.id.user_name);
			view.setTag(holder);
		} else
			holder = (UserViewHolder) view.getTag();
		final BookPackInfo item = (BookPackInfo) activity.users.get(i);
		holder.nameText.setText(item.md5);
		// The logged-in account's row never shows a delete button, in any mode.
		if (activity.app.getQdUserId() == item.bookId) {
			holder.goText.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.goText.setText("");
			holder.nameText.setTextColor(0xff000000);
		} else if (activity.editMode) {
			holder.goText.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.nameText.setTextColor(0xff999999);
		} else {
			holder.goText.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.goText.setText("[点击切换]");
			holder.nameText.setTextColor(0xff999999);
		}
		// Listeners are rebound on every bind because a recycled view may have shown another item
		// before.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
				item));
		view.setOnClickListener(new UserItemClickListener(this, item));
		return view;
	}

	/**
	 * Static accessor that the click listeners use to reach the activity.
	 */
	static UserActivity getActivity(UserAdapter adapter) {
		return adapter.activity;
	}
}
