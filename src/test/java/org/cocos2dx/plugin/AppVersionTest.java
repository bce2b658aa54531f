/*
 * Tests the cocos2d-x AppVersion plugin: manifest versions and a formatted elapsed time, a UDID
 * hashed from the IMEI or from a set id, and a MAC address gated by consent and permissions. It
 * also tests the mail and URL intents and clipboard copy and paste. A Robolectric activity plays
 * the game, and each check reads the intents, permissions or system services the plugin touched.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.bradaria.sdkplay.SdkTestBase;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

public class AppVersionTest extends SdkTestBase {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh activity.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    private AppVersion load() {
        // The wrapper is initialised before the plugin is built, and idling then runs any
        // main-thread work queued meanwhile.
        PluginWrapper.init(game);
        AppVersion plugin = new AppVersion(game);
        shadowOf(Looper.getMainLooper()).idle();
        return plugin;
    }

    private void grantPhoneAndWifiState() {
        shadowOf(game).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    @Test
    public void versionComesFromTheManifestAndElapsedTimeIsFormatted() throws Exception {
        AppVersion plugin = load();

        // The version code and name are the ones in the test manifest.
        assertEquals("1", plugin.getVersionCode());
        assertEquals("1.0", plugin.getVersionName());
        // The string is parsed back with the same pattern and compared with the elapsed-realtime
        // clock in whole seconds. The plugin must therefore render elapsed milliseconds as a date
        // in the default time zone.
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(plugin.elapsedRealtimeDks("")).getTime();
        assertEquals(SystemClock.elapsedRealtime() / 1000, shown / 1000);
    }

    @Test
    public void theUdidHashesTheImeiOrElseTheSetDksUdid() {
        AppVersion plugin = load();
        String withoutId = plugin.getUDID();
        // Without the phone permission no IMEI is read. The UDID is then dksudid- plus the md5 of
        // sixteen zeros followed by md5("survive-udid").
        assertEquals("dksudid-" + AppVersion.md5("0000000000000000" + AppVersion.md5("survive-udid")), withoutId);
        // A set DKS UDID takes the place of the sixteen zeros.
        plugin.setDksUDID("dks-1");
        assertEquals("dksudid-" + AppVersion.md5("dks-1" + AppVersion.md5("survive-udid")), plugin.getUDID());

        grantPhoneAndWifiState();
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530912345678");
        // Once the IMEI can be read, it wins over the set id and the prefix becomes droid-.
        assertEquals("droid-" + AppVersion.md5("867530912345678" + AppVersion.md5("survive-udid")), plugin.getUDID());
    }

    @Test
    public void theMacAddressNeedsConsentAndPermissions() {
        AppVersion plugin = load();
        WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi.getConnectionInfo()).setMacAddress("12:34:56:78:9a:bc");
        // The MAC address is withheld before isGainMac has been called.
        assertNull(plugin.getMacAddress());

        // isGainMac asks for permissions, READ_PHONE_STATE first, but the address stays hidden
        // until they are granted.
        plugin.isGainMac();
        assertNull(plugin.getMacAddress());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        grantPhoneAndWifiState();
        // The address comes back without colons and in the case it was given.
        assertEquals("123456789abc", plugin.getMacAddress());
    }

    @Test
    public void mailAndUrlsOpenTheirScreens() {
        AppVersion plugin = load();

        plugin.getShowEmail("mailto:help@game.example");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@game.example", mail.getDataString());
        // A string that is not a mailto: address starts nothing.
        plugin.getShowEmail("fb:page");
        assertNull(shadowOf(game).getNextStartedActivity());
        plugin.openDksUrl("https://game.example/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/news", view.getDataString());
    }

    @Test
    public void copiedTextCanBePasted() {
        AppVersion plugin = load();

        plugin.copyDksString("invite-42");

        // The copied text comes back through the clipboard.
        assertEquals("invite-42", plugin.pasteDksString(""));
    }
}
