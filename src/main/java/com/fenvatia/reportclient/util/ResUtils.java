/*
 * Reads and writes app settings in one private SharedPreferences file, choosing the typed getter
 * or putter from the runtime type of the value passed in. Integer, Boolean and Long have their own
 * branches, and everything else goes through the String branch.
 */
package com.fenvatia.reportclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的读写
 */
public class ResUtils {

    private static final String SP_NAME = "config";

    /**
     * 读取保存的值，类型与默认值相同
     */
    public static Object getSharedPreferencesValue(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The default value selects which getter is used. The stored value must have that same
        // type, or SharedPreferences throws ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default reaches this branch and returns null when the key is missing; a Float or
        // other non-String default fails on the cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void setSharedPreferencesValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value takes this branch, and putString with null removes the key.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
