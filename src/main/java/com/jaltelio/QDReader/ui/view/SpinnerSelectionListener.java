/*
 * Reacts to spinner selections by starting a DelayedSelectionRunnable on a new thread for each
 * selected position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final BookstoreChannelView owner;
	/**
	 * Stays false until the first callback, then stays true for the rest of this listener's life.
	 */
	private boolean selected;

	SpinnerSelectionListener(BookstoreChannelView channelView) {
		this.owner = channelView;
		selected = false;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The first selection event is ignored
		if (selected) {
			new Thread(new DelayedSelectionRunnable(this, position)).start();
		}

		selected = true;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
