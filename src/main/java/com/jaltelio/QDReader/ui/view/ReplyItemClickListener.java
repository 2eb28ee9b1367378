/*
 * Handles a tap on a comment row. It copies that row's Id and PostCount from forumData into
 * forumId and forumType. It then shows the reply popup when the count is positive, so a PostCount
 * of 3 opens it, while 0 gives the no-replies toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.json.JSONObject;

final class ReplyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ForumCommentView commentView;

  ReplyItemClickListener(ForumCommentView view)
  {
    this.commentView = view;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // A position outside forumData or a missing key throws JSONException, which is logged, and the
    // popup is skipped.
    try
    {
      JSONObject json = this.commentView.forumData.getJSONObject(position);
      this.commentView.forumId = json.getInt("Id");
      this.commentView.forumType = json.getInt("PostCount");
      if ((!"".equals("postCount")) && (this.commentView.forumType > 0))
        this.commentView.showPopup();
      else
        Toast.makeText(this.commentView.activity, "暂无回复", Toast.LENGTH_SHORT).show();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    // This runs after every tap, including one whose lookup failed.
    this.commentView.commentAdapter.notifyDataSetChanged();
  }
}
