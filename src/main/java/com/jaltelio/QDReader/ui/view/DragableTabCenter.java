package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tab titles over one content area. The titles sit in a horizontal scroller, so any
 * number of tabs fits; tapping a title shows its view below. The first tab added is selected.
 */
public class DragableTabCenter extends LinearLayout implements OnTabChangeListener {
	HorizontalScrollView scrollView;
	LinearLayout container;
	FrameLayout content;
	FeedbackListener callback;
	OnTabChangeListener listener;
	private OnTabChangeListener tabStateListener;
	private ArrayList<View> tabViews = new ArrayList<View>();
	private int currentPosition = -1;

	public DragableTabCenter(Context context) {
		super(context);
		init(context);
	}

	public DragableTabCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(HORIZONTAL);
		scrollView.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		content = new FrameLayout(context);
		addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listener = this;
		tabStateListener = new DragableTabCenterListener(this);
	}

	public final void setOnTabChangeListener(FeedbackListener callback) {
		this.callback = callback;
	}

	/**
	 * Adds a title and its view. The title's tag is its position, which the click listener
	 * passes on.
	 */
	public final void addTab(String title, View view) {
		int position = tabViews.size();
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(20, 10, 20, 10);
		titleView.setTag(Integer.valueOf(position));
		titleView.setOnClickListener(new DragableTabCenterClickListener(this));
		container.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tabViews.add(view);
		view.setVisibility(View.GONE);
		content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		if (currentPosition == -1) {
			selectTab(0);
		} else {
			tabStateListener.onTabSelected(currentPosition);
		}
	}

	/**
	 * Positions outside the added tabs are ignored.
	 */
	public final void selectTab(int position) {
		if (position < 0 || position >= tabViews.size()) {
			return;
		}
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
		currentPosition = position;
		tabStateListener.onTabSelected(position);
	}

	public final int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Returns null for a position that has no tab.
	 */
	public final View getTabView(int position) {
		if (position < 0 || position >= tabViews.size()) {
			return null;
		}
		return tabViews.get(position);
	}

	@Override
	public final void onTabSelected(int index) {
		selectTab(index);
	}

	/**
	 * A title click arrives here with the tapped position.
	 */
	@Override
	public final void onScrollChanged(int index) {
		selectTab(index);
	}
}
