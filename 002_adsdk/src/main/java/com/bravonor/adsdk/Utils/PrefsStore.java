package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one SharedPreferences store: partner app ids and zone ids kept for a failed switch.
 */
public final class PrefsStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bravonor_adsdk", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored text, or "" when none is stored. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** The stored number, or 0 when none is stored. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
