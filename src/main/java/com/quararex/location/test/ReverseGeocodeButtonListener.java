package com.quararex.location.test;

import android.view.View;

import com.quararex.location.LocationHelper;

/**
 * Listen to the Reverse Geocode button click: locates and looks up the address.
 */
final class ReverseGeocodeButtonListener implements View.OnClickListener {

    final LocationActivity activity;

    ReverseGeocodeButtonListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LocationHelper.startLocating(activity.getApplicationContext(), new ReverseGeocodeListener(this));
    }

}
