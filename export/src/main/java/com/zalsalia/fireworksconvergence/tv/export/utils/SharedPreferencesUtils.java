package com.zalsalia.fireworksconvergence.tv.export.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsalia.fireworksconvergence.tv.export.MyApplication;

/**
 * The app's one preference file, reached through the application context.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences getPreferences() {
        return MyApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An unset key gives an empty string.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
