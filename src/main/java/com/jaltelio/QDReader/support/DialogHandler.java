/*
 * Handles what-1 results from RequestTask on the dispatcher's thread: it dismisses the pending
 * progress dialog and shows the response's "Message" field in an alert. Other message codes are
 * ignored.
 */
package com.jaltelio.QDReader.support;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class DialogHandler extends Handler {
   final ActionDispatcher dispatcher;

   DialogHandler(ActionDispatcher dispatcher) {
      this.dispatcher = dispatcher;
   }

   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         if (this.dispatcher.progressDialog != null && this.dispatcher.progressDialog.isShowing()) {
            this.dispatcher.progressDialog.dismiss();
         }

         if (msg.obj != null) {
            String cb = msg.obj.toString();

            try {
               JSONObject json = new JSONObject(cb);
               String message = json.optString("Message");
               ActionDispatcher.showAlert(this.dispatcher, message);
               // Leaves before the fallback; a null result, or text that is not JSON, reaches the
               // network-failure alert instead.
               break;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         ActionDispatcher.showAlert(this.dispatcher, "加载失败，请检查网络");
      default:
      }
   }
}
