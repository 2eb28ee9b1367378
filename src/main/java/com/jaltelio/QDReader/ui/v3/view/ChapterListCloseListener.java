/*
 * Click listener where each click asks the owning directory view to fetch the chapter list again.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class ChapterListCloseListener implements View.OnClickListener {

    final ChapterDirectoryView owner;

    ChapterListCloseListener(ChapterDirectoryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.fetchChapterList();
    }
}
