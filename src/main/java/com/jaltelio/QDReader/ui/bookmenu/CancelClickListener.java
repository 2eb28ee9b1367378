package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
   final ChapterBuyView view;

   CancelClickListener(ChapterBuyView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      // Without a registered listener the cancel click has no effect.
      if(this.view.dataLoadedListener != null) {
         this.view.dataLoadedListener.onDataLoaded();
      }

   }
}
