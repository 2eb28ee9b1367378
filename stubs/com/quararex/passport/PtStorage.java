// Stand-in for the passport SDK's session storage (a preferences file).
package com.quararex.passport;

import android.content.Context;
import android.content.SharedPreferences;

public final class PtStorage {

    private static final String NAME = "passport_pt";

    private PtStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context);
    }

    public static void clearSession(Context context) {
        prefs(context).edit().clear().commit();
    }

    public static void saveString(Context context, String key, boolean value, boolean commit) {
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
