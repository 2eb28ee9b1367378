/*
 * Receives the results of background comment requests as Messages and applies them to the state it
 * shares with ForumCommentView. A message with what 1 carries a fetched page, which is appended to
 * forumData before the list is redrawn. A message with what 2 carries the reply to a posted
 * comment. On success that reply resets paging to page 1, clears forumData and, 2000 ms later,
 * runs ResetTask to reload from the start. Messages with any other what value are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.support.DialogHelper2;

import org.json.JSONArray;
import org.json.JSONObject;
import android.view.View;

final class CommentHandler extends Handler
{
  final ForumCommentView commentView;

  /**
   * Static accessor that lets ResetTask reach the view through this handler.
   */
  static ForumCommentView getCommentView(CommentHandler handler)
  {
    return handler.commentView;
  }

  CommentHandler(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Index used by the append loop in case 1; case 2 does not use it.
    int i = 0;
    switch (message.what)
    {
    case 1:
      this.commentView.loadingLayout.setVisibility(View.GONE);
      this.commentView.forumList.setVisibility(View.VISIBLE);
      if (this.commentView.footerName != null)
        this.commentView.footerName.setText("点击加载更多");
      JSONObject json = (JSONObject)message.obj;
      try
      {
        // forumData is null after a successful post resets it, so a fresh array starts here;
        // otherwise each page is added to the rows already held.
        if (this.commentView.forumData == null)
          this.commentView.forumData = new JSONArray();
        // Only Result 0 appends. A null obj or any other Result falls through to the failure
        // toast. For example, a 12-entry page appends 12 rows and hides the footer, while a
        // 30-entry page keeps the footer.
        if ((json != null) && (json.getInt("Result") == 0))
        {
          for (; i < json.getJSONArray("Data").length(); i++)
            this.commentView.forumData.put(json.getJSONArray("Data").getJSONObject(i));
          // fewer than a full page of 30 entries means there is nothing more to load
          if (json.getJSONArray("Data").length() < 30)
            this.commentView.footerView.setVisibility(View.GONE);
          this.commentView.refreshCommentList();
          break;
        }
        Toast.makeText(this.commentView.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        break;
      }
      catch (Exception exception)
      {
        // A missing Result or Data key throws JSONException from getInt or getJSONArray and ends
        // up here.
        exception.printStackTrace();
        Toast.makeText(this.commentView.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        break;
      }
    case 2:
      // The dialog is dismissed before the reply is parsed, so it closes on every outcome, the
      // exception path included.
      if ((this.commentView.activity.progressDialog != null) && (this.commentView.activity.progressDialog.isShowing()))
        DialogHelper2.dismissDialog(this.commentView.activity.progressDialog);
      try
      {
        JSONObject result = (JSONObject)message.obj;
        if (result.getInt("Result") == 0)
        {
          this.commentView.activity.toaster.show(this.commentView.activity, "发表评论成功", Toast.LENGTH_SHORT);
          this.commentView.commentEdit.setText("");
          // Returning to page 1 with forumData null makes the next load rebuild the list from
          // scratch instead of appending to the old rows.
          this.commentView.pageNumber = 1;
          this.commentView.forumData = null;
          this.commentView.loadingLayout.setVisibility(View.VISIBLE);
          this.commentView.forumList.setVisibility(View.GONE);
          // The loading layout shown above stays visible for these 2000 ms, until ResetTask calls
          // loadForumData.
          this.commentView.handler.postDelayed(new ResetTask(this), 2000L);
          break;
        }
        // A Result of -2 leads to the activity's login request instead of a toast.
        if (result.getInt("Result") == -2)
        {
          this.commentView.activity.requireLogin();
          break;
        }
        // Any other Result shows the server's Message text; a missing Message key throws and lands
        // in the catch below.
        this.commentView.activity.toaster.show(this.commentView.activity, result.getString("Message"), Toast.LENGTH_SHORT);
        break;
      }
      catch (Exception exception)
      {
        // A null reply throws above; it is logged here and a failure message is shown.
        exception.printStackTrace();
        this.commentView.activity.toaster.show(this.commentView.activity, "发表评论失败，请检查网络", Toast.LENGTH_SHORT);
        break;
      }
    default:
      break;
    }
  }
}
