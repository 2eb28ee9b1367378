/*
 * Gives the shelf grid endless paging by calling loadMore from scroll state changes; onScroll
 * stays empty.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class ThumbScrollListener implements AbsListView.OnScrollListener {
	
	ThumbScrollListener(BookcaseThumbView view){
		this.thumbView = view;
	}
	
	private final BookcaseThumbView thumbView;
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		 // Load the next page once scrolling stops at the last row.
		 if ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ){
			 // A last page shorter than 100 still starts another query each time scrolling stops
			 // at the bottom.
			 if (view.getLastVisiblePosition() == view.getCount() - 1) {
				this.thumbView.loadMore();
			 }
		 }
	}

}
