/*
 * Holds the application context for writing string preferences. init must run before putString,
 * which would otherwise fail on a null context.
 */
package com.appbox.baseutils;

import android.content.Context;

public class SharedPreferencesUtil {

    private static Context appContext;

    /** GameApplication hands over the application context at start. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void putString(String file, String key, String value) {
        appContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
