/*
 * Runs a book search on each edit of the search field and switches the host's closeSearchButton
 * icon depending on whether the field holds text.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltelio.QDReader_C2851753.R;

final class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(BooksView booksView) {
        host = booksView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // The search also runs when the text becomes empty.
        host.searchBooks(s.toString());
        if (s.length() > 0) {
            host.closeSearchButton.setImageResource(R.drawable.v2_search_right_close);
        } else {
            host.closeSearchButton.setImageResource(R.drawable.v2_search_right);
        }
    }

    final BooksView host;
}
