/*
 * Backs a list of forum comments with the owner's forumData JSON array. The row count is the array
 * length, or 0 when the array is null. getView reads the element at the position, inflates a row
 * only when none is recycled, and caches its five TextViews in a ForumItemHolder stored as the
 * view's tag. Comments whose Id is in owner.comments show full subject and body; the rest are cut
 * to 50 characters. The body text always goes through ForumCommentView.formatFaces with the owner.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class ForumItemAdapter  extends BaseAdapter
{
  final ForumCommentView owner;

  // Cuts text longer than 50 characters and appends "..."
  private static String abbreviateBody(String paramString)
  {
    // Example: a 60-character string becomes its first 50 characters plus "...", 53 in all; a
    // string of exactly 50 is returned unchanged.
    if (paramString.length() > 50)
    {
      paramString = new StringBuilder(String.valueOf(paramString.substring(0, 50))).append("...").toString();
    }
    return paramString;
  }

  @Override
  public final int getCount()
  {
    int i = 0;
    if (owner.forumData != null)
      i = owner.forumData.length();
    return i;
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
    JSONObject localJSONObject;
    try
    {
      // An index outside the array, or an element that is not an object, throws here and is
      // treated as a missing row.
      if (owner.forumData != null)
        localJSONObject = owner.forumData.getJSONObject(paramInt);
      else
        localJSONObject = null;
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject == null)
    {
      paramView = null;
    }
    else
    {
      // A recycled view already carries its holder, so the tag read below works for both new and
      // reused rows.
      if (paramView == null)
      {
        paramView = owner.inflater.inflate(R.layout.showbook_forum_item, null);
        ForumItemHolder newHolder = new ForumItemHolder((byte)0);
        newHolder.body = ((TextView)paramView.findViewById(R.id.showbook_forum_body));
        newHolder.subject = ((TextView)paramView.findViewById(R.id.showbook_forum_subject));
        newHolder.time = ((TextView)paramView.findViewById(R.id.showbook_forum_time));
        newHolder.nickname = ((TextView)paramView.findViewById(R.id.showbook_forum_nickname));
        newHolder.replyCount = ((TextView)paramView.findViewById(R.id.showbook_forum_comment));
        paramView.setTag(newHolder);
      }
      ForumItemHolder localForumItemHolder = (ForumItemHolder)paramView.getTag();
      try
      {
        // A missing Id, Body, Subject, UserName, PostDate or PostCount throws and skips the
        // remaining fields, so a recycled row can keep text from its earlier item.
        int i = localJSONObject.getInt("Id");
        String str = localJSONObject.optString("Color");
        // A missing or empty Color falls back to #666666. A malformed value makes Color.parseColor
        // throw, which the catch below logs.
        if ((str != null) && (!"".equals(str)))
          localForumItemHolder.body.setTextColor(Color.parseColor(str));
        else
          localForumItemHolder.body.setTextColor(Color.parseColor("#666666"));
        // Items whose id is in the set show the full text, the others a shortened one
        if (owner.comments.contains(i))
        {
          localForumItemHolder.body.setText(ForumCommentView.formatFaces(owner, localJSONObject.getString("Body")));
          localForumItemHolder.subject.setText(localJSONObject.getString("Subject"));
        }
        else
        {
          localForumItemHolder.body.setText(ForumCommentView.formatFaces(owner, abbreviateBody(localJSONObject.getString("Body"))));
          localForumItemHolder.subject.setText(abbreviateBody(localJSONObject.getString("Subject")));
        }
        localForumItemHolder.nickname.setText(localJSONObject.getString("UserName") + ":");
        // PostDate is read as a long and turned into relative time by DateFormatter.
        localForumItemHolder.time.setText(DateFormatter.formatTimeAgo(localJSONObject.getLong("PostDate")));
        int j = localJSONObject.getInt("PostCount");
        // The reply label shows a positive count and is cleared otherwise.
        if (j > 0)
          localForumItemHolder.replyCount.setText("回复" + j);
        else
          localForumItemHolder.replyCount.setText("");
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    return paramView;
  }

  private ForumItemAdapter(ForumCommentView paramForumCommentView)
  {
    owner = paramForumCommentView;
  }

  ForumItemAdapter(ForumCommentView paramForumCommentView, byte paramByte)
  {
    this(paramForumCommentView);
  }
}
