/*
 * Stateless helpers. dpToPx rounds to the nearest pixel, getDeviceId falls back to a random id
 * stored in Prefs, and canWriteToSdCard requires both StorageUtil's mount check and the write
 * permission.
 */
package com.bradaria.sdkplay.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * Screen density conversion and the device facts the SDK sends.
 */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * ANDROID_ID, or, on a device without one, an id made once and kept in Prefs.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.length() == 0) {
            // The fallback id lives in Prefs under "device_id", so it stays the same across
            // launches until the app's data is cleared.
            deviceId = Prefs.getInstance().getString("device_id", "");
            if (deviceId.length() == 0) {
                // A UUID with its dashes removed, which leaves 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                Prefs.getInstance().putString("device_id", deviceId);
            }
        }
        return deviceId;
    }

    public static boolean canWriteToSdCard(Context context) {
        return StorageUtil.isSdCardMounted() && context.checkCallingOrSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
