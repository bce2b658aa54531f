// Stand-in for the cocos2d-x plugin host's IAP plugin interface (not served by any registry).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {

    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void payForProduct(Hashtable<String, String> cpInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
