package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose header is pulled down to start a refresh. refresh() runs the listener's
 * onRefreshStart, then onRefresh on a worker thread, then onRefreshComplete back on the UI thread;
 * a second refresh while one runs is ignored.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private RefreshListener refreshListener;
	private TextView headerText;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private AbsListView.OnScrollListener userScrollListener;
	private boolean refreshEnabled = true;
	private boolean pullEnabled = true;
	private boolean loadMoreEnabled = false;
	private boolean refreshing = false;
	private float downY = -1;
	private int pullThreshold;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText("下拉可以刷新");
		headerText.setVisibility(GONE);
		addHeaderView(headerText, null, false);
		pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		super.setOnScrollListener(this);
	}

	public final void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public final void setRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
	}

	public final void setPullEnabled(boolean enabled) {
		this.pullEnabled = enabled;
		if (!enabled)
			headerText.setVisibility(GONE);
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Starts a refresh unless one is running, refreshing is disabled or no listener is set.
	 */
	public final void refresh() {
		if (refreshing || !refreshEnabled || refreshListener == null)
			return;
		refreshing = true;
		final RefreshListener listener = refreshListener;
		headerText.setText("正在更新...");
		headerText.setVisibility(VISIBLE);
		listener.onRefreshStart();
		new Thread(new Runnable() {
			public void run() {
				try {
					listener.onRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				uiHandler.post(new Runnable() {
					public void run() {
						refreshing = false;
						headerText.setText("下拉可以刷新");
						headerText.setVisibility(GONE);
						listener.onRefreshComplete();
					}
				});
			}
		}).start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullEnabled && refreshEnabled && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0 && ev.getY() - downY > pullThreshold / 2) {
					headerText.setVisibility(VISIBLE);
					headerText.setText(ev.getY() - downY > pullThreshold ? "松开立即刷新" : "下拉可以刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0 && ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > pullThreshold) {
					downY = -1;
					refresh();
				} else {
					downY = -1;
					headerText.setVisibility(GONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.userScrollListener = l;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null)
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null)
			userScrollListener.onScrollStateChanged(view, scrollState);
		// With load-more on, coming to rest at the end of the list refreshes it as well.
		if (loadMoreEnabled && scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1) {
			refresh();
		}
	}
}
