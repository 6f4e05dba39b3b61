/*
 * Reads and writes strings in the private jsdk_config preferences file. Missing keys read as an
 * empty string, and writes use apply, so they are saved asynchronously.
 */
package com.norteria.jsdk.Model;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private static final String NAME = "jsdk_config";
    private SharedPreferences sp;

    public SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
