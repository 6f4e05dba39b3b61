/*
 * Wraps the private BasePreference file. Booleans read as false unless a default is given, and
 * strings read as empty when missing. Only booleans can be written here, and writes use apply, so
 * they are saved asynchronously.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {
    private static final String NAME = "BasePreference";
    private SharedPreferences sp;

    public BasePreference(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }
}
