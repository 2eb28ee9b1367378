/*
 * Renders posts as chat-style rows: the adapter reads the view's posts array live, so getCount
 * follows whichever array is current, and each row is built from the JSON object at its position.
 * Rows by the review author align left and all others right, and bodies over 50 characters are
 * shortened unless their id is in selectedIds. getItem and getItemId return null and 0; the click
 * listeners index posts themselves.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONException;
import org.json.JSONObject;

final class PostAdapter extends BaseAdapter
{
  private PostAdapter(FeedbackForumView paramFeedbackForumView)
  {
    this.view = paramFeedbackForumView;
  }

  /**
   * The byte argument is ignored; it only gives FeedbackForumView a package-visible constructor
   * that delegates to the private one.
   */
  PostAdapter(FeedbackForumView paramFeedbackForumView, byte paramByte)
  {
    this(paramFeedbackForumView);
  }

  @Override
  public final int getCount()
  {
    return this.view.posts != null ? this.view.posts.length() : 0;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Stays null if the position cannot be read from posts, and then null is returned as the row.
    View localObject2 = null;
    JSONObject localJSONObject;
    try
    {
      localJSONObject = this.view.posts.getJSONObject(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject != null)
    {
      PostViewHolder localViewHolder2;
      // New rows inflate the layout once and cache their child views in a PostViewHolder tag;
      // recycled rows reuse those cached views.
      if (paramView == null)
      {
        localObject2 = (LinearLayout)LayoutInflater.from(this.view.activity).inflate(R.layout.feedback_forum_item, null);
        localViewHolder2 = new PostViewHolder((byte)0);
        localViewHolder2.bodyText = ((TextView)localObject2.findViewById(R.id.feedback_forum_body));
        localViewHolder2.timeText = ((TextView)localObject2.findViewById(R.id.feedback_forum_time));
        localViewHolder2.nickname = ((TextView)localObject2.findViewById(R.id.feedback_forum_nickname));
        localViewHolder2.bodyBg = ((RelativeLayout)localObject2.findViewById(R.id.feedback_forum_body_bg));
        localViewHolder2.leftView = localObject2.findViewById(R.id.feedback_forum_body_left);
        localViewHolder2.rightView = localObject2.findViewById(R.id.feedback_forum_body_right);
        localObject2.setTag(localViewHolder2);
      }
      else
      {
        localViewHolder2 = (PostViewHolder)paramView.getTag();
        localObject2 = paramView;
      }
      try
      {
        int i = localJSONObject.getInt("id");
        String str1 = localJSONObject.getString("content");
        String str2 = FeedbackForumView.formatContent(str1);
        TextView bodyText;
        // Selected ids show the full text; otherwise a 60-character body becomes its first 50
        // characters plus "...", 53 in all.
        if (this.view.selectedIds.contains(i))
        {
          bodyText = localViewHolder2.bodyText;
        }
        else
        {
          bodyText = localViewHolder2.bodyText;
          if (str2.length() > 50)
          {
            str2 = str2.substring(0, 50) + "...";
          }
        }
        bodyText.setText(str2);

        String date = DateFormatter.formatTimeAgo(localJSONObject.getLong("createtime"));
        // 当前楼层评论人的nickName
        String str = localJSONObject.getString("creatorname");
        // Both branches set every property they touch, namely text, colors, background, spacer
        // widths and gravity, because a recycled row keeps whatever the previous post left there.
        if (str != null && this.view.creatorName.equals(str))
        {
          localViewHolder2.timeText.setText(date);
          localViewHolder2.timeText.setTextColor(this.view.getResources().getColor(R.color.gray));
          localViewHolder2.nickname.setTextColor(this.view.getResources().getColor(R.color.new_blue));
          localViewHolder2.nickname.setText(localJSONObject.getString("creatorname"));
          localViewHolder2.bodyBg.setBackgroundResource(R.drawable.v3_showbook_forum_item_bg);
          // A zero left spacer and a 50 right spacer, both from activity.pxToDp, push the bubble
          // left; the other branch mirrors this.
          localViewHolder2.leftView.getLayoutParams().width = this.view.activity.pxToDp(0.0F);
          localViewHolder2.rightView.getLayoutParams().width = this.view.activity.pxToDp(50.0F);
          localViewHolder2.bodyText.setGravity(Gravity.LEFT);
        }
        else
        {
          // For other authors the fields swap roles: timeText shows a label with the post id and
          // nickname shows the date.
          localViewHolder2.timeText.setText("管理员：" + localJSONObject.getInt("id"));
          localViewHolder2.timeText.setTextColor(this.view.getResources().getColor(R.color.new_blue));
          localViewHolder2.nickname.setTextColor(this.view.getResources().getColor(R.color.gray));
          localViewHolder2.nickname.setText(date);
          localViewHolder2.bodyBg.setBackgroundResource(R.drawable.v3_showbook_forum_item_bg_right);
          localViewHolder2.leftView.getLayoutParams().width = this.view.activity.pxToDp(50.0F);
          localViewHolder2.rightView.getLayoutParams().width = this.view.activity.pxToDp(0.0F);
          localViewHolder2.bodyText.setGravity(Gravity.RIGHT);
        }
      }
      catch (JSONException e)
      {
        // A missing key leaves the row partly filled, possibly with values from a recycled post.
        e.printStackTrace();
      }
    }

    return localObject2;
  }

  final FeedbackForumView view;
}
