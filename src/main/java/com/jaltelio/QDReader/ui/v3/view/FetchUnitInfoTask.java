/*
 * Fetches details for one unit of the current book and posts the JSON unchecked to the rental
 * view's handler as message 2. GroupClickListener creates this task, and the task reaches
 * RentUnitView through that listener's static getOuter accessor.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import org.json.JSONObject;

final class FetchUnitInfoTask
  implements Runnable
{
  final GroupClickListener outer;
  private final long unitId;

  FetchUnitInfoTask(GroupClickListener paramGroupClickListener, long paramLong)
  {
    this.outer = paramGroupClickListener;
    this.unitId = paramLong;
  }

  @Override
  public final void run()
  {
    JSONObject localJSONObject = new BookDownloader(GroupClickListener.getOuter(this.outer).buyActivity.app, GroupClickListener.getOuter(this.outer).buyActivity.qdBookId).fetchUnitInfo(GroupClickListener.getOuter(this.outer).buyActivity.qdBookId, this.unitId);
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = localJSONObject;
    RentUnitView.getUnitHandler(GroupClickListener.getOuter(this.outer)).sendMessage(localMessage);
  }
}
