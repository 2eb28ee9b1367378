package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Installed by setupAdapter. Positions index posts directly, where item 0 is the review. A click
 * toggles the post's id in selectedIds, so an expanded post collapses and a collapsed one expands.
 */
final class ForumItemClickListener
  implements AdapterView.OnItemClickListener
{
  ForumItemClickListener(FeedbackForumView paramFeedbackForumView)
  {
    this.view = paramFeedbackForumView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      JSONArray localJSONArray1 = this.view.posts;
      JSONObject localJSONObject = localJSONArray1.getJSONObject(paramInt);
      String str = "id";
      int i = localJSONObject.getInt(str);
      
      // 只有本身处于选中状态，才能被移除
      if (this.view.selectedIds.contains(Integer.valueOf(i)))
        this.view.selectedIds.remove(Integer.valueOf(i));
      else
      {
        FeedbackForumView localFeedbackForumView2 = this.view;
        localFeedbackForumView2.selectedIds.add(Integer.valueOf(i));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Redraws even when the id lookup failed.
    FeedbackForumView localFeedbackForumView1 = this.view;
    localFeedbackForumView1.adapter.notifyDataSetChanged();
  }

  final FeedbackForumView view;
}
