/*
 * Dispatches clicks on the feedback screen by view id. Back finishes the activity, submit calls
 * submitFeedBack, and the search button opens NewFeedBackActivity and finishes this screen.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class FeedBackClickListener implements android.view.View.OnClickListener {

    final SubmitFeedBackActivity feedBackActivity;

    FeedBackClickListener(SubmitFeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        // The checks are separate ifs, but a view has one id, so only one branch runs per click.
        if (view.getId() == R.id.btnBack) {
            feedBackActivity.finish();
        }
        if (view.getId() == R.id.btnSubmitFeedBack) {
            feedBackActivity.submitFeedBack();
        }
        if (view.getId() == R.id.search_btn) {
            // The red point is hidden before NewFeedBackActivity replaces this screen.
            feedBackActivity.redPointIcon.setVisibility(View.GONE);
            Intent intent = new Intent(feedBackActivity, NewFeedBackActivity.class);
            feedBackActivity.startActivity(intent);
            feedBackActivity.finish();
        }
    }
}
