/*
 * Sends the text of a clicked word to the search screen's searchCallback. If no callback is set,
 * nothing happens. The clicked view must be a TextView, or the cast throws.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.TextView;

final class SearchMainTextClickListener implements View.OnClickListener {
    final SearchMainActivity activity;

    SearchMainTextClickListener(SearchMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        TextView textView = (TextView) v;
        if (this.activity.searchCallback != null) {
            this.activity.searchCallback.onResult(textView.getText().toString());
        }
    }
}
