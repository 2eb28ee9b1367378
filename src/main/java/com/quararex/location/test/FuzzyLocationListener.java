/*
 * Receives results for the fuzzy-location button, logs each one and shows its latitude, longitude
 * and accuracy as a short toast, or a fixed message when the result is null; failures are ignored.
 */
package com.quararex.location.test;

import android.widget.Toast;

import com.quararex.location.LocationCallback;
import com.quararex.location.log.LogUtils;
import com.quararex.location.AddressResult;

final class FuzzyLocationListener implements LocationCallback {

    /**
     * Button listener whose activity field provides the context for the toasts.
     */
    final FuzzyLocationButtonListener owner;

    FuzzyLocationListener(FuzzyLocationButtonListener button) {
        this.owner = button;
    }

    @Override
    public void onLocateFailed() {
    }

    @Override
    public void onReceiveAddress(AddressResult addr) {
        LogUtils.logDebug(LocationActivity.class.getSimpleName(), "fuzzy onReceiveAddress : " + addr);
        if (addr == null) {
            Toast.makeText(owner.activity.getApplicationContext(), "addr is null", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.activity.getApplicationContext(), "addr ,lat : " + addr.latitude + ", lng : "
                    + addr.longitude + ", acc : " + addr.accuracy, 0).show();

        }
    }
}
