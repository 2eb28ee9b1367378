/*
 * Builds a panel showing how many readers praised the current chapter and the book, plus the first
 * and latest users who praised it. The constructor inflates the layout, shows the loading view and
 * hands PraiseInfoTask to the activity's background runner. TopViewHandler later fills praiseInfo
 * and userGreatInfos from the JSON result and calls bindPraiseInfo on the handler's thread. The
 * cancel button only forwards to the registered DataLoadedListener, so a listener must be set
 * before the tap for anything to happen.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.support.JsonLoader;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;
import org.json.JSONObject;
import android.view.View;

public final class ChapterBuyView extends LinearLayout {
   TextView cancelButton;
   TextView chapterText;
   TextView bookText;
   LinearLayout noticeLayout;
   LinearLayout infoLayout;
   LinearLayout firstUserLayout;
   LinearLayout latestUserLayout;
   TextView firstUserName;
   TextView latestUserName;
   LinearLayout loadingLayout;
   public LinearLayout topLayout;
   LinearLayout contentLayout;
   LayoutParams layoutParams;
   TextReadActivity activity;
   LayoutInflater inflater;
   /**
    * The Data object of the praise response; it stays null until TopViewHandler parses a non-null
    * result.
    */
   JSONObject praiseInfo;
   /**
    * Stays null when Data has no UserGreatInfos key, which makes bindPraiseInfo show the notice
    * layout.
    */
   JSONArray userGreatInfos;
   JsonLoader jsonLoader;
   DataLoadedListener dataLoadedListener;
   int chapterId;
   int bookId;
   /**
    * Created as a field initializer after super(), so the handler is tied to the looper of the
    * thread that constructs the view.
    */
   Handler handler = new TopViewHandler(this);

   public final void setDataLoadedListener(DataLoadedListener listener) {
      this.dataLoadedListener = listener;
   }

   public ChapterBuyView(Context context, int bookId, int chapterId) {
      super(context);
      // The context must be a TextReadActivity, or this cast throws ClassCastException;
      // runInBackground below is called on it.
      this.activity = (TextReadActivity)context;
      this.bookId = bookId;
      this.chapterId = chapterId;
      this.inflater = LayoutInflater.from(this.activity);
      // Inflating with a null root drops the XML root's layout parameters, which is why explicit
      // MATCH_PARENT params are passed to addView.
      this.topLayout = (LinearLayout)this.inflater.inflate(R.layout.praise_dialog_top_layout, null);
      this.layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.addView(this.topLayout, this.layoutParams);
      this.cancelButton = (TextView)this.topLayout.findViewById(R.id.praise_dialog_top_cancel_btn);
      this.chapterText = (TextView)this.topLayout.findViewById(R.id.praise_dialog_top_chapter_txt);
      this.bookText = (TextView)this.topLayout.findViewById(R.id.praise_dialog_top_book_txt);
      this.noticeLayout = (LinearLayout)this.topLayout.findViewById(R.id.praise_top_notice_layout);
      this.infoLayout = (LinearLayout)this.topLayout.findViewById(R.id.praise_top_info_layout);
      this.firstUserLayout = (LinearLayout)this.topLayout.findViewById(R.id.first_praise_username_layout);
      this.latestUserLayout = (LinearLayout)this.topLayout.findViewById(R.id.lastest_praise_username_layout);
      this.contentLayout = (LinearLayout)this.topLayout.findViewById(R.id.praise_top_content);
      this.firstUserName = (TextView)this.topLayout.findViewById(R.id.first_praise_username);
      this.latestUserName = (TextView)this.topLayout.findViewById(R.id.lastest_praise_username);
      this.loadingLayout = (LinearLayout)this.topLayout.findViewById(R.id.praise_top_loading);
      // Content stays hidden until TopViewHandler receives message 1.
      this.contentLayout.setVisibility(View.GONE);
      this.loadingLayout.setVisibility(View.VISIBLE);
      if(this.jsonLoader == null) {
         this.jsonLoader = new JsonLoader(this.activity);
      }

      // Praise data is fetched in the background; TopViewHandler then parses it and calls
      // bindPraiseInfo.
      this.activity.runInBackground(new PraiseInfoTask(this));
      this.cancelButton.setOnClickListener(new CancelClickListener(this));
   }

   /**
    * Each count line is set only when its key is present, so a missing key keeps the layout's
    * default text. With a non-empty array, index 0 fills the first-user row and index 1 fills the
    * latest-user row, and an empty UserName hides its row. For example, a one-element array shows
    * only the first user: optJSONObject(1) returns null, so the latest name becomes empty. With no
    * array, or an empty one, the notice layout replaces the info layout.
    */
   static void bindPraiseInfo(ChapterBuyView view) {
      try {
         if(view.praiseInfo != null && view.praiseInfo.has("ChapterTotalgreat")) {
            view.chapterText.setText(Html.fromHtml("共有 <font color=\'red\'>" + view.praiseInfo.getString("ChapterTotalgreat") + "</font> 位读者赞过本章"));
         }

         if(view.praiseInfo != null && view.praiseInfo.has("Booktotalgreat")) {
            view.bookText.setText(Html.fromHtml("本书共被赞过 <font color=\'red\'>" + view.praiseInfo.getString("Booktotalgreat") + "</font> 次"));
         }

         if(view.userGreatInfos != null && view.userGreatInfos.length() > 0) {
            view.infoLayout.setVisibility(View.VISIBLE);
            view.noticeLayout.setVisibility(View.GONE);
            JSONObject user = view.userGreatInfos.getJSONObject(0);
            String firstName = user.getString("UserName");
            if("".equals(firstName)) {
               view.firstUserLayout.setVisibility(View.GONE);
            } else {
               view.firstUserLayout.setVisibility(View.VISIBLE);
               view.firstUserName.setText(firstName);
            }

            user = view.userGreatInfos.optJSONObject(1);
            String latestName = user == null ? "" : user.getString("UserName");
            if("".equals(latestName)) {
               view.latestUserLayout.setVisibility(View.GONE);
            } else {
               view.latestUserLayout.setVisibility(View.VISIBLE);
               view.latestUserName.setText(latestName);
            }

            return;
         }

         view.infoLayout.setVisibility(View.GONE);
         view.noticeLayout.setVisibility(View.VISIBLE);
         return;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
