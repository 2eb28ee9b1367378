package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookCover;

final class MessageDeleteClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final MessageActivity activity;
    private final BookCover message;
    /**
     * The position is fixed when the dialog is built, so messages must not change before the user
     * confirms.
     */
    private final int position;

    MessageDeleteClickListener(MessageActivity messageactivity, BookCover bookcover, int i)
    {
        activity = messageactivity;
        message = bookcover;
        position = i;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The stored message is deleted by its NotifyId, kept in height, first. The in-memory row
        // is then removed by position, and the adapter refreshes.
        activity.getDataAccess().deleteNotify(message.height);
        activity.messages.remove(position);
        activity.adapter.notifyDataSetChanged();
        activity.toaster.show(activity, "\u5DF2\u5220\u9664", Toast.LENGTH_SHORT);
    }
}
