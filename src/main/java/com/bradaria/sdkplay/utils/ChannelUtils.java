/*
 * Both getters share getMetaData, which asks PackageManager for the app's own manifest meta-data
 * and turns whatever value is stored into text.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel a game declares as meta-data in its manifest: "channel" for the code
 * sent with every request, "channel_name" for the name sent with payments. "" when not declared.
 */
public final class ChannelUtils {

    public static String getChannel(Context context) {
        return getMetaData(context, "channel");
    }

    public static String getChannelName(Context context) {
        return getMetaData(context, "channel_name");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. A value the manifest stores as a
            // number comes back through toString, so 1001 becomes "1001".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Treated the same as a missing key.
            return "";
        }
    }
}
