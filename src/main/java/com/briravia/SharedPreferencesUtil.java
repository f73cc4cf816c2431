/*
 * All tags share one private file named after the package, and a tag that was never set reads back
 * as defaultValue.
 */
package com.briravia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ints stored under a tag in the app's shared preferences, so they survive a new process.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static int getTagValueInt(Context context, String tag, int defaultValue) {
        return getPreferences(context).getInt(tag, defaultValue);
    }

    public static void setTagValueInt(Context context, String tag, int value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        getPreferences(context).edit().putInt(tag, value).apply();
    }
}
