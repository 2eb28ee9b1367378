/*
 * ListView that draws one extra section-header view pinned over the top of the list, bound and
 * placed through a GroupAdapter. onMeasure sizes the header, and onLayout puts it at the top and
 * calls updatePinnedHeader for the first visible row. dispatchDraw paints the header after the
 * rows so it sits above them. updatePinnedHeader sets visibility, vertical offset and alpha from
 * the adapter's position type, and scrolling reaches the adapter because setAdapter also installs
 * it as the scroll listener. Until both a header view and an adapter are set, updatePinnedHeader
 * does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class GroupListView extends ListView {
	boolean pinnedHeaderEnabled = false;
	public GroupListView(Context context) {
		super(context);
	}

	public GroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private View headerView;
	private int headerWidth;
	private int headerHeight;
	private boolean headerVisible;
	private GroupAdapter adapter;
	
	/**
	 * Position type 0 hides the header, 1 pins it fully opaque at y 0, and 2 slides it up under
	 * the first row while fading it. The section index subtracts the list's header views, so it
	 * counts from the adapter's first row.
	 */
	public final void updatePinnedHeader(int firstVisibleItem) {
		if (headerView == null || adapter == null) {
			return;
		}
		int section;
		switch (adapter.getPositionType(firstVisibleItem)) {
			// No pinned header
			case 0:
				headerVisible = false;
				break;
			// Header pinned at the top
			case 1:
				headerVisible = true;
				section = firstVisibleItem - getHeaderViewsCount();
				adapter.bindSectionHeader(headerView, section, 255);
				// Re-align the header
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				break;
			// Header pushed up and faded by the first visible row
			case 2:
				View firstChild = getChildAt(0);
				if (firstChild != null) {
					int bottom = firstChild.getBottom();
					// This local is the header's laid-out height, while the layout call below uses
					// the measured height field.
					int headerHeight = headerView.getHeight();
					int y;
					int alpha;
					if (bottom < headerHeight) {
						// Example: for a 40 px header and a first row whose bottom is at 30, y is
						// -10 and alpha is 255*30/40 = 191. Once the bottom reaches 40, the header
						// is back at 0 and fully opaque.
						y = (bottom - headerHeight);
						alpha = 255 * (headerHeight + y) / headerHeight;
					}
					else {
						alpha = 255;
						y = 0;
					}
					section = firstVisibleItem - getHeaderViewsCount();
					adapter.bindSectionHeader(headerView, section, alpha);
					// Re-align the header
					if (headerView.getTop() != y) {
						headerView.layout(0, y, headerWidth, this.headerHeight + y);
					}
					headerVisible = true;
				}
				break;
		}
	}

	public final void setHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			setFadingEdgeLength(0);
		} else {
			headerVisible = false;
		}
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn last so it covers the rows. headerVisible is cleared when the header view is set
		// to null, so a null view is not drawn here.
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter also serves as the scroll listener, so any other adapter type is rejected
		// with IllegalArgumentException.
		if (!(adapter instanceof GroupAdapter)) {
			throw new IllegalArgumentException(GroupAdapter.class.getSimpleName() + " must use adapter of type " + GroupAdapter.class.getSimpleName());
		}
		if (this.adapter != null) {
			setOnScrollListener(null);
		}
		this.adapter = (GroupAdapter)adapter;
		final GroupAdapter baseAdapter = (GroupAdapter)adapter;
		setOnScrollListener(baseAdapter);
		// A temporary footer is attached while the adapter is set
		View view = new View(getContext());
		super.addFooterView(view);
		super.setAdapter(adapter);
		super.removeFooterView(view);
	}
}
