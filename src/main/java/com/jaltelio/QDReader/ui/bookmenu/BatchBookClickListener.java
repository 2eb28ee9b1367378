/*
 * Any click on the attached view makes the batch screen return the books currently selected,
 * through returnSelectedBooks.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class BatchBookClickListener
    implements android.view.View.OnClickListener
{

    BatchBookClickListener(BatchBookActivity batchbookactivity)
    {
        activity = batchbookactivity;
    }

    public final void onClick(View view)
    {
        activity.returnSelectedBooks();
    }

    final BatchBookActivity activity;
}
