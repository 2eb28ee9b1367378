package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

/**
 * 消费记录: pages of the user's consume log, fetched in the background by ConsumeLogFetcher and
 * appended by ConsumeLogHandler. The footer loads the next page.
 */
public final class ConsumeLogView extends LinearLayout {
	BaseActivity activity;
	UserCenterTitleView host;
	LayoutInflater inflater;
	LinearLayout contentView;
	ListView listView;
	TextView emptyView;
	View loadingView;
	LinearLayout footerView;
	TextView footerName;
	JSONArray logs;
	int pageIndex = 1;
	ImageLoader loader;
	ConsumeLogAdapter adapter;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	Handler handler = new ConsumeLogHandler(this);

	public ConsumeLogView(Context context, UserCenterTitleView titleView) {
		super(context);
		// The context must be a BaseActivity, or this cast throws.
		activity = (BaseActivity) context;
		host = titleView;
		loader = new ImageLoader(activity);
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist, null);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listView = (ListView) contentView.findViewById(R.id.lstBooklist);
		emptyView = (TextView) contentView.findViewById(R.id.txtEmpty);
		loadingView = contentView.getChildAt(0);
		emptyView.setText("加载中...");
		footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		footerName = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
		footerName.setText("点击加载更多");
		PagingClickListener pagingListener = new PagingClickListener(this);
		footerView.setOnClickListener(pagingListener);
		listView.addFooterView(footerView);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Fetches the page at pageIndex in the background; the handler appends it to logs.
	 */
	public final void refresh() {
		loadingView.setVisibility(View.VISIBLE);
		activity.runInBackground(new ConsumeLogFetcher(this));
	}

	static void showList(ConsumeLogView view) {
		view.loadingView.setVisibility(View.GONE);
		if (view.adapter == null) {
			view.adapter = new ConsumeLogAdapter(view);
			view.listView.setAdapter(view.adapter);
		}
		if (view.logs == null || view.logs.length() == 0) {
			view.listView.setVisibility(View.GONE);
			view.emptyView.setVisibility(View.VISIBLE);
			view.emptyView.setText("暂无消费记录");
		} else {
			view.listView.setVisibility(View.VISIBLE);
			view.emptyView.setVisibility(View.GONE);
		}
		view.adapter.notifyDataSetChanged();
	}
}
