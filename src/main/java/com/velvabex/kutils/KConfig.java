package com.velvabex.kutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. init must run before any other call.
 */
public class KConfig {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("KConfig", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getMMKV() {
        return preferences;
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
