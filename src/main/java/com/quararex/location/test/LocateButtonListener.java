package com.quararex.location.test;

import android.view.View;

import com.quararex.location.GeoApi;

/**
 * Listen to the Locate button click: starts the location service.
 */
final class LocateButtonListener implements View.OnClickListener {

    final LocationActivity activity;

    LocateButtonListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GeoApi.start(activity.getApplicationContext(), "LocationTest", "YOUR_GEO_APP_KEY", "YOUR_GEO_APP_SECRET", "0");
    }

}
