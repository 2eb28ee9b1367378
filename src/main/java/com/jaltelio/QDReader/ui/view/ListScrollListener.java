package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener
{
	ListScrollListener(RecommendView view)
	{
		owner = view;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (firstVisibleItem > 0)
		{
			owner.navLayout.setVisibility(0);
			return;
		}
		owner.navLayout.setVisibility(8);
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	final RecommendView owner;
}
