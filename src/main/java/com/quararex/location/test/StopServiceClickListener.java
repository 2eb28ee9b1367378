/*
 * Stops the location service on click by passing an explicit intent naming the service class to
 * stopService.
 */
package com.quararex.location.test;

import android.content.Intent;
import android.view.View;

import com.quararex.location.LocationService;

/**
 * Listen to the Stop Service button click.
 */
final class StopServiceClickListener implements View.OnClickListener {

    final LocationActivity activity;

    StopServiceClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // stopService has no effect when the service is not running, so repeated clicks change
        // nothing.
        Intent i = new Intent();
        i.setClass(activity.getApplicationContext(), LocationService.class);
        activity.getApplicationContext().stopService(i);

    }

}
