/*
 * Reads and writes boolean flags in the private preferences file "photolab". Each getInstance call
 * builds a new wrapper, but all of them share that one file.
 */
package com.lorronor.photolab.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's SharedPreferences.
 */
public class PrefsHelper {
    public static final String KEY_LAUNCHED_BEFORE = "launched_before";
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("photolab", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getBoolean already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
