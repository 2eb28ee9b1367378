/*
 * Receives the result of a book-list page load on the main thread. For what 0 it resets the footer
 * text, then appends each object from the result's Data array to the activity's bookItems, points
 * books at that same array and refreshes the list; a null result or any exception shows a failure
 * toast instead. Other message codes are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class HotBookMessageHandler extends Handler {
  final HotBookActivity activity;

  HotBookMessageHandler(HotBookActivity paramHotBookActivity) {
    this.activity = paramHotBookActivity;
  }

  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        this.activity.footerNameText.setText("点击加载更多");
        JSONObject result = (JSONObject) msg.obj;
        try {
          if (result == null) {
            Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            break;
          }

          this.activity.pendingItems = result.optJSONArray("Data");

          // Items are appended rather than replacing the array, so each loaded page grows
          // bookItems.
          for (int i = 0; i < this.activity.pendingItems.length(); i++) {
            JSONObject item = this.activity.pendingItems.optJSONObject(i);
            this.activity.bookItems.put(item);
          }

          this.activity.books = this.activity.bookItems;
          this.activity.refreshList();
          break;
        } catch (Exception localException) {
          localException.printStackTrace();
          Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();

          break;
        }
      default:
        break;
    }
  }
}
