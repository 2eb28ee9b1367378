/*
 * Opens the tapped book and logs a tracking event. On page 1 the id comes from the records list,
 * and on other pages it comes from the JSON dataArray.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookInfo;

final class ScanRecordItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ScanRecordView recordView;

  ScanRecordItemClickListener(ScanRecordView paramScanRecordView)
  {
    this.recordView = paramScanRecordView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.recordView.pageIndex == 1)
    {
      // Header rows count as positions, so with one header a tap at position 3 reads index 2.
      int i = paramInt - this.recordView.listView.getHeaderViewsCount();
      // The record's qdBookId, cast to int, is the id passed to openBook.
      int k = (int)((BookInfo)this.recordView.records.get(i)).qdBookId;
      if (k > 0)
        this.recordView.openBook(k);
      // The event is logged even when the id is 0 or less and no book opens.
      this.recordView.activity.trackEvent("ScanRecord", "", String.valueOf(i), "GetBook",
          String.valueOf(k), this.recordView.activity.app.userId);
    }
    else
    {
      int i = paramInt - this.recordView.listView.getHeaderViewsCount();
      int j;
      try
      {
        j = this.recordView.dataArray.getJSONObject(i).getInt("BookId");
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        // A missing or non-int BookId falls back to 0. That skips openBook, but the tap is still
        // tracked under Recommend.
        j = 0;
      }
      if (j > 0)
        this.recordView.openBook(j);
      this.recordView.activity.trackEvent("Recommend", "", String.valueOf(i), "GetBook",
          String.valueOf(j), this.recordView.activity.app.userId);
    }
  }
}
