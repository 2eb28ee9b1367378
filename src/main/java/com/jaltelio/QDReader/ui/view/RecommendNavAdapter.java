/*
 * Feeds the owner's recommendJson array to a list, one row per recommendation. getView inflates
 * bookstore_recommend_item once per new row, caches its views in a RecommendNavHolder and wires
 * the three navigation buttons to the owner's navClickListener; each call then fills name,
 * description, cover and site badge from the entry at that position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class RecommendNavAdapter extends BaseAdapter
{
  final RecommendView owner;

  private RecommendNavAdapter(RecommendView paramRecommendView)
  {
    super();
    this.owner = paramRecommendView;
  }

  RecommendNavAdapter(RecommendView paramRecommendView, byte paramByte)
  {
    this(paramRecommendView);
  }

  /**
   * Returns the entry at the position, or null when it cannot be read; getItem returns this result
   * as is.
   */
  private JSONObject getBookAt(int paramInt)
  {
    JSONObject localJSONObject = null;
    try
    {
      localJSONObject = this.owner.recommendJson.getJSONObject(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localJSONObject;
  }

  @Override
  public final int getCount()
  {
    // A null array reports an empty list.
    if (this.owner.recommendJson != null)
      return this.owner.recommendJson.length();
    return 0;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return getBookAt(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // Every item reports id 0, so ids do not tell rows apart.
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = this.owner.recommendJson.getJSONObject(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localJSONObject = null;
    }
    // An unreadable entry yields null instead of a row view.
    if (localJSONObject == null)
    {
      paramView = null;
      return paramView;
    }
    // Click listeners are attached only at inflation; recycled rows keep them, so replacing
    // owner.navClickListener later does not reach existing rows.
    if (paramView == null)
    {
      paramView = this.owner.inflater.inflate(R.layout.bookstore_recommend_item, null);
      RecommendNavHolder localRecommendNavHolder = new RecommendNavHolder((byte) 0);
      localRecommendNavHolder.coverImage = ((ImageView)paramView.findViewById(R.id.bookstore_recommend_item_cover));
      localRecommendNavHolder.descText = ((TextView)paramView.findViewById(R.id.bookstore_recommend_item_desc));
      localRecommendNavHolder.nameText = ((TextView)paramView.findViewById(R.id.bookstore_recommend_item_name));
      localRecommendNavHolder.typeImage = ((ImageView)paramView.findViewById(R.id.bookstore_recommend_item_type));
      localRecommendNavHolder.navLayout = ((LinearLayout)paramView.findViewById(R.id.bookstore_recommend_nav));
      localRecommendNavHolder.navLayout.findViewById(R.id.bookstore_recommend_nav_main).setOnClickListener(this.owner.navClickListener);
      localRecommendNavHolder.navLayout.findViewById(R.id.bookstore_recommend_nav_mm).setOnClickListener(this.owner.navClickListener);
      localRecommendNavHolder.navLayout.findViewById(R.id.bookstore_recommend_nav_wx).setOnClickListener(this.owner.navClickListener);
      paramView.setTag(localRecommendNavHolder);
    }
    RecommendNavHolder localRecommendNavHolder2 = (RecommendNavHolder)paramView.getTag();
    // The navigation bar is only shown above the first item
    if (paramInt == 0)
      localRecommendNavHolder2.navLayout.setVisibility(View.VISIBLE);
    else
      localRecommendNavHolder2.navLayout.setVisibility(View.GONE);
    try
    {
      String str1 = localJSONObject.getString("Name");
      // Names longer than 8 characters are cut to 8 plus "...", e.g. a 10-character name shows 11
      // characters; descriptions follow the same rule at 20.
      if (str1.length() > 8)
        str1 = str1.substring(0, 8) + "...";
      localRecommendNavHolder2.nameText.setText(str1);
      String str2 = localJSONObject.getString("Description");
      if (str2.length() > 20)
        str2 = str2.substring(0, 20) + "...";
      localRecommendNavHolder2.descText.setText(str2);
      String str3 = localJSONObject.getString("ImageUrl");
      // In noImageMode the default cover is shown instead of loading ImageUrl.
      if (!this.owner.noImageMode)
        RecommendView.getDataManager(this.owner).loadImage(str3, localRecommendNavHolder2.coverImage);
      else
        localRecommendNavHolder2.coverImage.setImageResource(R.drawable.defaultcover);
      // SiteType 0, 1 and 2 pick one of three badges; any other value leaves the badge a recycled
      // row already showed.
      int i = localJSONObject.getInt("SiteType");
      if (i == 0)
        localRecommendNavHolder2.typeImage.setImageResource(R.drawable.v3_bookstore_recommend1);
      else if (i == 1)
        localRecommendNavHolder2.typeImage.setImageResource(R.drawable.v3_bookstore_recommend2);
      else if (i == 2)
        localRecommendNavHolder2.typeImage.setImageResource(R.drawable.v3_bookstore_recommend3);
    }
    catch (Exception localException)
    {
      // A missing field stops the fill there, and views not yet reached keep their previous
      // content.
      localException.printStackTrace();
    }
    return paramView;
  }
}
