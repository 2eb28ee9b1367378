/*
 * Handles clicks in the consume-log view. The back button resets the profile's selectedIndex to -1
 * and shows the host's scan view again; any other view loads the next page by incrementing
 * pageIndex before refresh.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class PagingClickListener implements android.view.View.OnClickListener {
	final ConsumeLogView owner;

	PagingClickListener(ConsumeLogView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.bookstore_back) {
			owner.host.profileView.selectedIndex = -1;
			owner.host.setScanVisible(true);
		} else {
			owner.footerName.setText("加载中...");
			owner.pageIndex++;
			owner.refresh();
		}
	}
}
