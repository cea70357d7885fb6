/*
 * Wraps one private SharedPreferences file with typed put and get helpers for strings, ints and
 * booleans. The file is looked up by name on every call. Each put is its own edit saved with
 * apply, which updates the in-memory values at once and writes to disk in the background, so a get
 * right after a put already sees the new value.
 */
package com.bellelio.app.bookstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs(Context ctx) {
        // Every helper uses this one file name, so keys from all callers share one namespace.
        return ctx.getSharedPreferences("PhoenixBookstore", Context.MODE_PRIVATE);
    }

    public static void putString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getPrefs(ctx).getString(key, defValue);
    }

    public static int getInt(Context ctx, String key, int defValue) {
        return getPrefs(ctx).getInt(key, defValue);
    }

    public static boolean getBoolean(Context ctx, String key,
                                      boolean defValue) {
        return getPrefs(ctx).getBoolean(key, defValue);
    }
}
