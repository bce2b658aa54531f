/*
 * Every lookup funnels into getIdentifier, which resolves a name and type within the context's
 * package; each alias only fixes the type. Besides the lookups, the class keeps the click throttle
 * in the static lastClickTime, along with network checks, an MD5 hex digest, Base64 password
 * encoding and two name checks. The throttle is process-wide, so a fast click is refused whichever
 * screen it comes from.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Base64;

import com.bradaria.sdkplay.SdkContext;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Looks resources up by name at run time, so the SDK needs no compiled R class, and holds the
 * small checks the screens share. The several names of each lookup are the ones the screens call.
 */
public final class ResourceUtils {

    private static final long FAST_CLICK_INTERVAL_MS = 500;

    /**
     * Starting at minus the interval means the first click is accepted even when elapsedRealtime
     * is 0: elapsed is then 500, which is not below 500.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL_MS;

    public static int getIdentifier(Context context, String name, String type) {
        // The result is 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayoutRes(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getLayoutResource(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getIdRes(Context context, String name) {
        return getId(context, name);
    }

    public static int getIdResource(Context context, String name) {
        return getId(context, name);
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name);
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStringRes(Context context, String name) {
        return getStringId(context, name);
    }

    public static int getStringResource(Context context, String name) {
        return getStringId(context, name);
    }

    public static int getResId(Context context, String name) {
        return getStringId(context, name);
    }

    public static int getStyleResource(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static String getString(Context context, String name) {
        // A name with no string resource gives id 0, for which getString throws
        // Resources.NotFoundException.
        return context.getString(getStringId(context, name));
    }

    public static int getColor(Context context, String name) {
        // A name with no color resource gives id 0, which getColor rejects with
        // Resources.NotFoundException.
        return context.getResources().getColor(getIdentifier(context, name, "color"));
    }

    /**
     * True for a click within FAST_CLICK_INTERVAL_MS of the last accepted one. A clock that went
     * back counts as a new start.
     */
    public static boolean isFastClick() {
        // elapsedRealtime counts from boot, including sleep, so changing the wall clock does not
        // affect the throttle.
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        // With the last accepted click at 1000, a click at 1300 gives 300 and is refused without
        // moving lastClickTime. A click at 1500 gives 500, is accepted and becomes the new mark,
        // so a burst of refused clicks never extends the block.
        if (elapsed >= 0 && elapsed < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkUnavailable() {
        // Uses SdkContext's context, so SdkContext must hold one before this is called.
        return !isNetworkAvailable(SdkContext.getContext());
    }

    /** Lowercase hex MD5 of the UTF-8 bytes, 32 characters. */
    public static String hash(String text) {
        try {
            // The Java platform requires both MD5 and UTF-8 to be available, so the "" fallback is
            // reached only if they are missing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as "ff" and not as a
                // sign-extended value; %02x pads 10 to "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Base64 of the UTF-8 bytes, so a password travels as plain ASCII. */
    public static String encodePassword(String password) {
        try {
            // NO_WRAP keeps the output on one line with no trailing newline; for example, "abc"
            // encodes to "YWJj".
            return Base64.encodeToString(password.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static boolean containsLetter(String text) {
        // matches must cover the whole string, hence the .* on both sides. Only ASCII letters
        // count, so a name written entirely in Chinese characters has no letter.
        return text.matches(".*[a-zA-Z].*");
    }

    /** Letters, digits and underscores only. */
    public static boolean isValidUserName(String name) {
        // The + rejects an empty name, and no length limit is applied here.
        return name.matches("[a-zA-Z0-9_]+");
    }
}
