package com.jaltelio.QDReader.ui.woa;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Narrows the mail suffixes to those starting with what follows the "@" (e.g. "@q" keeps
 * "@qq.com"). The adapter then lists only those.
 */
final class SuggestFilter extends Filter {
    final AccountSuggestAdapter adapter;
    private final String[] allSuffixes;

    SuggestFilter(AccountSuggestAdapter adapter, byte unused) {
        this.adapter = adapter;
        this.allSuffixes = adapter.suffixes;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        ArrayList<String> matches = new ArrayList<String>();
        String prefix = constraint == null ? "" : constraint.toString().toLowerCase();
        for (String suffix : allSuffixes) {
            if (suffix.toLowerCase().startsWith(prefix)) {
                matches.add(suffix);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches.toArray(new String[matches.size()]);
        results.count = matches.size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.suffixes = (String[]) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
