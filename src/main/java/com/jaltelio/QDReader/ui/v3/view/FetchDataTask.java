/*
 * Fetches the book's directory JSON and posts it unchecked to the rental view's handler as message
 * 1, so any null or error handling falls to that handler.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import org.json.JSONObject;

final class FetchDataTask
  implements Runnable
{
  final RentUnitView outer;

  FetchDataTask(RentUnitView paramRentUnitView)
  {
    this.outer = paramRentUnitView;
  }

  @Override
  public final void run()
  {
    JSONObject localJSONObject = new BookDownloader(this.outer.buyActivity.app, this.outer.buyActivity.qdBookId).fetchDirectory();
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    RentUnitView.getUnitHandler(this.outer).sendMessage(localMessage);
  }
}
