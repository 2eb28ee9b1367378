/*
 * Hosts the user-center page: a title layout whose container shows the scan record list headed by
 * the profile view, a freshly inflated logged-out profile panel, or any view passed to
 * showContent. The layout's first three children are toggled together. The back key returns from a
 * selected profile entry to the scan list, and otherwise defers to the activity's exit prompt.
 * refreshRecommend records whether RecommendAPI initialised and posts the update count to the
 * handler, and openRecommend relies on that flag. refreshAll reloads the profile ad, the scan
 * records and the recommendation state, in that order.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.view.BookStore_UserCenter_Profile;
import com.jaltelio.QDReader_C2851753.R;
import com.quararex.recommend.api.RecommendAPI;

public final class UserCenterTitleView extends LinearLayout {
   MainActivity activity;
   Button btnRecommend;
   LinearLayout container;
   /**
    * A CountHandler bound to this view; refreshRecommend sends it message 13 with the update count
    * in arg1.
    */
   Handler handler;
   ImageView imgLevel;
   LayoutInflater inflater;
   public BookStore_UserCenter_Profile profileView;
   /**
    * Holds the result of the last RecommendAPI.init. It stays false until refreshRecommend runs
    * while logged in and init succeeds.
    */
   boolean recommendEnabled;
   public ScanRecordView scanRecordView;
   RelativeLayout titleBar;
   public LinearLayout titleLayout;

   public UserCenterTitleView(Context context) {
      super(context);
      this.handler = new CountHandler(this);
      // The context must be a MainActivity, since any other context fails this cast.
      this.activity = (MainActivity)context;
      this.scanRecordView = new ScanRecordView(this.activity);
      this.profileView = new BookStore_UserCenter_Profile(this.activity, this);
      this.scanRecordView.finishLoading();
      this.scanRecordView.addHeader(this.profileView);
      this.inflater = LayoutInflater.from(this.activity);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      this.titleLayout = (LinearLayout)this.inflater.inflate(R.layout.user_center_title, null);
      this.titleBar = (RelativeLayout)this.titleLayout.findViewById(R.id.title);
      this.btnRecommend = (Button)this.titleLayout.findViewById(R.id.btnRecommend);
      this.container = (LinearLayout)this.titleLayout.findViewById(R.id.user_container);
      this.addView(this.titleLayout, params);
      // The view starts with the recommend button hidden, title children 0 and 1 shown and child 2
      // hidden; setScanVisible later hides 1 and shows 2.
      this.btnRecommend.setVisibility(View.GONE);
      this.titleLayout.getChildAt(0).setVisibility(View.VISIBLE);
      this.titleLayout.getChildAt(1).setVisibility(View.VISIBLE);
      this.titleLayout.getChildAt(2).setVisibility(View.GONE);
      this.btnRecommend.setOnClickListener(new RetryClickListener(this));
   }

   public final void openRecommend() {
      // The source position is set to 0 on every call, even when the activity is not opened
      // because recommendations are disabled.
      RecommendAPI.setFromPos(this.activity, 0);
      if(this.recommendEnabled) {
         RecommendAPI.openRecommendActivity(this.activity);
      }

   }

   public final void refreshRecommend() {
      if(MainActivity.isLoggedIn()) {
         try {
            // Builds the source tag from the channel: "qidian" in any letter case gives "am_", and
            // another channel such as "web" gives "am_web".
            String source = this.activity.app.channel.equalsIgnoreCase("qidian") ? "am_"
                  : "am_" + this.activity.app.channel;
            this.recommendEnabled = RecommendAPI.init(this.activity, "RECOMMEND_APP_ID", source);
            if(this.recommendEnabled) {
               int updateCount = RecommendAPI.getUpdateCount(this.activity);
               // The count is delivered through the handler, so the handling runs on that
               // handler's thread rather than inside this call.
               Message message = new Message();
               message.what = 13;
               message.arg1 = updateCount;
               this.handler.sendMessage(message);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The button is shown to any logged-in user, even when init returned false or threw.
         this.btnRecommend.setVisibility(View.VISIBLE);
      } else {
         this.btnRecommend.setVisibility(View.GONE);
      }
   }

   public final void refreshAll() {
      this.profileView.initAd();
      this.scanRecordView.loadData();
      this.refreshRecommend();
   }

   public final void setScanMode(int mode) {
      // A mode of 0 reloads the records with loadData; any other value is stored as pageIndex and
      // loaded with loadFirstPage.
      if(this.scanRecordView != null) {
         this.scanRecordView.pageIndex = mode;
         if(this.scanRecordView.pageIndex == 0) {
            this.scanRecordView.loadData();
         } else {
            this.scanRecordView.loadFirstPage();
         }
      }

   }

   public final void showContent(View view) {
      // Hides the title bar and replaces whatever the container held with the given view at full
      // size.
      this.titleBar.setVisibility(View.GONE);
      this.container.removeAllViews();
      this.container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
   }

   public final void setScanVisible(boolean showScan) {
      if(showScan) {
         // Both branches clear the container first and leave the title children in the same state:
         // 0 and 2 shown, 1 hidden.
         this.container.removeAllViews();
         this.titleLayout.getChildAt(0).setVisibility(View.VISIBLE);
         this.titleLayout.getChildAt(1).setVisibility(View.GONE);
         this.titleLayout.getChildAt(2).setVisibility(View.VISIBLE);
         this.container.addView(this.scanRecordView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      } else {
         this.container.removeAllViews();
         this.titleLayout.getChildAt(0).setVisibility(View.VISIBLE);
         this.titleLayout.getChildAt(1).setVisibility(View.GONE);
         this.titleLayout.getChildAt(2).setVisibility(View.VISIBLE);
         // Each call inflates a new logged-out profile panel with a placeholder nickname and a
         // login button, and hides the level image, upgrade button and list title.
         this.inflater = LayoutInflater.from(this.activity);
         LinearLayout profileLayout = (LinearLayout)this.inflater.inflate(R.layout.bookstore_usercenter_profile, null);
         ((TextView)profileLayout.findViewById(R.id.bookstore_usercenter_nickname)).setText("尚未登录示例账户");
         Button loginButton = (Button)profileLayout.findViewById(R.id.bookstore_usercenter_logout);
         loginButton.setText("点击登录");
         this.imgLevel = (ImageView)profileLayout.findViewById(R.id.bookstore_usercenter_level);
         ((Button)profileLayout.findViewById(R.id.upgrade)).setVisibility(View.GONE);
         ((LinearLayout)profileLayout.findViewById(R.id.list_title)).setVisibility(View.GONE);
         this.imgLevel.setVisibility(View.INVISIBLE);
         TextView chargeView = (TextView)profileLayout.findViewById(R.id.bookstore_usercenter_charge);
         TextView bookcaseView = (TextView)profileLayout.findViewById(R.id.bookstore_usercenter_profile_bookcase);
         TextView chargeLogView = (TextView)profileLayout.findViewById(R.id.bookstore_usercenter_chargelog);
         TextView historyView = (TextView)profileLayout.findViewById(R.id.bookstore_usercenter_history);
         this.container.addView(profileLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         // A single listener instance is shared by the charge, bookcase, charge log, history and
         // login controls.
         UserCenterClickListener clickListener = new UserCenterClickListener(this);
         chargeView.setOnClickListener(clickListener);
         bookcaseView.setOnClickListener(clickListener);
         chargeLogView.setOnClickListener(clickListener);
         historyView.setOnClickListener(clickListener);
         loginButton.setOnClickListener(clickListener);
      }

   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      // Back is always consumed. With no profile entry open
      // (selectedIndex -1), the activity handles it. Otherwise the view returns to the scan list
      // and clears the selection.
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         if(this.profileView.selectedIndex == -1) {
            this.activity.showExitConfirm();
         } else {
            this.setScanVisible(true);
            this.profileView.selectedIndex = -1;
         }

         handled = true;
      } else {
         // Keys other than Back get the default LinearLayout handling.
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }
}
