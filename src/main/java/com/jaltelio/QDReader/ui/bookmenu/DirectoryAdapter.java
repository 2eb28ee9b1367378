/*
 * Feeds the chapter list from DirectoryActivity's data. When the activity's qdBookId is positive,
 * rows come from chapterItems and show the name, a VIP icon, the download state and the update
 * time. Otherwise rows come from directoryTitles and show only the title. The row at the
 * activity's chapterIndex is marked disabled, and items are identified by position alone.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DirectoryAdapter extends BaseAdapter {
	final DirectoryActivity directoryActivity;

	Context context;

	final LayoutInflater inflater;

	/**
	 * Drawn to the left of the names of chapters whose isVip is 1.
	 */
	Drawable downloadedIcon;

	/**
	 * One formatter shared by all rows and used only from getView; SimpleDateFormat is not
	 * thread-safe.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public DirectoryAdapter(DirectoryActivity activity, Context context) {
		this.directoryActivity = activity;
		this.context = context;

		inflater = LayoutInflater.from(context);

		downloadedIcon = context.getResources()
				.getDrawable(R.drawable.icon_v);
	}

	@Override
	public final int getCount() {
		// Uses the same qdBookId test as getView, so the row count and the row content always come
		// from the same list.
		if (directoryActivity.qdBookId > 0)
			return directoryActivity.chapterItems.size();
		return directoryActivity.directoryTitles.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, so callers get no model object from the adapter.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DirectoryItemHolder viewHolder;
		// Rows are reused. A recycled row keeps its DirectoryItemHolder in the tag, so every field below is
		// reset for each position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bookdirectoryitem, null);
			viewHolder = new DirectoryItemHolder();
			viewHolder.chapterNameView = ((TextView) convertView
					.findViewById(R.id.txtChapterName));
			viewHolder.downloadView = ((TextView) convertView
					.findViewById(R.id.txtIsDownload));
			viewHolder.updateTimeView = ((TextView) convertView
					.findViewById(R.id.txtUpdateTime));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DirectoryItemHolder) convertView.getTag();
		}

		if (directoryActivity.qdBookId > 0) {
			ChapterItem chapterItem = (ChapterItem) directoryActivity.chapterItems
					.get(position);
			viewHolder.chapterNameView.setText(chapterItem.chapterName);
			// Both branches set the compound drawables, so a recycled row that showed a VIP
			// chapter does not keep its icon.
			if (chapterItem.isVip == 1) {
				viewHolder.chapterNameView.setCompoundDrawablesWithIntrinsicBounds(
						downloadedIcon, null, null, null);
				viewHolder.chapterNameView.setCompoundDrawablePadding(6);
			} else {
				viewHolder.chapterNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}

			// Any isDownloaded value other than 1 shows the not-downloaded label.
			if (chapterItem.isDownloaded == 1)
				viewHolder.downloadView.setText("已下载");
			else
				viewHolder.downloadView.setText("未下载");

			// An updateTime of 0 clears the text instead of formatting the epoch. Any other value
			// is read as milliseconds since the epoch and shown as yyyy-MM-dd HH:mm:ss after the
			// prefix.
			if (chapterItem.updateTime == 0L) {
				viewHolder.updateTimeView.setText("");
			} else {
				Date updateTime = new Date(
						chapterItem.updateTime);
				String timeText = "更新时间:"
						+ dateFormat.format(updateTime);
				viewHolder.updateTimeView.setText(timeText);
			}
		} else {
			viewHolder.chapterNameView
					.setText((CharSequence) directoryActivity.directoryTitles
							.get(position));
			// Title-only rows hide the download and time views.
			viewHolder.downloadView.setVisibility(View.GONE);
			viewHolder.updateTimeView.setVisibility(View.GONE);
		}

		// Both branches set the enabled state, so a recycled row never keeps the disabled look of
		// the current chapter.
		if (position == directoryActivity.chapterIndex) {
			convertView.setEnabled(false);
		} else {
			convertView.setEnabled(true);
		}

		return convertView;
	}
}
