/*
 * Receives results for the accurate-location button, logs each one and shows it as a short toast
 * on the application context; a failed location does nothing.
 */
package com.quararex.location.test;

import android.widget.Toast;

import com.quararex.location.LocationCallback;
import com.quararex.location.log.LogUtils;
import com.quararex.location.AddressResult;

final class AccurateLocationListener implements LocationCallback {

    /**
     * Owning button listener; its activity field supplies the context that every toast is shown
     * on.
     */
    final AccurateLocationButtonListener activity;

    AccurateLocationListener(AccurateLocationButtonListener activity) {
        this.activity = activity;
    }

    @Override
    public void onLocateFailed() {
    }

    @Override
    public void onReceiveAddress(AddressResult addr) {
        LogUtils.logDebug(LocationActivity.class.getSimpleName(), "accurate onReceiveAddress : " + addr);
        if (addr == null) {
            // A null address is reported as text instead of being read.
            Toast.makeText(activity.activity.getApplicationContext(), "addr is null", Toast.LENGTH_SHORT).show();
        } else {
            // A duration of 0 equals Toast.LENGTH_SHORT, so both branches show short toasts.
            Toast.makeText(activity.activity.getApplicationContext(), "addr ,lat : " + addr.latitude + ", lng : "
                    + addr.longitude + ", acc : " + addr.accuracy, 0).show();

        }
    }

}
