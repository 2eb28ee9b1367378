/*
 * Hosts a FeedbackForumView for the forum id passed as the "rid" extra. The view is added to fill
 * the container, and its posts are requested at creation. The back button uses a listener built
 * when the field is initialised.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.view.FeedbackForumView;
import com.jaltelio.QDReader_C2851753.R;

public class FeedBackForumActivity extends BaseActivity {
   FeedbackForumView forumView;
   Context context;
   String forumId;
   private Button backButton;
   private LinearLayout container;
   View.OnClickListener backClickListener = new FeedbackBackListener(this);

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      this.setContentView(R.layout.feed_back);
      this.context = this;
      this.container = (LinearLayout)this.findViewById(R.id.feedback_container);
      this.backButton = (Button)this.findViewById(R.id.btnBack);
      // getStringExtra returns null when "rid" is absent, and that null is passed on to the view.
      this.forumId = this.getIntent().getStringExtra("rid");
      this.forumView = new FeedbackForumView(this.context, this.forumId);
      // The view is added with MATCH_PARENT for both width and height, so it fills the container.
      this.container.addView(this.forumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // Posts are requested after the view is attached to the container.
      this.forumView.loadPosts();
      this.backButton.setOnClickListener(this.backClickListener);
   }
}
