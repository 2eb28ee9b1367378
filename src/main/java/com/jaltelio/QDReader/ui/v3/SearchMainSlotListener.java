/*
 * Shows the search screen's scroll arrow while the scrolling widget is not at its end and removes
 * it at the end. GONE also frees the arrow's layout space.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.widget.ScrollEdgeListener;
import android.view.View;

final class SearchMainSlotListener implements ScrollEdgeListener {
    final SearchMainActivity activity;

    SearchMainSlotListener(SearchMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // com.jaltelio.QDReader.ui.widget.ScrollEdgeListener
    public final void onNotAtEnd() {
        this.activity.scrollArrow.setVisibility(View.VISIBLE);
    }

    @Override // com.jaltelio.QDReader.ui.widget.ScrollEdgeListener
    public final void onAtEnd() {
        this.activity.scrollArrow.setVisibility(View.GONE);
    }
}
