package com.quararex.location.test;

import android.view.View;

/**
 * Listen to the Fuzzy button click: requests a coarse location.
 */
final class FuzzyLocationButtonListener implements View.OnClickListener {

    final LocationActivity activity;

    FuzzyLocationButtonListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getProvider().getLocation(false, false, new FuzzyLocationListener(this));
    }

}
