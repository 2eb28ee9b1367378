/*
 * Toggles the clicked post's id in selectedIds and redraws the list; the constructor installs it,
 * and setupAdapter replaces it with ForumItemClickListener, which acts the same.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ThreadItemClickListener
  implements AdapterView.OnItemClickListener
{
  ThreadItemClickListener(FeedbackForumView paramFeedbackForumView)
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
      // Boxed Integers make remove drop the id itself rather than the element at that index.
      if (this.view.selectedIds.contains(Integer.valueOf(i)))
        this.view.selectedIds.remove(Integer.valueOf(i));
      else
        this.view.selectedIds.add(Integer.valueOf(i));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Called even if the lookup threw, so adapter must already exist by the time this runs.
    this.view.adapter.notifyDataSetChanged();
  }

  final FeedbackForumView view;
}
