/*
 * Collects feedback text and a contact field, and one click listener serves both the back button
 * and the submit button. submitFeedback checks login first, then checks that the feedback text is
 * not empty, then shows the loading layout and runs SubmitRunnable on a new thread. The runnable
 * reaches this screen's FeedbackHandler through getHandler.
 */
package com.jaltelio.QDReader.ui.bookmenu;


import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaltelio.QDReader_C2851753.R;
import android.view.View;
import android.widget.Toast;

public class FeedBackActivity extends BaseActivity {
   Button backButton;
   Button submitButton;
   EditText feedbackEdit;
   EditText contactEdit;
   Thread submitThread;
   LinearLayout loadingLayout;
   private Handler handler = new FeedbackHandler(this);

   // Accessor used by the submit task
   static Handler getHandler(FeedBackActivity activity) {
      return activity.handler;
   }

   /**
    * The login check comes first, so a logged-out user is sent to login even when the text is
    * empty.
    */
   static void submitFeedback(FeedBackActivity activity) {
      if(!isLoggedIn()) {
         activity.requireLogin();
      } else if(activity.feedbackEdit.getText() != null && activity.feedbackEdit.getText().length() != 0) {
         activity.loadingLayout.setVisibility(View.VISIBLE);
         // Each accepted submit starts a new thread and overwrites the submitThread reference.
         activity.submitThread = new Thread(new SubmitRunnable(activity));
         activity.submitThread.start();
      } else {
         // Empty feedback starts no thread and leaves the loading layout hidden.
         activity.toaster.show(activity, "请输入您的意见", Toast.LENGTH_LONG);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      this.setContentView(R.layout.feedback);
      this.backButton = (Button)this.findViewById(R.id.btnBack);
      this.loadingLayout = (LinearLayout)this.findViewById(R.id.feedback_loading);
      this.feedbackEdit = (EditText)this.findViewById(R.id.etFeedBack);
      this.submitButton = (Button)this.findViewById(R.id.btnSubmitFeedBack);
      this.contactEdit = (EditText)this.findViewById(R.id.etContact);
      FeedbackClickListener clickListener = new FeedbackClickListener(this);
      this.backButton.setOnClickListener(clickListener);
      this.submitButton.setOnClickListener(clickListener);
   }
}
