/*
 * Adds a full-width notice banner at the top of the screen as an overlay window, and removes it
 * again. The attached flag keeps showNotice from adding a second copy and keeps hideNotice from
 * removing a view that was never added. hideNotice uses the window manager and view that
 * showNotice stored in the static fields.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public final class WindowUtils {
    private static final String TAG = "WindowUtils";
    private static View contentView = null;
    private static WindowManager windowManager = null;
    private static Context appContext = null;
    private static Boolean attached = false;

    private static void hideNotice() {
        if (attached && contentView != null) {
            windowManager.removeView(contentView);
            attached = false;
        }
    }

    private static void showNotice(Context context) {
        if (!attached) {
            attached = true;
            appContext = context.getApplicationContext();
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            contentView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "bradaria_notice_bind"), null);
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            // TYPE_SYSTEM_ALERT makes this an overlay window not tied to any Activity, and
            // FLAG_NOT_FOCUSABLE lets key input keep going to the window behind it.
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowParams.format = PixelFormat.TRANSLUCENT;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.gravity = Gravity.TOP;
            windowManager.addView(contentView, windowParams);
        }
    }

    /**
     * 创建View
     *
     * @return View
     */
    private static View createNoticeView(Context context) {
        // Inflates the same named layout as showNotice without attaching it; the id is looked up
        // by name at runtime through ResourceUtils.
        return LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "bradaria_notice_bind"), null);
    }

}
