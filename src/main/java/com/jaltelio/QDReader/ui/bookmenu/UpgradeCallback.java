/*
 * Background job that fetches JSON through the dialog's request loader and posts it as message 1
 * to the dialog's handler, where a null object means failure.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import org.json.JSONObject;

final class UpgradeCallback implements Runnable {
   final VipUpgradeView dialog;

   UpgradeCallback(VipUpgradeView dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      JSONObject result = this.dialog.request.load("https://4.if.books.example/api/VipUpgrade.ashx?a=u");
      Message message = new Message();
      message.what = 1;
      message.obj = result;
      this.dialog.handler.sendMessage(message);
   }
}
