/*
 * Runs the cocos2d-x TalkingData plugin through developer config, session start, account and an
 * event. It then reads what the TalkingData classes recorded in their static fields, and checks
 * the UDID's form both with and without a readable MAC address.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.bradaria.sdkplay.SdkTestBase;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

public class AnalyticsTalkingDataTest extends SdkTestBase {

    @Test
    public void theConfiguredChannelAndAccountTypeReachTalkingData() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.init(game);
        AnalyticsTalkingData analytics = new AnalyticsTalkingData(game);

        // accountType "3" is expected to become TDGAAccount.AccountType.TYPE3, and push is
        // expected to end up disabled.
        analytics.configDeveloperInfo(new JSONObject().put("channelId", "77").put("accountType", "3"));
        analytics.startSession("td-app-1");
        analytics.setAccount("player-9");
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("key", "level-5");
        analytics.logEvent("level_up", params);
        // Running queued main-looper work lets any calls the plugin posted reach TalkingData
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("td-app-1", TalkingDataGA.appId);
        assertEquals("77", TalkingDataGA.channelId);
        assertTrue(TalkingDataGA.pushDisabled);
        assertEquals("player-9", TDGAAccount.current.accountId);
        assertEquals(TDGAAccount.AccountType.TYPE3, TDGAAccount.current.accountType);
        assertEquals("level_up {key=level-5}", TalkingDataGA.events.get(0));
        assertTrue(analytics.getUDID().matches("droid-[0-9a-f]{32}"));

        WifiInfo noMac = ShadowWifiInfo.newInstance();
        shadowOf(noMac).setMacAddress(null);
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
        // Without a MAC address the UDID keeps the same form: droid- followed by 32 hex digits.
        assertTrue(analytics.getUDID().matches("droid-[0-9a-f]{32}"));
    }
}
