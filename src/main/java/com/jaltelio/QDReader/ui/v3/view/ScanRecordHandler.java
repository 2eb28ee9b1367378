/*
 * Takes message 1, which carries the fetched JSON, and stores its Data array in the view before
 * refreshing the list. It shows a load-failure toast instead when the JSON is null or cannot be
 * read.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class ScanRecordHandler extends Handler
{
  final ScanRecordView recordView;

  ScanRecordHandler(ScanRecordView paramScanRecordView)
  {
    this.recordView = paramScanRecordView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      try
      {
        if (localJSONObject == null)
        {
          Toast.makeText(this.recordView.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
          // This break leaves the switch, so a null result skips refreshAdapter entirely.
          break;
        }
        if ((localJSONObject.getInt("Result") == 0) && (localJSONObject.has("Data")))
          this.recordView.dataArray = localJSONObject.getJSONArray("Data");
        // This runs for any parsed object. A nonzero Result or missing Data redraws the list with
        // the previous dataArray.
        this.recordView.refreshAdapter();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        // This is reached when getInt or getJSONArray throws, for example when Result is absent or
        // is not an int.
        Toast.makeText(this.recordView.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
      }
      break;
    default:
      break;
    }
  }
}
