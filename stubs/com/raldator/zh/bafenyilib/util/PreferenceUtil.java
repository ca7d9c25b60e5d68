/*
 * Stand-in for the vendor SDK's preference helper (com.raldator.zh.bafenyilib, not served by any
 * registry): static reads and writes over the application's SharedPreferences.
 */
package com.raldator.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("bfy_preferences", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }
}
