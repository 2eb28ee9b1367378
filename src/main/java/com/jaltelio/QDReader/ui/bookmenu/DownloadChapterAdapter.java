package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rows of DownloadChapterActivity: one per chapter in activity.chapterItems, in the order shown,
 * with the chapter name, its download state and its update time.
 */
final class DownloadChapterAdapter extends BaseAdapter {
	final DownloadChapterActivity activity;

	final LayoutInflater inflater;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	DownloadChapterAdapter(DownloadChapterActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return activity.chapterItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.chapterItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DirectoryItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bookdirectoryitem, null);
			holder = new DirectoryItemHolder();
			holder.chapterNameView = (TextView) convertView.findViewById(R.id.txtChapterName);
			holder.downloadView = (TextView) convertView.findViewById(R.id.txtIsDownload);
			holder.updateTimeView = (TextView) convertView.findViewById(R.id.txtUpdateTime);
			convertView.setTag(holder);
		} else {
			holder = (DirectoryItemHolder) convertView.getTag();
		}
		ChapterItem chapterItem = activity.chapterItems.get(position);
		holder.chapterNameView.setText(chapterItem.chapterName);
		if (chapterItem.isDownloaded == 1)
			holder.downloadView.setText("已下载");
		else
			holder.downloadView.setText("未下载");
		// An updateTime of 0 shows no time; the text is cleared for a recycled row.
		if (chapterItem.updateTime == 0L)
			holder.updateTimeView.setText("");
		else
			holder.updateTimeView.setText("更新时间:" + dateFormat.format(new Date(chapterItem.updateTime)));
		return convertView;
	}
}
