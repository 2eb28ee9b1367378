/*
 * Handles the results of the VIP upgrade view's two background requests on the handler's thread.
 * Each case first closes its own progress dialog, then treats a null object as a network failure
 * and shows a toast. For message 1, a non-zero Result code only shows the server Message. A zero
 * code shows the Message, closes the profile popup and refreshes the user centre. For message 2, a
 * non-null object is stored and the buttons are redrawn.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class PraiseDialogHandler extends Handler {
   final VipUpgradeView dialog;

   PraiseDialogHandler(VipUpgradeView dialog) {
      this.dialog = dialog;
   }

   // 1: result of the upgrade request, 2: user info loaded
   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1: {
         if(this.dialog.upgradeDialog != null && this.dialog.upgradeDialog.isShowing()) {
            this.dialog.upgradeDialog.dismiss();
         }

         JSONObject result = (JSONObject)message.obj;
         if(result == null) {
            Toast.makeText(this.dialog.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            break;
         }

         // getInt and getString throw when Result or Message is missing; the catch then skips the
         // toasts but still reaches the popup dismissal and refresh below.
         try {
            int code = result.getInt("Result");
            String text = result.getString("Message");
            if(code != 0) {
               Toast.makeText(this.dialog.activity, text, Toast.LENGTH_LONG).show();
               break;
            }

            Toast.makeText(this.dialog.activity, text, Toast.LENGTH_LONG).show();
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.dialog.profile.dismissPopup();
         // The profile lives in MainActivity's user centre, which reloads the user's info.
         ((MainActivity) this.dialog.activity).userCenterView.refreshAll();
         break;
      }
      case 2: {
         if(this.dialog.loadDialog != null && this.dialog.loadDialog.isShowing()) {
            this.dialog.loadDialog.dismiss();
         }

         JSONObject result = (JSONObject)message.obj;
         // On failure result keeps its previous value and the upgrade view is not shown.
         if(result == null) {
            Toast.makeText(this.dialog.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            break;
         }

         this.dialog.result = result;
         this.dialog.updateButtons();
         break;
      }
      default:
         break;
      }
   }
}
