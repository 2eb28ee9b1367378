/*
 * Handles a tap on the owner's gallery: it reads the BookId at the tapped position of
 * galleryItems, opens that book when the id is positive, and logs the tap together with the
 * owner's channelId.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class ChannelHeaderClickListener
  implements AdapterView.OnItemClickListener
{
  final BookstoreChannelView owner;

  ChannelHeaderClickListener(BookstoreChannelView paramBookstoreChannelView)
  {
    this.owner = paramBookstoreChannelView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i;
    try
    {
      i = this.owner.galleryItems.getJSONObject(paramInt).getInt("BookId");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // An unreadable entry gives 0, so no book opens but the tap is still logged.
      i = 0;
    }
    if (i > 0)
      this.owner.openBook(i);
    this.owner.activity.trackEvent("ChannelHeader", this.owner.channelId, String.valueOf(paramInt), "GetBook", String.valueOf(i), this.owner.activity.app.userId);
  }
}
