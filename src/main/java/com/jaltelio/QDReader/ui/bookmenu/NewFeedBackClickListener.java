/*
 * Dispatches clicks in NewFeedBackActivity by view id: the submit button and the back button both
 * open SubmitFeedBackActivity and finish the current activity, and a view with id 999 starts
 * loading through NewFeedBackActivity.startLoading.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class NewFeedBackClickListener
    implements android.view.View.OnClickListener
{
    final NewFeedBackActivity activity;

    NewFeedBackClickListener(NewFeedBackActivity newfeedbackactivity)
    {
        activity = newfeedbackactivity;
    }

    public final void onClick(View view)
    {
        if(view.getId() == R.id.submit_btn)
        {
            Intent intent1 = new Intent(activity, SubmitFeedBackActivity.class);
            activity.startActivity(intent1);
            activity.finish();
        }
        if(view.getId() == R.id.btnBack)
        {
            Intent intent = new Intent(activity, SubmitFeedBackActivity.class);
            activity.startActivity(intent);
            activity.finish();
            activity.finish();
        }
        // The checks run one after another, not as else branches, and a view id matching none of
        // them does nothing.
        if(view.getId() == 999)
            NewFeedBackActivity.startLoading(activity);
    }
}
