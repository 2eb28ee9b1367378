// Stand-in for the passport SDK's request settings and network checks.
package com.quararex.passport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ExtParamHolder {

    /** Request timeout in seconds. */
    public static int timeout = 30;

    private ExtParamHolder() {
    }

    public static boolean isNetworkReady() {
        return true;
    }

    public static boolean isReady() {
        return true;
    }

    public static void reset() {
        timeout = 30;
    }

    /** The stand-in has no request settings to ready. */
    public static void prepare() {
    }

    /** Login statistics reporting is off in the stand-in. */
    public static boolean isEnabled() {
        return false;
    }

    private static int type(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static boolean isWifi(Context context) {
        return type(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        return type(context) == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isOtherNetwork(Context context) {
        int t = type(context);
        return t != -1 && t != ConnectivityManager.TYPE_WIFI && t != ConnectivityManager.TYPE_MOBILE;
    }
}
