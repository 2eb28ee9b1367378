/*
 * Opens the book of a tapped gallery item, reading BookId from the entry at the clicked position
 * in imageItems, and tracks the tap with that position and id.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class FindItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindView owner;

  FindItemClickListener(FindView paramFindView)
  {
    this.owner = paramFindView;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      i = this.owner.imageItems.getJSONObject(paramInt).getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // A missing entry or field yields id 0, so no book opens but the tap is still tracked.
      i = 0;
    }
    if (i > 0)
      this.owner.openBook(i);
    this.owner.activity.trackEvent("FindViewGallery", "", String.valueOf(paramInt), "GetBook", String.valueOf(i), this.owner.activity.app.source);
  }
}
