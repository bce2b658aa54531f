// Stand-in for the cocos2d-x plugin host (not served by any registry): the game engine side that
// loads plugins. It keeps the activity the host starts with and runs tasks on its main looper.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {

    private static Activity activity;

    /** Called by the host when it starts, before any plugin is created. */
    public static void init(Activity hostActivity) {
        activity = hostActivity;
    }

    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static boolean lacksPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static void startRequestPermissionsActivity(String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
