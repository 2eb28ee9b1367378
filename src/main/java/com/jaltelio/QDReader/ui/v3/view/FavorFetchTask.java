/*
 * Fetches a JSON object from the bookstore service through the view's image loader and passes it
 * to the view's uiHandler as message 1.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import org.json.JSONObject;

final class FavorFetchTask
  implements Runnable
{
  final ScanRecordView recordView;

  FavorFetchTask(ScanRecordView paramScanRecordView)
  {
    this.recordView = paramScanRecordView;
  }

  @Override
  public final void run()
  {
    // The result may be null, and ScanRecordHandler then shows a failure toast instead of
    // refreshing the list.
    JSONObject localJSONObject = this.recordView.imageLoader.requestJson("http://bookstore.example/BookStoreAPI/GetUserFavorNew.ashx",
        "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    this.recordView.uiHandler.sendMessage(localMessage);
  }
}
