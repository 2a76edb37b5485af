package com.valsarex.deliveryboy.messairetrofit.json;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values. An unset string reads as "" and an unset flag as false; storing a
 * null string removes it.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "deliveryboy";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getStr(String key) {
        return preferences.getString(key, "");
    }

    public void setStr(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBool(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
