package com.quararex.location.test;

import android.view.View;

import com.quararex.location.CurrentLocationProvider;

/**
 * Listen to the Accurate button click: requests an accurate (GPS) location.
 */
final class AccurateLocationButtonListener implements View.OnClickListener {

    final LocationActivity activity;

    AccurateLocationButtonListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getProvider().getLocation(true, false, new AccurateLocationListener(this));
    }

}
