/*
 * Reacts to a tap on an item backed by the owner's bannerJson array: it opens the book whose
 * BookId sits at the tapped position, then records the tap with the activity's trackEvent.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class BookClickListener
  implements AdapterView.OnItemClickListener
{
  final RecommendView owner;

  BookClickListener(RecommendView paramRecommendView)
  {
    this.owner = paramRecommendView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      i = this.owner.bannerJson.getJSONObject(paramInt).getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // A bad position or a missing BookId leaves 0, which skips opening the book but is still
      // tracked.
      i = 0;
    }
    if (i > 0)
      this.owner.openBookDetail(i);
    this.owner.activity.trackEvent("GetCoverRecommend", "", new StringBuilder(String.valueOf(paramInt)).toString(), "GetBook", new StringBuilder(String.valueOf(i)).toString(), this.owner.activity.app.userId);
  }
}
