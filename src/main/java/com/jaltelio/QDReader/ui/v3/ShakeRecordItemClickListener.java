/*
 * Opens the book behind a tapped row of the shake record list and logs the tap with the row
 * position and book id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.DownloadRecord;

final class ShakeRecordItemClickListener
        implements AdapterView.OnItemClickListener {
  final ShakeActivity activity;

  ShakeRecordItemClickListener(ShakeActivity shakeActivity) {
    this.activity = shakeActivity;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView,
                                View paramView, int paramInt, long paramLong) {
    // The book id is taken from qdBookId and narrowed to int.
    int bookId = (int) ((DownloadRecord) this.activity.bookList
            .get(paramInt)).qdBookId;
    // An id of zero or less, including a qdBookId that narrows to a non-positive int, opens
    // nothing, yet the event below is still tracked with that id.
    if (bookId > 0)
      this.activity.openBook(bookId);
    this.activity.trackEvent("ShakeRecord", "",
            String.valueOf(paramInt), "GetBook", String.valueOf(bookId),
            this.activity.app.source);
  }
}
