/*
 * Shows the owner's navigation bar once the list has scrolled past its first item, and hides it
 * again while the first item is at the top.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;
import android.view.View;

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
			owner.navLayout.setVisibility(View.VISIBLE);
			return;
		}
		owner.navLayout.setVisibility(View.GONE);
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	final RecommendView owner;
}
