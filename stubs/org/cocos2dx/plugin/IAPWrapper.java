// Stand-in for the cocos2d-x plugin host's IAP result bridge (not served by any registry). The
// engine would hand each result to the game's script; here the last one of each kind is kept for
// the host to read.
package org.cocos2dx.plugin;

public class IAPWrapper {

    public static InterfaceIAP payPlugin;
    public static int payCode = -1;
    public static String payMessage;
    public static int productCode = -1;
    public static String productMessage;

    public static void onPayResult(InterfaceIAP plugin, int code, String message) {
        payPlugin = plugin;
        payCode = code;
        payMessage = message;
    }

    public static void onRequestProductResult(InterfaceIAP plugin, int code, String message) {
        productCode = code;
        productMessage = message;
    }
}
