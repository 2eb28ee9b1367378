/*
 * Handles BookStorePage's gallery load result on the handler's thread. Message 1 carries a
 * JSONObject in which Result 0 means success: its Data array becomes the page's gallery data, and
 * the gallery is shown.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class FilterResultHandler extends Handler
{
  final BookStorePage owner;

  FilterResultHandler(BookStorePage paramBookStorePage)
  {
    this.owner = paramBookStorePage;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
    {
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      try
      {
        // A null object, a non-zero Result, or a missing Result or Data key each end in the same
        // failure toast; getInt and getJSONArray throw on missing keys, and the catch below
        // handles that.
        if ((localJSONObject != null) && (localJSONObject.getInt("Result") == 0))
        {
          BookStorePage.setGalleryData(this.owner, localJSONObject.getJSONArray("Data"));
          BookStorePage.showGallery(this.owner);
          return;
        }
        Toast.makeText(BookStorePage.getMainActivity(this.owner), "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Toast.makeText(BookStorePage.getMainActivity(this.owner), "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        return;
      }
    }
    // Any other message code is ignored.
    default:
      return;
    }
  }
}
