// Stand-in for the passport SDK's SIM helper: the phone number known for one-key login and the SIM
// state.
package com.quararex.passport;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class BookListAdapter {

    private BookListAdapter() {
    }

    /** The SIM's own number, when the phone tells it. */
    public static String getUserName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getLine1Number();
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
