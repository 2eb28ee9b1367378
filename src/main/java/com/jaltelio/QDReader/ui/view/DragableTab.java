package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of equal-width tab titles over a DragableSpace-style pager. A tapped title is passed to
 * listener as its index (DragableTabClickListener); the pager reports the page reached and its
 * scroll offset back through tabListener, which recolours the titles and moves the underline.
 */
public class DragableTab extends LinearLayout {
	TabStrip container;
	TabCallback callback;
	OnTabChangeListener listener;
	final OnTabChangeListener tabListener = new DragableTabListener(this);

	public DragableTab(Context context) {
		super(context);
		init(context);
	}

	public DragableTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		container = new TabStrip(context);
		addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The listener hears the tapped title's index through onScrollChanged.
	 */
	public final void setOnTabChangeListener(OnTabChangeListener l) {
		this.listener = l;
	}

	public final void setCallback(TabCallback c) {
		this.callback = c;
	}

	/**
	 * The listener to hand to the pager, so the strip follows its pages.
	 */
	public final OnTabChangeListener getTabListener() {
		return tabListener;
	}

	public final void addTab(String title) {
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0, 10, 0, 10);
		titleView.setTag(Integer.valueOf(container.getChildCount()));
		titleView.setOnClickListener(new DragableTabClickListener(this));
		container.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		tabListener.onTabSelected(0);
	}

	/**
	 * The titles' row; itemWidth is the pager's scroll offset per title, where the underline is
	 * drawn.
	 */
	static final class TabStrip extends LinearLayout {
		int itemWidth;
		private final Paint paint = new Paint();

		TabStrip(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setWillNotDraw(false);
			paint.setColor(Color.rgb(0xcc, 0x33, 0x33));
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			int count = getChildCount();
			if (count == 0)
				return;
			int w = getWidth() / count;
			int h = getHeight();
			canvas.drawRect(itemWidth, h - 4, itemWidth + w, h, paint);
		}
	}
}
