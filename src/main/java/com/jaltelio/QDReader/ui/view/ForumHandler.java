/*
 * Receives worker results on the view's thread: what = 1 carries thread JSON to append to posts
 * and show, what = 2 carries the submit response. A successful submit clears the list and
 * schedules ReloadRunnable, which loops back into loadPosts and so into another what = 1 message;
 * other what values are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.support.DialogHelper2;

import org.json.JSONArray;
import org.json.JSONObject;
import android.view.View;

final class ForumHandler extends Handler
{
  ForumHandler(FeedbackForumView feedbackForumView)
  {
    this.view = feedbackForumView;
  }

  /**
   * Static getter that ReloadRunnable uses to reach the view.
   */
  static FeedbackForumView getFeedbackView(ForumHandler forumHandler)
  {
    return forumHandler.view;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
    {
      // The loading panel is hidden before the result is checked, so a failed load shows an empty
      // list beside the error toast.
      this.view.loadingView.setVisibility(View.GONE);
      this.view.listView.setVisibility(View.VISIBLE);
      if (this.view.footerText != null)
        this.view.footerText.setText("点击加载更多");
      JSONObject localJSONObject2 = (JSONObject)paramMessage.obj;
      try
      {
        // posts becomes non-null here even if parsing then fails, so loadPosts does nothing again
        // until a successful submit resets it.
        if (this.view.posts == null)
          this.view.posts = new JSONArray();
        if (localJSONObject2 == null)
        {
          Toast.makeText(this.view.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          break;
        }
        // All three lookups run before the first put, so a missing key throws without adding
        // anything; the review author stored here picks the left or right layout in PostAdapter.
        JSONObject localJSONObject3 = localJSONObject2.getJSONObject("result").getJSONObject("review");
        this.view.creatorName = localJSONObject3.getString("creatorname");
        JSONArray localJSONArray = localJSONObject2.getJSONObject("result").getJSONArray("posts");
        this.view.posts.put(localJSONObject3);
        for (int j = 0; j < localJSONArray.length(); j++)
        {
          this.view.posts.put(localJSONArray.getJSONObject(j));
        }
        // A page of fewer than 30 posts, say 12, hides the footer; 30 or more leave it visible.
        if (localJSONArray.length() < 30)
        {
          this.view.footerView.setVisibility(View.GONE);
        }
        this.view.setupAdapter();
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
        Toast.makeText(this.view.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
      }
      break;
    }
    case 2:
    {
      // The dialog is dismissed whether the submit succeeded or not.
      if (this.view.activity.progressDialog != null && this.view.activity.progressDialog.isShowing())
        DialogHelper2.dismissDialog(this.view.activity.progressDialog);
      try
      {
        if ((JSONObject)paramMessage.obj != null)
        {
          this.view.activity.toaster.show(this.view.activity, "发表评论成功", Toast.LENGTH_SHORT);
          this.view.inputEdit.setText("");
          // Clearing posts lets loadPosts fetch again after the 2 second delay. A null result
          // leaves the input text and the list as they were and shows a failure message.
          this.view.posts = null;
          this.view.loadingView.setVisibility(View.VISIBLE);
          this.view.listView.setVisibility(View.GONE);
          this.view.handler.postDelayed(new ReloadRunnable(this), 2000L);
        }
        else
          this.view.activity.toaster.show(this.view.activity, "发表评论失败，请检查网络", Toast.LENGTH_SHORT);
      }
      catch (Exception localException4)
      {
        localException4.printStackTrace();
      }
      break;
    }
    default:
      break;
    }
  }

  final FeedbackForumView view;
}
