/*
 * Handles taps on the bookcase's empty-state button and sync button. With volumeId -2 the empty
 * button opens MainActivity with the extras MainScreen 2 and ViewIndex 3. Any other category asks
 * the controller to open its file browser for that volume. The sync button opens the controller's
 * auto-sync dialog.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

final class BookCaseClickListener implements View.OnClickListener {
    final BookCaseView owner;

     BookCaseClickListener(BookCaseView bookcaseView) {
        owner = bookcaseView;
    }

    @Override
    public final void onClick(View view) {
            if (view.getId() == R.id.booksview_list_empty_button) {
                
                if (owner.category.volumeId == -2) {
                    Intent intent = new Intent();
                    intent.setClass(owner.activity, MainActivity.class);
                    intent.putExtra("MainScreen", 2);
                    intent.putExtra("ViewIndex", 3);
                    owner.activity.startActivity(intent);
                } else {
                    owner.controller.openFileBrowser(owner.category.volumeId);
                }                
            } else if (view.getId() == R.id.booksview_syncbookcase_btn) {
                owner.controller.showAutoSyncDialog();
            }

    }
}
