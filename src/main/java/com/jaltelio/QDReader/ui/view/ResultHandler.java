/*
 * Parses replies for the recommend view: what 1 stores the Data array as bannerJson and shows the
 * gallery, what 2 stores it as recommendRecommendJson's list, recommendJson, and shows the
 * recommend list. A null reply, a nonzero Result or any exception shows a long failure toast and
 * leaves the old array in place.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class ResultHandler extends Handler
{
  final RecommendView owner;

  ResultHandler(RecommendView paramRecommendView)
  {
    this.owner = paramRecommendView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
      JSONObject localJSONObject1 = (JSONObject)paramMessage.obj;
      try
      {
        if ((localJSONObject1 == null) || (localJSONObject1.getInt("Result") != 0))
        {
          Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          return;
        }
        this.owner.bannerJson = localJSONObject1.getJSONArray("Data");
        RecommendView.showGallery(this.owner);
        return;
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
        Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        return;
      }
    // Case 2 is empty, so control leaves the switch and reaches the code below; default and case 1
    // both return, so only what 2 gets there.
    case 2:
    }
    JSONObject localJSONObject2 = (JSONObject)paramMessage.obj;
    try
    {
      if ((localJSONObject2 == null) || (localJSONObject2.getInt("Result") != 0))
      {
        Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        return;
      }
      this.owner.recommendJson = localJSONObject2.getJSONArray("Data");
      RecommendView.showRecommendList(this.owner);
      return;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
    }
  }
}
