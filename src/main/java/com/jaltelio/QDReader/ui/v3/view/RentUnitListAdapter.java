package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each group is one entry of the buy screen's dataArray, and its children are the JSON entries
 * kept in its bookCache under that group's UnitId.
 */
final class RentUnitListAdapter extends BaseExpandableListAdapter
{
  final RentUnitView dialog;

  private RentUnitListAdapter(RentUnitView paramRentUnitView)
  {
    this.dialog = paramRentUnitView;
  }

  RentUnitListAdapter(RentUnitView paramRentUnitView, byte paramByte)
  {
    this(paramRentUnitView);
  }

  @Override
  public final Object getChild(int paramInt1, int paramInt2)
  {
    Object localObject = null;
    long l;
    JSONArray localJSONArray;
    if ((this.dialog.buyActivity.dataArray != null) || (this.dialog.buyActivity.dataArray.length() > 0))
    {
      // A group without UnitId is looked up under key 0.
      l = this.dialog.buyActivity.dataArray.optJSONObject(paramInt1).optLong("UnitId", 0L);
      boolean bool = this.dialog.buyActivity.bookCache.containsKey(l);
      localObject = null;
      if (bool)
      {
        localJSONArray = (JSONArray)this.dialog.buyActivity.bookCache.get(l);
        localObject = null;
        if (localJSONArray != null)
        {
          int i = localJSONArray.length();
          localObject = null;
          // A child position past the end of the array gives null instead of throwing.
          if (i > paramInt2)
            localObject = localJSONArray.optJSONObject(paramInt2);
        }
      }
    }
    return localObject;
  }

  @Override
  public final long getChildId(int paramInt1, int paramInt2)
  {
    // All ids are 0 and hasStableIds is false, so rows are never matched by id.
    return 0L;
  }

  @Override
  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    Object localObject = getChild(paramInt1, paramInt2);
    // A null child returns the passed view unchanged, which may itself be null.
    if (localObject != null)
    {
      JSONObject localJSONObject = (JSONObject)localObject;
      if (paramView == null)
      {
        // Inflated without a parent, so the layout params of the layout's root are not applied.
        paramView = this.dialog.inflater.inflate(R.layout.buy_unit_child_item, null);
        UnitChildViewHolder localUnitChildViewHolder = new UnitChildViewHolder((byte)0);
        localUnitChildViewHolder.chapterNameView = ((TextView)paramView.findViewById(R.id.txtChapterName));
        paramView.setTag(localUnitChildViewHolder);
      }
      ((UnitChildViewHolder)paramView.getTag()).chapterNameView.setText(localJSONObject.optString("ChapterName"));
    }
    return paramView;
  }

  @Override
  public final int getChildrenCount(int paramInt)
  {
    int i = 0;
    long l;
    JSONArray localJSONArray;
    if ((this.dialog.buyActivity.dataArray != null) || (this.dialog.buyActivity.dataArray.length() > 0))
    {
      l = this.dialog.buyActivity.dataArray.optJSONObject(paramInt).optLong("UnitId", 0L);
      boolean bool = this.dialog.buyActivity.bookCache.containsKey(l);
      i = 0;
      if (bool)
      {
        localJSONArray = (JSONArray)this.dialog.buyActivity.bookCache.get(l);
        i = 0;
        if (localJSONArray != null)
        {
          int j = localJSONArray.length();
          i = 0;
          // An empty array counts as zero children.
          if (j > 0)
            i = localJSONArray.length();
        }
      }
    }
    return i;
  }

  @Override
  public final Object getGroup(int paramInt)
  {
    JSONObject localJSONObject;
    // A null or empty source gives null for every group.
    if ((this.dialog.buyActivity.dataArray == null) || (this.dialog.buyActivity.dataArray.length() <= 0))
      localJSONObject = null;
    else
      localJSONObject = this.dialog.buyActivity.dataArray.optJSONObject(paramInt);
    return localJSONObject;
  }

  @Override
  public final int getGroupCount()
  {
    int i;
    if ((this.dialog.buyActivity.dataArray == null) || (this.dialog.buyActivity.dataArray.length() <= 0))
      i = 0;
    else
      i = this.dialog.buyActivity.dataArray.length();
    return i;
  }

  @Override
  public final long getGroupId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject;
    try
    {
      // getJSONObject throws on an out-of-range or non-object entry; that is caught and the view
      // is returned unchanged.
      localJSONObject = this.dialog.buyActivity.dataArray.getJSONObject(paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject != null)
    {
      if (paramView == null)
      {
        paramView = this.dialog.inflater.inflate(R.layout.buy_unit_item, null);
        BuyUnitViewHolder localNewHolder = new BuyUnitViewHolder((byte)0);
        localNewHolder.nameView = ((TextView)paramView.findViewById(R.id.txtUnitName));
        localNewHolder.selectBox = ((CheckBox)paramView.findViewById(R.id.cbxBatchSelect));
        localNewHolder.infoView = ((TextView)paramView.findViewById(R.id.txtUnitInfo));
        localNewHolder.statusView = ((TextView)paramView.findViewById(R.id.txtStatus));
        localNewHolder.arrowView = ((ImageView)paramView.findViewById(R.id.imgUnitArrow));
        localNewHolder.bagStatusView = ((TextView)paramView.findViewById(R.id.bag_status));
        paramView.setTag(localNewHolder);
      }
      BuyUnitViewHolder localBuyUnitViewHolder = (BuyUnitViewHolder)paramView.getTag();
      localBuyUnitViewHolder.nameView.setText(localJSONObject.optString("UnitName"));
      long l = localJSONObject.optLong("WordsCount", 0L);
      // Words are shown in units of ten thousand, truncated: WordsCount 125000 shows as 12.
      String str = "(共" + localJSONObject.optInt("ChapterCount", 0) + "章/" + l / 10000L + "万字/"
          + localJSONObject.optInt("PriceLease", 0) + "点)";
      localBuyUnitViewHolder.infoView.setText(str);
      // detach the listener so restoring the checked state does not fire it
      localBuyUnitViewHolder.selectBox.setOnCheckedChangeListener(null);
      // The unit whose UnitId equals extendMonthBagTable is always shown checked, whatever its
      // IsChecked flag says.
      if (localJSONObject.optLong("UnitId", 0L) == this.dialog.buyActivity.unitId)
        localBuyUnitViewHolder.selectBox.setChecked(true);
      else
        localBuyUnitViewHolder.selectBox.setChecked(localJSONObject.optInt("IsChecked", 0) == 1);
      // Gives the shared checkedChangeListener the group position of the box it receives.
      localBuyUnitViewHolder.selectBox.setTag(Integer.valueOf(paramInt));
      localBuyUnitViewHolder.selectBox.setOnCheckedChangeListener(this.dialog.checkedChangeListener);
      if (paramBoolean)
        localBuyUnitViewHolder.arrowView.setImageResource(R.drawable.unit_arrow_down);
      else
        localBuyUnitViewHolder.arrowView.setImageResource(R.drawable.unit_arrow_up);
      // The bag label reads the checked state set just above, so it must stay after setChecked.
      if (localBuyUnitViewHolder.selectBox.isChecked())
        localBuyUnitViewHolder.bagStatusView.setText("已加入书包");
      else
        localBuyUnitViewHolder.bagStatusView.setText("点击加书包");
      // BuyType 0 shows the checkbox; 1 and 2 hide it as INVISIBLE, keeping its space, and
      // show a status text. Any other value leaves the recycled row's visibility as it was.
      int k = localJSONObject.optInt("BuyType", 0);
      if (k == 0)
      {
        localBuyUnitViewHolder.selectBox.setVisibility(View.VISIBLE);
        localBuyUnitViewHolder.bagStatusView.setVisibility(View.VISIBLE);
        localBuyUnitViewHolder.statusView.setVisibility(View.GONE);
      }
      else if (k == 1)
      {
        localBuyUnitViewHolder.selectBox.setVisibility(View.INVISIBLE);
        localBuyUnitViewHolder.statusView.setVisibility(View.VISIBLE);
        localBuyUnitViewHolder.bagStatusView.setVisibility(View.INVISIBLE);
        localBuyUnitViewHolder.statusView.setText("已租");
      }
      else if (k == 2)
      {
        localBuyUnitViewHolder.selectBox.setVisibility(View.INVISIBLE);
        localBuyUnitViewHolder.bagStatusView.setVisibility(View.INVISIBLE);
        localBuyUnitViewHolder.statusView.setVisibility(View.VISIBLE);
        localBuyUnitViewHolder.statusView.setText("已买");
      }
    }
    return paramView;
  }

  @Override
  public final boolean hasStableIds()
  {
    return false;
  }

  @Override
  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    // Child rows are never selectable.
    return false;
  }
}
