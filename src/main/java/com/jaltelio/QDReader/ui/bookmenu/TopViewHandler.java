/*
 * Receives the praise load result for a ChapterBuyView. For message 1 it swaps the loading view
 * for the content, copies the Data object and its UserGreatInfos array into the view, and then
 * binds them.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;
import android.view.View;

final class TopViewHandler extends Handler {
   final ChapterBuyView view;

   TopViewHandler(ChapterBuyView view) {
      this.view = view;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 1:
         if(this.view.loadingLayout != null) {
            this.view.loadingLayout.setVisibility(View.GONE);
         }

         this.view.contentLayout.setVisibility(View.VISIBLE);

         try {
            JSONObject result = (JSONObject)message.obj;
            // On a null result only the toast appears and binding is skipped, so the content area
            // shows the layout's defaults.
            if(result == null) {
               Toast.makeText(this.view.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
               return;
            }

            this.view.praiseInfo = result.getJSONObject("Data");
            if(this.view.praiseInfo != null && this.view.praiseInfo.has("UserGreatInfos")) {
               this.view.userGreatInfos = this.view.praiseInfo.getJSONArray("UserGreatInfos");
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // This also runs after a parse exception and binds whatever fields were set before it;
         // the case then falls into the empty default.
         ChapterBuyView.bindPraiseInfo(this.view);
      default:
      }
   }
}
