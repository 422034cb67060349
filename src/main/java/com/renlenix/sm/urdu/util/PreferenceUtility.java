/*
 * Reads and writes string, int and boolean values in a SharedPreferences file named by prefsName,
 * which is fetched again in private mode on each call. The getters return defaultValue when the
 * key is absent, and throw ClassCastException when the key was saved with another type.
 */
package com.renlenix.sm.urdu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtility {

    private static SharedPreferences getPreferences(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setStringPreference(Context context, String prefsName, String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value, but a failed save is not reported.
        getPreferences(context, prefsName).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String prefsName, String key, String defaultValue) {
        return getPreferences(context, prefsName).getString(key, defaultValue);
    }

    public static void setIntPreference(Context context, String prefsName, String key, int value) {
        getPreferences(context, prefsName).edit().putInt(key, value).apply();
    }

    public static int getIntPreference(Context context, String prefsName, String key, int defaultValue) {
        return getPreferences(context, prefsName).getInt(key, defaultValue);
    }

    public static void setBoolPreference(Context context, String prefsName, String key, boolean value) {
        getPreferences(context, prefsName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolPreference(Context context, String prefsName, String key, boolean defaultValue) {
        return getPreferences(context, prefsName).getBoolean(key, defaultValue);
    }
}
