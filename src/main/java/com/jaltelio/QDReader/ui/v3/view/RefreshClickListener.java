/*
 * On click, starts a refresh of the wrapped DropDownToRefreshListView unless its state is already
 * REFRESHING; the package constructor ignores its byte argument.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener{
	final DropDownToRefreshListView listView;
	private RefreshClickListener(DropDownToRefreshListView listView){
		this.listView=listView;
	}
	RefreshClickListener(DropDownToRefreshListView listView, byte flag){
		this(listView);
	}
	@Override
	public final void onClick(final View view){
		if(DropDownToRefreshListView.getState(listView)!=RefreshState.REFRESHING) listView.startRefreshing();
	}
}
