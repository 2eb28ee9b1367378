/*
 * Caches one feedback row's four text views so that reused rows skip view lookups.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.TextView;

final class FeedbackViewHolder {
    FeedbackViewHolder() {
    }
    TextView titleView;
    TextView creatorView;
    TextView createTimeView;
    TextView lastPostView;
}
