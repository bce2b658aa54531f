/*
 * Wraps one private SharedPreferences file behind typed get and put pairs on a single shared
 * instance. Every call fetches the file through SdkContext, so SdkContext must hold a context
 * before the first use. Writes use apply, which updates the in-memory values at once and saves to
 * disk in the background, so a read right after a put sees the new value.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradaria.sdkplay.SdkContext;

/**
 * The SDK's own key-value store: one SharedPreferences file of the context SdkContext holds,
 * looked up on every call so a new context is picked up at once.
 */
public final class Prefs {

    /**
     * Changing this name starts an empty store, and values saved under the old name are no longer
     * read.
     */
    private static final String PREFS_NAME = "bradaria_sdk";

    private static final Prefs instance = new Prefs();

    public static Prefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return SdkContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
