/*
 * Each instance is bound to one list position and, when its view is clicked, opens the book at
 * that position through the daily reading adapter.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class ItemClickListener
    implements android.view.View.OnClickListener
{

    ItemClickListener(DailyReadingAdapter dailyreadingadapter, int i)
    {
        adapter = dailyreadingadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        adapter.openBook(position);
    }

    private final int position;
    final DailyReadingAdapter adapter;
}
