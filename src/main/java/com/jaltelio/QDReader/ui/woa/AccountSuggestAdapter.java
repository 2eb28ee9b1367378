/*
 * Builds the drop-down suggestions for the nickname field of LoginPopupwindowActivity. Each row
 * joins the text typed before "@" with one of the given suffixes. The rows are read live from
 * nicknameEdit, not from stored items.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.jaltelio.QDReader_C2851753.R;

public final class AccountSuggestAdapter extends ArrayAdapter {
    SuggestFilter filter;
    final LoginPopupwindowActivity activity;
    String[] suffixes;

    static LoginPopupwindowActivity getActivity(AccountSuggestAdapter adapter) {
        return adapter.activity;
    }

    public AccountSuggestAdapter(LoginPopupwindowActivity activity, Context context, String[] suffixes) {
        super(context, R.layout.login_dropdown, suffixes);
        this.activity = activity;
        this.suffixes = suffixes;
    }

    @Override
    public final Filter getFilter() {
        // Created on first request and the same instance is returned on every later call.
        if (this.filter == null)
            this.filter = new SuggestFilter(this, (byte) 0);
        return this.filter;
    }

    @Override
    public final int getCount() {
        // Ignores filtering, so there is always exactly one row per suffix.
        return this.suffixes.length;
    }

    @Override
    public final Object getItem(int position) {
        String text = this.activity.nicknameEdit.getText().toString();
        if (text.indexOf("@") >= 0) {
            String account = text.substring(0, text.indexOf("@"));
            text = new StringBuilder(String.valueOf(account)).append(this.suffixes[position]).toString();
        }
        return text;
    }
}
