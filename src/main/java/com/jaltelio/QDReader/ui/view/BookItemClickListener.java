/*
 * Opens the book behind a tapped gallery cover and records the tap as a tracking event. The book
 * id is read by position from the owner page's gallery JSON.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class BookItemClickListener implements AdapterView.OnItemClickListener {
    BookItemClickListener(BookStorePage owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        int bookId = 0;

        // A missing entry, a missing "BookId" key or absent gallery data lands in the catch,
        // leaving bookId at 0 so no book opens.
        try {
            bookId = BookStorePage.getGalleryData(owner).getJSONObject(position).getInt("BookId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bookId > 0) {
            owner.openBook(bookId);
        }

        // Tracked even when no book opened, so bookId may be reported as "0".
        BookStorePage.getMainActivity(owner).trackEvent("GetCoverRecommend", "", Integer.toString(position), "GetBook", Integer.toString(bookId), BookStorePage.getMainActivity(owner).app.userId);
    }

    final BookStorePage owner;
}
