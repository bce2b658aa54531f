/*
 * Wraps two SharedPreferences stores: the default preferences, reached through the lazily cached
 * prefs field by the generic typed get/put helpers, and a separate private store named by
 * phoneNumberPrefsName that the phone-number, tourist-login, first-pay and login-date accessors
 * open afresh on every call. Reads fall back to a default when a key is absent, and most accessors
 * treat a null context as nothing stored instead of failing. Writes use apply, which returns
 * before the data reaches disk, except the commit helpers, which write synchronously.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public final class SdkPreferences {
    private static int code = 0;
    private static final String firstPayKey = "key_sdk_isfirst_pay";
    private static SharedPreferences prefs = null;
    private static final String saveLoginDateKey = "key_sdk_save_login_date";
    private static final String touristLoginKey = "key_sdk_istourists_logines";
    private final static String phoneNumberPrefsName = "com_bradaria_android";
    private final static String phoneNumberKey = "key_sdk_phone_number";

    /**
     * Absent keys read as 0, so a stored 0 and a missing entry look the same; getLongPrefDefault
     * lets the caller choose another default.
     */
    private static long getLongPref(Context context, String prefrenceName) {
        return getPrefs(context).getLong(prefrenceName, 0);
    }

    private static int getIntPref(Context context, String prefrenceName) {
        return getPrefs(context).getInt(prefrenceName, 0);
    }

    private static String getStringPref(Context context, String prefrenceName, String defaultVal) {
        return getPrefs(context).getString(prefrenceName, defaultVal);
    }

    private static boolean getBooleanPref(Context context, String prefrenceName, boolean defaultVal) {
        return getPrefs(context).getBoolean(prefrenceName, defaultVal);
    }

    /**
     * commit blocks until the write is on disk, but its boolean result is dropped, so a failed
     * write goes unnoticed here.
     */
    private static void commitIntPref(Context context, String prefrenceName, int prefVal) {
        Editor editor = getPrefs(context).edit();
        editor.putInt(prefrenceName, prefVal);
        editor.commit();
    }

    private static void commitStringPref(Context context, String prefrenceName, String prefVal) {
        Editor editor = getPrefs(context).edit();
        editor.putString(prefrenceName, prefVal);
        editor.commit();
    }

    private static void putBooleanPref(Context context, String prefrenceName, boolean prefVal) {
        Editor editor = getPrefs(context).edit();
        editor.putBoolean(prefrenceName, prefVal);
        editor.apply();
    }

    private static void applyIntPref(Context context, String prefrenceName, int prefVal) {
        Editor editor = getPrefs(context).edit();
        editor.putInt(prefrenceName, prefVal);
        editor.apply();
    }

    /**
     * The first context passed decides which default store is cached; every later call reuses it
     * and ignores its own context argument.
     */
    private static final SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs;
    }

    private static void putStringPref(Context context, String prefrenceName, String prefVal) {
        Editor editor = getPrefs(context).edit();
        editor.putString(prefrenceName, prefVal);
        editor.apply();
    }

    private static void putLongPref(Context context, String prefrenceName, long prefVal) {
        Editor editor = getPrefs(context).edit();
        editor.putLong(prefrenceName, prefVal);
        editor.apply();
    }

    private static long getLongPrefDefault(Context context, String prefrenceName, long defaultVal) {
        return getPrefs(context).getLong(prefrenceName, defaultVal);
    }

    private static String getSaveLoginDate(Context context) {
        // Reads the named private store, not the default one, so values written through the
        // generic helpers are not seen here.
        return context == null ? "" : context.getSharedPreferences(phoneNumberPrefsName, Context.MODE_PRIVATE).getString(saveLoginDateKey, "");
    }

    public static String getPhoneNumber(Context context) {
        // Returns the empty string both for a null context and for a number that was never saved.
        return context == null ? "" : context.getSharedPreferences(phoneNumberPrefsName, Context.MODE_PRIVATE).getString(phoneNumberKey, "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        if (context != null) {
            Editor sp = context.getSharedPreferences(phoneNumberPrefsName, Context.MODE_PRIVATE).edit();
            // Passing null to putString removes the key, after which getPhoneNumber returns the
            // empty string again.
            sp.putString(phoneNumberKey, phoneNumber);
            sp.apply();
        }
    }

    private static boolean isTouristLogin(Context context) {
        // Has no null check, unlike its neighbours, so the context must be non-null; an unset flag
        // reads as false.
        return context.getSharedPreferences(phoneNumberPrefsName, Context.MODE_PRIVATE).getBoolean(touristLoginKey, false);
    }

    private static void setTouristLogin(Context context, boolean isTouristLogin) {
        if (context != null) {
            Editor sp = context.getSharedPreferences(phoneNumberPrefsName, Context.MODE_PRIVATE).edit();
            sp.putBoolean(touristLoginKey, isTouristLogin);
            sp.apply();
        }
    }

    private static boolean isFirstPay(Context context) {
        // A null context and an unset flag both read as false.
        return context == null ? false : context.getSharedPreferences(phoneNumberPrefsName, Context.MODE_PRIVATE).getBoolean(firstPayKey, false);
    }

    private static void setFirstPay(Context context, boolean isFirstPay) {
        if (context != null) {
            Editor sp = context.getSharedPreferences(phoneNumberPrefsName, Context.MODE_PRIVATE).edit();
            sp.putBoolean(firstPayKey, isFirstPay);
            sp.apply();
        }
    }

    private static void setSaveLoginDate(Context context, String phoneNumber) {
        if (context != null) {
            Editor sp = context.getSharedPreferences(phoneNumberPrefsName, Context.MODE_PRIVATE).edit();
            // Stores whatever string the caller passes under the login-date key; getSaveLoginDate
            // returns it, or the empty string when unset.
            sp.putString(saveLoginDateKey, phoneNumber);
            sp.apply();
        }
    }
}
