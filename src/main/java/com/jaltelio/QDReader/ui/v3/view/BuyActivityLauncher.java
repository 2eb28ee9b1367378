/*
 * On completion, opens BuyActivity for a result. It passes the book's id, this listener's chapter
 * id and the page loader's current page as intent extras.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class BuyActivityLauncher implements OnCompleteListener {
    private final ChapterItem chapterItem;
    final ReaderView owner;

    BuyActivityLauncher(ReaderView owner, ChapterItem item) {
        this.owner = owner;
        this.chapterItem = item;
    }

    @Override
    public final void onComplete() {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", owner.activity.book.qdBookId);
        intent.putExtra("ChapterId", this.chapterItem.chapterId);
        intent.putExtra("ChapterIndex", owner.pageLoader.getCurrentPage());
        intent.setClass(owner.activity, BuyActivity.class);
        // The activity's onActivityResult receives request code 2 for this launch, and this is
        // what tells that result apart from other launches.
        owner.activity.startActivityForResult(intent, 2);
    }
}
