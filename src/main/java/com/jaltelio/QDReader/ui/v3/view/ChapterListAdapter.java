/*
 * Backs the chapter purchase list of a BuyChapterView, rendering one row per entry in the owner's
 * chapters JSONArray with the chapter's name, price, an author-pricing tag and a checkbox. Check
 * state is only read here. Taps that change it are handled by ChapterCheckClickListener, which
 * edits the same JSON objects and then calls notifyDataSetChanged.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

final class ChapterListAdapter extends BaseAdapter {
   final BuyChapterView owner;

   public ChapterListAdapter(BuyChapterView owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final int getCount() {
      return this.owner.chapters.length();
   }

   @Override
   public final Object getItem(int position) {
      // Returns the boxed position rather than the chapter object, so callers have to index
      // chapters themselves.
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      JSONObject chapter;
      try {
         // A bad position makes getJSONObject throw; the chapter then becomes null and convertView
         // is returned as passed.
         chapter = this.owner.chapters.getJSONObject(position);
      } catch (Exception e) {
         e.printStackTrace();
         chapter = null;
      }

      if(chapter != null) {
         if(convertView == null) {
            convertView = this.owner.inflater.inflate(R.layout.buychapter_item, null);
            BookItemViewHolder newHolder = new BookItemViewHolder((byte)0);
            newHolder.detail = (TextView)convertView.findViewById(R.id.txtChapterName);
            newHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cbxBatchSelect);
            newHolder.subtitle = (TextView)convertView.findViewById(R.id.txtChapterPrice);
            newHolder.title = (TextView)convertView.findViewById(R.id.price_type);
            convertView.setTag(newHolder);
         }

         BookItemViewHolder holder = (BookItemViewHolder)convertView.getTag();
         holder.detail.setText(chapter.optString("ChapterName"));
         // A Price of 5 renders as "5点", and a missing Price shows "0点".
         holder.subtitle.setText(new StringBuilder(String.valueOf(chapter.optInt("Price", 0))).append("点").toString());
         // The tag row is hidden unless AddPrice is exactly 1, which also resets a recycled row
         // that showed it.
         if(chapter.optInt("AddPrice", 0) == 1) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText("作者自主定价");
         } else {
            holder.title.setVisibility(View.GONE);
         }

         CheckBox checkBox;
         boolean checked;
         // The chapter matching the activity's chapterId is always drawn checked, which matches
         // the click listener never unchecking it.
         if(chapter.optInt("ChapterId", 0) == this.owner.activity.chapterId) {
            checkBox = holder.checkBox;
            checked = true;
         } else {
            int isChecked = chapter.optInt("IsChecked", 0);
            checkBox = holder.checkBox;
            checked = isChecked == 1;
         }

         checkBox.setChecked(checked);
      }

      return convertView;
   }
}
