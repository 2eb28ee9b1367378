/*
 * Feeds the panel's commentArray into a list. Each position maps to the JSON object at that index,
 * shown in a comment_item row through a ReviewViewHolder. The count follows commentArray directly,
 * so the panel must refresh the list after it changes the array.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class ReviewAdapter extends BaseAdapter {
	private ReviewAdapter(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final int getCount() {
		// A null array, as left by a successful reply, counts as an empty list.
		if (panel.commentArray != null) {
			return panel.commentArray.length();
		} else {
			return 0;
		}
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return panel.commentArray.length();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject commentItem = null;
		ReviewViewHolder holder;
		try {
			// Any failure to read the item, such as an index past the array's end, is logged and
			// leaves commentItem null.
			commentItem = panel.commentArray.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (commentItem == null) {
			return null;
		}
		View view = convertView;
		// New rows are inflated and keep their three text views in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			view = panel.inflater.inflate(R.layout.comment_item, null);
			holder = new ReviewViewHolder();
			holder.nicknameView = (TextView) view
					.findViewById(R.id.nickname);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			holder.bodyView = (TextView) view
					.findViewById(R.id.showbook_forum_body);
			view.setTag(holder);
		}
		holder = (ReviewViewHolder) view.getTag();
		// optString gives "" for a missing key, so the nickname Reader shows as "Reader:" and a
		// missing one as just ":".
		holder.nicknameView.setText((new StringBuilder(String.valueOf(commentItem
				.optString("NickName")))).append(":").toString());
		holder.bodyView.setText(CommentPopupView.parseEmojiHtml(panel
				,commentItem.optString("PostContent")));
		// optLong reads a missing CreateTime as 0 before it is formatted as a relative time.
		holder.timeView.setText(DateFormatter.formatTimeAgo(commentItem.optLong("CreateTime")
				));

		return view;
	}

	/**
	 * Delegates to the private constructor; the byte argument is not used.
	 */
	ReviewAdapter(CommentPopupView panel, byte byte0) {
		this(panel);
	}

	final CommentPopupView panel;
}
