/*
 * Converts the coordinates of one address result off the main thread and shows the converted pair
 * as a long toast: doInBackground runs the conversion on a worker thread, and onPostExecute
 * receives its return value on the UI thread.
 */
package com.quararex.location.test;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quararex.location.GeoApi;
import com.quararex.location.log.LogUtils;
import com.quararex.location.AddressResult;

final class CoordinateTask extends AsyncTask<Void, Double, double[]> {

    private Context context;
    private AddressResult result;

    public CoordinateTask(Context context, AddressResult result) {
        this.context = context;
        this.result = result;
    }

    protected double[] doInBackground(Void... unused) {
        double[] latlng = null;
        try {
            // convert the coordinates to the "12" format
            latlng = GeoApi.convertCoordinates(context, Double.valueOf(result.latitude).doubleValue(), Double
                    .valueOf(result.longitude).doubleValue(), "12");
        } catch (Exception e) {
            // Any failure is logged and leaves latlng null, which onPostExecute treats as nothing
            // to show.
            LogUtils.logThrowable(LocationActivity.class.getSimpleName(), e);
        }
        return latlng;
    }

    protected void onPostExecute(double[] latlng) {
        LogUtils.logDebug(LocationActivity.class.getSimpleName(), "onPostExecute....");
        // Only the first two array entries are shown, joined by a comma.
        if (latlng != null)
            Toast.makeText(context, latlng[0] + "," + latlng[1], Toast.LENGTH_LONG).show();
    }

}
