package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class FilterResultClickListener implements View.OnClickListener {

    final BigSearchHeaderView_FliterActivity activity;

    FilterResultClickListener(final BigSearchHeaderView_FliterActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        String tmpurl = BigSearchHeaderView_FliterActivity.buildQueryString(activity);
        Intent intent = activity.getIntent();
        intent.putExtra("RequestUrl", tmpurl);
        // Returns the built query to the caller as RESULT_OK, in the intent this activity was
        // started with.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
