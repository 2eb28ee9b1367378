/*
 * Closes the MessageActivity when the attached view is clicked, by calling finish on it.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class MessageBackClickListener
    implements android.view.View.OnClickListener
{
    final MessageActivity activity;

    MessageBackClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
