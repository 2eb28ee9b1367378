/*
 * Shows a reverse-geocoding result's address text as a long toast, then starts a CoordinateTask to
 * convert the same result's coordinates; a failed location shows a fixed long toast instead.
 */
package com.quararex.location.test;

import android.widget.Toast;

import com.quararex.location.LocationCallback;
import com.quararex.location.AddressResult;

final class ReverseGeocodeListener implements LocationCallback {

    final ReverseGeocodeButtonListener owner;

    ReverseGeocodeListener(ReverseGeocodeButtonListener button) {
        this.owner = button;
    }

    @Override
    public void onLocateFailed() {
        Toast.makeText(owner.activity.getApplicationContext(), "定位失败！", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onReceiveAddress(AddressResult addr) {
        // The address toast appears first; the converted pair follows later from the task's
        // onPostExecute.
        Toast.makeText(owner.activity.getApplicationContext(), addr.address, Toast.LENGTH_LONG).show();
        // convert the coordinates in the background
        new CoordinateTask(owner.activity.getApplicationContext(), addr).execute();

    }

}
