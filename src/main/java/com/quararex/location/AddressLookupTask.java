package com.quararex.location;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quararex.location.AddressService;
import com.quararex.location.LocationCallback;
import com.quararex.location.log.LogUtils;
import com.quararex.location.AddressResult;
import com.quararex.location.LocationInfo;

/**
 * Looks up the address for one LocationInfo on a background thread. The outcome goes to the
 * callback on the UI thread.
 */
final class AddressLookupTask extends AsyncTask<Void, Integer, AddressResult> {
    private static final String TAG = "AddressManager";

    private Context context;
    private LocationCallback callback;
    private LocationInfo locationInfo;

    public AddressLookupTask(Context context, LocationCallback callback, LocationInfo locationInfo) {
        this.context = context;
        this.callback = callback;
        this.locationInfo = locationInfo;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected final AddressResult doInBackground(Void... params) {
        return getAddressByNet();
    }

    /**
     * Looks up the address for the location info.
     *
     * @return AddressResult of location, or null on failure.
     */
    private AddressResult getAddressByNet() {
        // Any exception during the lookup is logged and leaves null here, which onPostExecute
        // treats as a failure.
        AddressResult result = null;
        try {
            AddressService addressService = AddressService.getInstance(context);
            result = addressService.lookup(locationInfo, null);
        } catch (Exception e) {
            LogUtils.logThrowable(TAG, e);
        }
        return result;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * <p/>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    protected final void onPostExecute(AddressResult result) {
        LogUtils.logDebug(TAG, "onPostExecute....");
        // Only a non-null result with a non-empty address counts as success. It is stored as the
        // last result so later startLocating calls can answer from it without locating again.
        if (result != null && !TextUtils.isEmpty(result.address)) {
            LocationHelper.setLastResult(result);
            //start location check.
            LocationHelper.startLocationCheck();
            if (callback != null) {
                callback.onReceiveAddress(result);
                LogUtils.logDebug(TAG, ">>>>>>>>>>>>>> receive location ," +
                        "lat : " + result.latitude + " lng : " + result.longitude + " acc : " + result.accuracy + " address : " + result.address);
            }
        } else {
            callback.onLocateFailed();
        }
        // Runs after success and failure alike, so the next startLocating call can begin a new
        // session.
        LocationHelper.resetStarted();
    }
}
