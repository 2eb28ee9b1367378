/*
 * Opens the book behind a tapped row of a channel list and logs the tap, adjusting row positions
 * for the list's header rows.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class FinishedBookItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final BookstoreChannelView owner;
	
	FinishedBookItemClickListener(BookstoreChannelView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int headers = owner.channelList.getHeaderViewsCount();
        // Positions include header rows, so with one header, position 1 is index 0. A header tap
        // or a bad entry fails the lookup and leaves bookId 0, so no book opens but the event is
        // still logged.
        int index = position - headers;
        int bookId = 0;
        try
        {
            bookId = owner.channelArray.getJSONObject(index).getInt("BookId");
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	bookId = 0;
        }
        if (bookId > 0)
            owner.openBook(bookId);
        owner.activity.trackEvent("ChannelBody", owner.channelId, String.valueOf(index), "GetBook", String.valueOf(bookId), owner.activity.app.userId);
	}
}
