/*
 * Routes a tap on a message row to MessageActivity.showDeleteDialog, passing only the tapped row's
 * position; the view and row id are unused.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.AdapterView;

final class MessageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        MessageActivity.showDeleteDialog(activity, i);
    }
}
