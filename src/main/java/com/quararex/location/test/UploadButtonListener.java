package com.quararex.location.test;

import android.content.Intent;
import android.view.View;

import com.quararex.location.LocationService;

/**
 * Listen to the Upload button click: runs the location service's locate-and-cache round now.
 */
final class UploadButtonListener implements View.OnClickListener {

    final LocationActivity activity;

    UploadButtonListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setClass(activity.getApplicationContext(), LocationService.class);
        activity.getApplicationContext().startService(i);
    }

}
