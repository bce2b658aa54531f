// Stand-in for the cocos2d-x plugin host's user result bridge (not served by any registry). The
// last result is kept for the host to read.
package org.cocos2dx.plugin;

public class UserWrapper {

    public static InterfaceUser actionPlugin;
    public static int actionCode = -1;
    public static String actionMessage;

    public static void onActionResult(InterfaceUser plugin, int code, String message) {
        actionPlugin = plugin;
        actionCode = code;
        actionMessage = message;
    }
}
