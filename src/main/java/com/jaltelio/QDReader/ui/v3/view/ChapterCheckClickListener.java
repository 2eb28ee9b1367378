/*
 * Handles a tap on a chapter row by updating that chapter's IsChecked flag in the owner's chapters
 * array, then refreshing the price text and redrawing the list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ChapterCheckClickListener implements AdapterView.OnItemClickListener {
   final BuyChapterView owner;

   ChapterCheckClickListener(BuyChapterView owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      int headerViewsCount = this.owner.chapterList.getHeaderViewsCount();

      try {
         // Header views shift list positions, so subtracting their count gives the array index. A
         // tap on a header yields a null chapter; the resulting exception is caught and the
         // refresh below still runs.
         JSONObject chapter = this.owner.chapters.optJSONObject(position - headerViewsCount);
         // The activity's current chapter is always set to 1; any other chapter toggles between 0
         // and 1.
         if(chapter.optInt("ChapterId", 0) == this.owner.activity.chapterId) {
            chapter.put("IsChecked", 1);
         } else {
            chapter.put("IsChecked", chapter.optInt("IsChecked", 0) != 1 ? 1 : 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      BuyChapterView.refreshPriceText(this.owner);
      this.owner.chapterAdapter.notifyDataSetChanged();
   }
}
