/*
 * Starts a DelayedLoadTask on a new thread for each item selection after the first, passing the
 * selected position; the task reaches the owner page through getOwner.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class DelayedItemSelectedListener implements AdapterView.OnItemSelectedListener {
    static BookStorePage getOwner(DelayedItemSelectedListener listener) {
        return listener.owner;
    }

    DelayedItemSelectedListener(BookStorePage owner) {
        this.owner = owner;
        hasSelected = false;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // the first selection event is ignored
        if (hasSelected) {
            (new Thread(new DelayedLoadTask(this, position))).start();
        }
        // Set after the check, so the first call only arms the listener; every later selection
        // starts its own thread, and earlier threads are not cancelled.
        hasSelected = true;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {}

    final BookStorePage owner;
    private boolean hasSelected;
}
