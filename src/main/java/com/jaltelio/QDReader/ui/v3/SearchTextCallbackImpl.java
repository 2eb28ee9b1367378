/*
 * Takes a string result, puts it into SearchMainActivity's keyword field and starts a search for
 * it right away.
 */
package com.jaltelio.QDReader.ui.v3;

final class SearchTextCallbackImpl implements StringCallback {
    final SearchMainActivity activity;

    SearchTextCallbackImpl(final SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String str) {
        activity.keywordEdit.setText(str);
        activity.doSearch();
    }
}
