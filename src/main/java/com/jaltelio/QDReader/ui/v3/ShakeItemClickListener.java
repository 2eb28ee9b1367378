/*
 * Opens the book behind a tapped shake result and records each tap as a tracking event.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

final class ShakeItemClickListener implements AdapterView.OnItemClickListener
{
	final ShakeActivity activity;

	ShakeItemClickListener(ShakeActivity activity)
	{
		this.activity = activity;
	}

 	public final void onItemClick(AdapterView parent, View view, int position, long id)
        {
 		int bookId = 0;
          try
          {
               // A null jsonReadRecord, an out-of-range row or a missing BookId leaves bookId at
               // 0, so no book opens.
               bookId = activity.jsonReadRecord.optJSONObject(position).optInt("BookId");
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          if (bookId > 0)
            activity.openBook(bookId);
          // The event is sent even when no book opened, with the position and a bookId that may be
          // 0.
          activity.trackEvent("Shake", "", String.valueOf(position), "GetBook", String.valueOf(bookId), activity.app.userId);
    }
 }
