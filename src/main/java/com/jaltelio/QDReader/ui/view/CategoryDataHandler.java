/*
 * Turns channel-load messages into list data for the owning channel view, working only on the
 * owner's fields. A what 0 message carries a full response in obj: its top pictures become
 * galleryItems, and three recommendation arrays are merged into one channelArray. A what 1 message
 * appends more rows from owner.dataJson to the current channelArray. Both cases hide the loading
 * view, show the content and call bindChannelData on success, and show a long failure toast on any
 * bad or unparsable reply.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.View;

final class CategoryDataHandler extends Handler
{
  final BookstoreChannelView owner;

  CategoryDataHandler(BookstoreChannelView paramBookstoreChannelView)
  {
    this.owner = paramBookstoreChannelView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Shared counter for the last loop of case 0 and the loop of case 1; only one case runs per
    // message, so each starts from 0.
    int i = 0;
    switch (paramMessage.what)
    {
    default:
      return;
    case 0:
      JSONObject localJSONObject1 = (JSONObject)paramMessage.obj;
      // Loading is hidden before the reply is checked, so the spinner goes away even when the load
      // fails.
      this.owner.loadingView.setVisibility(View.GONE);
      this.owner.containerView.setVisibility(View.VISIBLE);
      try
      {
        // A null reply or a nonzero Result counts as failure; a missing Result key makes getInt
        // throw, which the catch below handles.
        if ((localJSONObject1 == null) || (localJSONObject1.getInt("Result") != 0))
        {
          Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          return;
        }
        // The merged list is built locally and only assigned at the end, so a missing key keeps
        // the old channelArray, though galleryItems is already replaced.
        JSONArray localJSONArray1 = new JSONArray();
        this.owner.galleryItems = new JSONArray();
        JSONArray localJSONArray2 = localJSONObject1.getJSONArray("CategoryTopPic");
        for (int i1 = 0; i1 < localJSONArray2.length(); i1++)
        {
          JSONObject localJSONObject2 = localJSONArray2.getJSONObject(i1);
          this.owner.galleryItems.put(localJSONObject2);
        }
        JSONArray localJSONArray3 = localJSONObject1.getJSONArray("RecomBookWeekly");
        for (int i2 = 0; i2 < localJSONArray3.length(); i2++)
        {
          JSONObject localJSONObject4 = localJSONArray3.getJSONObject(i2);
          // GroupIndex tags each row's source section: 0 weekly, 1 VIP, 2 strong picks; with 3
          // weekly and 2 VIP rows, indexes 0 to 2 get group 0 and 3 to 4 get group 1.
          localJSONObject4.put("GroupIndex", 0);
          localJSONArray1.put(localJSONObject4);
        }
        JSONArray localJSONArray4 = localJSONObject1.getJSONArray("RecomVipRecommendedFiction");
        for (int i3 = 0; i3 < localJSONArray4.length(); i3++)
        {
          JSONObject localJSONObject3 = localJSONArray4.getJSONObject(i3);
          localJSONObject3.put("GroupIndex", 1);
          localJSONArray1.put(localJSONObject3);
        }
        JSONArray localJSONArray5 = localJSONObject1.getJSONArray("CategoryStrongRecom");
        
        while (i < localJSONArray5.length())
        {
          JSONObject localJSONObject5 = localJSONArray5.getJSONObject(i);
          localJSONObject5.put("GroupIndex", 2);
          localJSONArray1.put(localJSONObject5);
          i++;
        }
        this.owner.channelArray = localJSONArray1;
        // The adapter may not exist yet on the first load, so the refresh is skipped then.
        if (this.owner.channelAdapter != null)
          this.owner.channelAdapter.notifyDataSetChanged();
        BookstoreChannelView.bindChannelData(this.owner);
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        return;
      }
    case 1:
      this.owner.footerName.setText("点击加载更多");
      this.owner.loadingView.setVisibility(View.GONE);
      this.owner.containerView.setVisibility(View.VISIBLE);
      // Scrolls so the current last row (count minus one) is at the top; channelAdapter must
      // already be set when a what 1 message arrives.
      this.owner.channelList.setSelectionFromTop(-0x1 + this.owner.channelAdapter.getCount(), 0);
      // Lets appending work even when no first load ever succeeded.
      if (this.owner.channelArray == null)
        this.owner.channelArray = new JSONArray();
      try
      {
        // This case reads owner.dataJson, not the message obj, so the sender must store the reply
        // there before sending.
        if ((this.owner.dataJson == null) || (this.owner.dataJson.getInt("Result") != 0))
        {
          Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          return;
        }
        JSONArray localJSONArray6 = this.owner.dataJson.getJSONArray("Data");
        while (i < localJSONArray6.length())
        {
          JSONObject localJSONObject6 = localJSONArray6.getJSONObject(i);
          // Appended rows all join group 2, the same section as the strong picks.
          localJSONObject6.put("GroupIndex", 2);
          this.owner.channelArray.put(localJSONObject6);
          i++;
        }
        BookstoreChannelView.bindChannelData(this.owner);
        return;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
      }
    }
  }
}
