/*
 * Each Storage call goes straight to the matching typed SharedPreferences call under the same key.
 */
package com.velviren.framework.impl;

import android.content.SharedPreferences;

import com.velviren.framework.Storage;

/**
 * Storage in the app's shared preferences.
 */
class AndroidStorage implements Storage {
    final SharedPreferences preferences;

    AndroidStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() commits to memory at once and writes to disk in the background, so a get
        // straight after sees the new value without blocking the caller.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
