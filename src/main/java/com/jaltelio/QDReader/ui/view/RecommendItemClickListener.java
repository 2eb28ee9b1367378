/*
 * Opens the detail of the tapped recommendation, passing its RecommendId and Name to the owner,
 * then logs the tap with the activity's trackEvent.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class RecommendItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RecommendView owner;

  RecommendItemClickListener(RecommendView paramRecommendView)
  {
    this.owner = paramRecommendView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      // Header views are counted in list positions, so their count is subtracted to index
      // recommendJson, e.g. with one header position 3 reads entry 2; a tap on a header gives a
      // negative index, which throws, so nothing is opened or logged.
      JSONObject localJSONObject = this.owner.recommendJson.getJSONObject(paramInt - this.owner.recommendList.getHeaderViewsCount());
      int i = localJSONObject.getInt("RecommendId");
      String str = localJSONObject.getString("Name");
      this.owner.showRecommendDetail(i, str);
      this.owner.activity.trackEvent("", "", new StringBuilder(String.valueOf(paramInt)).toString(), "GetRecommendDetail", new StringBuilder(String.valueOf(i)).toString(), this.owner.activity.app.userId);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
