/*
 * Receiver that keeps the activity's shelf view current: a "qdcomplete" broadcast copies the shelf
 * loader's last sync time into the view and refreshes its items, while "bookadded" reloads its
 * categories.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainBroadcastReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  MainBroadcastReceiver(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("com.jaltelio.QDReader.service.remote.qdcomplete".equals(action))
    {
      // A missing QDBookId extra yields -1, so only positive ids trigger either update.
      if (intent.getIntExtra("QDBookId", -1) > 0)
      {
        this.activity.bookShelfView.lastSyncTime = this.activity.shelfDataLoader.getLastSyncTime();
        this.activity.bookShelfView.refreshItems();
      }
    }
    else if ("com.jaltelio.QDReader.service.remote.bookadded".equals(action)
        && intent.getIntExtra("QDBookId", -1) > 0 && this.activity.bookShelfView != null)
    {
      this.activity.bookShelfView.loadCategories();
    }
  }
}
