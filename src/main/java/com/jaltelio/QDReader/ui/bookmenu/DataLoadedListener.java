/*
 * Single-method callback; here the ChapterBuyView cancel button invokes it.
 */
package com.jaltelio.QDReader.ui.bookmenu;

public interface DataLoadedListener {
   void onDataLoaded();
}
