/*
 * Holds process-wide SDK state in static fields: the configuration strings for the IWXAPI and
 * IOpenApi integrations, the handles to those APIs, and the Application that serves as the shared
 * Context. setApplication must run first. Until then, getContext returns null and
 * isAppInBackground returns false.
 */
package com.bradaria.sdkplay;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mobileqq.openpay.api.IOpenApi;

import java.util.List;

public final class SdkContext {

    public static String wxAppId    = "";
    public static String wxAppSecret = "";
    public static String channelCode = "";
    public static String sdkName;
    public static String qqAppId    = "";
    public static String qqAppKey   = "";

    public static IWXAPI  wxApi;
    public static IOpenApi qqApi;

    /**
     * This is the single Context source for getContext. It stays null until setApplication is
     * called.
     */
    private static Application application;

    public static Context getContext() {
        return application;
    }

    public static void setApplication(Application application) {
        SdkContext.application = application;
    }

    /**
     * Finds this app's own entry among the running processes by matching the process name to the
     * package name. It returns true only when that entry's importance is exactly
     * IMPORTANCE_BACKGROUND. A null context, a missing ActivityManager, a null list, no matching
     * entry or any exception all give false.
     */
    public static boolean isAppInBackground() {
        try {
            Context context = getContext();
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infos = null;
                if (am != null) {
                    infos = am.getRunningAppProcesses();
                }
                if (infos != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : infos) {
                        if (processInfo.processName.equals(context.getPackageName())) {
                            return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
