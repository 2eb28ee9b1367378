/*
 * Feeds an expandable list in which each group row is a purchase unit from the owner activity's
 * dataArray, and each child row is a chapter from the JSONArray stored in bookCache under that
 * unit's UnitId. Every accessor reads this shared state afresh on each call, so changes to
 * dataArray or bookCache only show once the adapter is notified. Group rows show the unit's name,
 * size, price and bag checkbox, and the checkbox reports to the owner view's listener. Child rows
 * show only chapter names and cannot be selected.
 */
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
 * Groups are the entries of owner.buyActivity.dataArray. Children are the chapter arrays in
 * unitChapters, keyed by each unit's "UnitId" (0 when the field is absent).
 */
final class BuyUnitListAdapter extends BaseExpandableListAdapter {
   /**
    * Supplies the inflater and checkbox listener, plus the activity that holds dataArray,
    * bookCache and the selected unitId.
    */
   final BuyUnitView owner;

   private BuyUnitListAdapter(BuyUnitView owner) {
      super();
      this.owner = owner;
   }

   /**
    * The byte argument is ignored; it only gives other classes in this package a way to reach the
    * private constructor.
    */
   BuyUnitListAdapter(BuyUnitView owner, byte unused) {
      this(owner);
   }

   @Override
   public final Object getChild(int groupPosition, int childPosition) {
      Object child;
      if(this.owner.buyActivity.dataArray == null || this.owner.buyActivity.dataArray.length() <= 0) {
         child = 0;
      } else {
         // A unit without UnitId looks up key 0. A unit whose chapters are not cached, or whose
         // array is shorter than childPosition + 1, yields null.
         long unitId = this.owner.buyActivity.dataArray.optJSONObject(groupPosition).optLong("UnitId", 0L);
         if(this.owner.buyActivity.bookCache.containsKey(unitId)) {
            JSONArray chapters = (JSONArray)this.owner.buyActivity.bookCache.get(unitId);
            if(chapters != null && chapters.length() > childPosition) {
               return chapters.optJSONObject(childPosition);
            }
         }
         child = null;
      }

      return child;
   }

   @Override
   public final long getChildId(int groupPosition, int childPosition) {
      // All child and group ids are 0, and hasStableIds returns false to match, so ids carry no
      // row identity.
      return 0L;
   }

   @Override
   public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      // A null child leaves convertView untouched, so a position with no cached chapter gets back
      // whatever view was passed in, possibly null.
      Object child = this.getChild(groupPosition, childPosition);
      if(child != null) {
         JSONObject chapter = (JSONObject)child;
         // New rows store a holder in their tag and recycled rows reuse it, so the tag cast below
         // relies on every child view coming from this branch.
         if(convertView == null) {
            convertView = this.owner.inflater.inflate(R.layout.buy_unit_child_item, null);
            TextViewHolder holder = new TextViewHolder((byte)0);
            holder.text = (TextView)convertView.findViewById(R.id.txtChapterName);
            convertView.setTag(holder);
         }

         ((TextViewHolder)convertView.getTag()).text.setText(chapter.optString("ChapterName"));
      }

      return convertView;
   }

   @Override
   public final int getChildrenCount(int groupPosition) {
      int count;
      if(this.owner.buyActivity.dataArray == null || this.owner.buyActivity.dataArray.length() <= 0) {
         count = 0;
      } else {
         // The count is 0 when there are no units, when bookCache has no entry for the UnitId, or
         // when the array is null or empty; for example, a cached array of 12 chapters gives 12.
         long unitId = this.owner.buyActivity.dataArray.optJSONObject(groupPosition).optLong("UnitId", 0L);
         if(this.owner.buyActivity.bookCache.containsKey(unitId)) {
            JSONArray chapters = (JSONArray)this.owner.buyActivity.bookCache.get(unitId);
            if(chapters != null && chapters.length() > 0) {
               return chapters.length();
            }
         }
         count = 0;
      }

      return count;
   }

   @Override
   public final Object getGroup(int groupPosition) {
      Object group;
      if(this.owner.buyActivity.dataArray != null && this.owner.buyActivity.dataArray.length() > 0) {
         group = this.owner.buyActivity.dataArray.optJSONObject(groupPosition);
      } else {
         group = null;
      }

      return group;
   }

   @Override
   public final int getGroupCount() {
      int count;
      if(this.owner.buyActivity.dataArray != null && this.owner.buyActivity.dataArray.length() > 0) {
         count = this.owner.buyActivity.dataArray.length();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final long getGroupId(int groupPosition) {
      return 0L;
   }

   @Override
   public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      JSONObject unit;
      try {
         // getJSONObject throws for a null dataArray or an out-of-range position. The catch turns
         // both cases into a null unit, and convertView is returned as passed.
         unit = this.owner.buyActivity.dataArray.getJSONObject(groupPosition);
      } catch (Exception e) {
         e.printStackTrace();
         unit = null;
      }

      if(unit != null) {
         if(convertView == null) {
            convertView = this.owner.inflater.inflate(R.layout.buy_unit_item, null);
            ViewHolder newHolder = new ViewHolder((byte)0);
            newHolder.summaryView = (TextView)convertView.findViewById(R.id.txtUnitName);
            newHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cbxBatchSelect);
            newHolder.authorView = (TextView)convertView.findViewById(R.id.txtUnitInfo);
            newHolder.titleView = (TextView)convertView.findViewById(R.id.txtStatus);
            newHolder.coverImage = (ImageView)convertView.findViewById(R.id.imgUnitArrow);
            newHolder.countView = (TextView)convertView.findViewById(R.id.bag_status);
            convertView.setTag(newHolder);
         }

         ViewHolder holder = (ViewHolder)convertView.getTag();
         holder.summaryView.setText(unit.optString("UnitName"));
         long wordsCount = unit.optLong("WordsCount", 0L);
         // Word count is shown in units of ten thousand using integer division. For example,
         // ChapterCount 30, WordsCount 125000 and PriceBuy 200 give "(共30章/12万字/200点)".
         String info = "(共" + unit.optInt("ChapterCount", 0) + "章/" + wordsCount / 10000L + "万字/"
               + unit.optInt("PriceBuy", 0) + "点)";
         holder.authorView.setText(info);
         // The owner's listener is detached before setChecked so that rebinding a recycled row
         // does not report a check change for the wrong unit. It is reattached once the tag holds
         // the new position.
         holder.checkBox.setOnCheckedChangeListener(null);
         CheckBox checkBox;
         boolean checked;
         // The unit matching the activity's unitId is always shown checked, whatever its IsChecked
         // value.
         if(unit.optLong("UnitId", 0L) == this.owner.buyActivity.unitId) {
            checkBox = holder.checkBox;
            checked = true;
         } else {
            int isChecked = unit.optInt("IsChecked", 0);
            checkBox = holder.checkBox;
            checked = isChecked == 1;
         }

         checkBox.setChecked(checked);
         // The owner's listener reads this tag to learn which group position was toggled.
         holder.checkBox.setTag(Integer.valueOf(groupPosition));
         holder.checkBox.setOnCheckedChangeListener(this.owner.checkChangeListener);
         if(isExpanded) {
            holder.coverImage.setImageResource(R.drawable.unit_arrow_down);
         } else {
            holder.coverImage.setImageResource(R.drawable.unit_arrow_up);
         }

         // The bag label follows the checkbox state that was just set.
         if(holder.checkBox.isChecked()) {
            holder.countView.setText("已加入书包");
         } else {
            holder.countView.setText("点击加书包");
         }

         // BuyType 0 offers the checkbox, 1 marks the unit rented and 2 marks it bought. Any other
         // value leaves visibility as the recycled row had it.
         int buyType = unit.optInt("BuyType", 0);
         if(buyType == 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
         } else if(buyType == 1) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.INVISIBLE);
            holder.titleView.setText("已租");
         } else if(buyType == 2) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.countView.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText("已买");
         }
      }

      return convertView;
   }

   @Override
   public final boolean hasStableIds() {
      return false;
   }

   @Override
   public final boolean isChildSelectable(int groupPosition, int childPosition) {
      return false;
   }
}
