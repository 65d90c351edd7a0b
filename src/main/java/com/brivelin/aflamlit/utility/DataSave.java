package com.brivelin.aflamlit.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over SharedPreferences, so that favourites and the "watch" counter outlive the
 * screens and the app. Every screen calls init before getInstance.
 */
public class DataSave {

    private static DataSave instance;
    private final SharedPreferences preferences;

    private DataSave(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new DataSave(context);
    }

    public static DataSave getInstance() {
        return instance;
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null for a missing key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean isKeyExists(String key) {
        return preferences.contains(key);
    }

    public void deleteValue(String key) {
        preferences.edit().remove(key).apply();
    }
}
