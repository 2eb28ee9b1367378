/*
 * Relabels the search button as the keyword changes. Only onTextChanged acts, and it reads
 * keywordEdit directly instead of using the change arguments.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchInputWatcher implements TextWatcher {
    final SearchMainActivity activity;

    SearchInputWatcher(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field shows 返回, and any other text, even a single space, shows 搜索.
        if (this.activity.keywordEdit.getText().toString().equals("")) {
            this.activity.searchButton.setText("返回");
        } else {
            this.activity.searchButton.setText("搜索");
        }
    }
}
