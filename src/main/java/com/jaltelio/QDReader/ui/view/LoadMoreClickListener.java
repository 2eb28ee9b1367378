/*
 * On a footer tap, advances the owner's channel page index, shows a loading label and starts the
 * channel data task.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class LoadMoreClickListener implements android.view.View.OnClickListener {
	final BookstoreChannelView owner;
	
	LoadMoreClickListener(BookstoreChannelView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.channelIndex++;
        owner.footerName.setText("加载中...");
        BookstoreChannelView.startChannelDataTask(owner);
	}
}
