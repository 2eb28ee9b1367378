/*
 * Handles taps on chapter rows: in edit mode a tap toggles the chapter's selection, otherwise it
 * opens that chapter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ChapterItem;

final class ChapterListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ChapterDirectoryView owner;

    ChapterListItemClickListener(ChapterDirectoryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        if (owner.editMode) {

            // List positions are one ahead of chapter indices, so position 1 is chapter 0.
            ChapterItem ci = owner.adapter.getChapterItem(position - 1);
            int index = ChapterDirectoryView.findChapterPosition(owner, ci.chapterId);
            // A non-negative index means the chapter is already selected and is removed by that
            // index; otherwise it is appended.
            if (index >= 0) {
                owner.selectedItems.remove(index);
            } else {
                owner.selectedItems.add(ci);
            }
            if (owner.adapter != null)
                owner.adapter.notifyDataSetChanged();
        } else {
            if (owner.reversedOrder) {
                // In reversed order the shown index is mapped back to the real chapter index
                // first.
                owner.activity.goToChapter(ChapterDirectoryView.reverseIndexOf(owner, position - 1));
            } else {
                owner.activity.goToChapter(position - 1);
            }
        }
    }
}
