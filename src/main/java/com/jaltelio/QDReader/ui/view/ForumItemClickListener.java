/*
 * Toggles the clicked post's id in selectedIds and redraws the list, so the adapter switches that
 * row between full and shortened text; setupAdapter installs it in place of
 * ThreadItemClickListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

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
      JSONObject localJSONObject = this.view.posts.getJSONObject(paramInt);
      int i = localJSONObject.getInt("id");
      
      // 只有本身处于选中状态，才能被移除
      if (this.view.selectedIds.contains(Integer.valueOf(i)))
        this.view.selectedIds.remove(Integer.valueOf(i));
      else
      {
        this.view.selectedIds.add(Integer.valueOf(i));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Runs even after a failed lookup, so the list is redrawn either way.
    this.view.adapter.notifyDataSetChanged();
  }

  final FeedbackForumView view;
}
