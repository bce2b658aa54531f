/*
 * Checks what the plugins report to IAPWrapper and UserWrapper: pay results, where 0 means paid
 * and 1 not paid or canceled, the order list, real-name results and the holiday check. loadPlugins
 * must run first in each test. It sets the game and WeChat keys through configDeveloperInfo and
 * waits until an anonymous token exists before any request is made.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.activity.PayActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.net.TokenManager;

import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The IAP and user plugins as a cocos2d-x host loads and calls them. */
public class IAPBradariaTest extends SdkTestBase {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private IAPBradaria iap;
    private UserBradaria user;

    private void loadPlugins() {
        PluginWrapper.init(game);
        iap = new IAPBradaria(game);
        user = new UserBradaria(game);
        Hashtable<String, String> developerInfo = new Hashtable<String, String>();
        developerInfo.put("client_id", "game-1");
        developerInfo.put("client_secret", "secret-1");
        developerInfo.put("WXAppID", "wx-app-1");
        developerInfo.put("WXAppKey", "wx-secret-1");
        developerInfo.put("QQAppID", "");
        developerInfo.put("QQAppKey", "");
        iap.configDeveloperInfo(developerInfo);
        waitFor("the anonymous token", () -> TokenManager.getAccessToken().length() > 0);
    }

    private PayActivity payForProduct(String product, String money) {
        Hashtable<String, String> productInfo = new Hashtable<String, String>();
        // The product id travels under client_id, and money is given in yuan.
        productInfo.put("client_id", product);
        productInfo.put("money", money);
        iap.payForProduct(productInfo);
        // Idling lets the plugin start the pay screen, whose intent is then used to start
        // PayActivity here.
        shadowOf(Looper.getMainLooper()).idle();
        return start(PayActivity.class, nextScreen(game));
    }

    @Test
    public void payForProductShowsTheProductAndReportsSuccessFailureOrCancel() throws Exception {
        loadPlugins();
        registerPhone("13800000001", "secret12");
        logIn("13800000001", "secret12");

        PayActivity canceled = payForProduct("cn.dksgames.100", "6");
        assertEquals("充值600信用点", text(canceled, "itemName"));
        assertEquals("¥6.00", text(canceled, "pay_cost"));
        view(canceled, "close").performClick();
        // Closing the pay screen reports code 1 to IAPWrapper, together with this plugin.
        assertEquals(1, IAPWrapper.payCode);
        assertSame(iap, IAPWrapper.payPlugin);

        // The code is reset so that the wait below sees a fresh result rather than the cancel's 1.
        IAPWrapper.payCode = -1;
        view(payForProduct("cn.dksgames.100", "6"), "alipayBtn").performClick();
        // Without resultStatus 9000 the Alipay step is reported as unpaid, code 1, although the
        // order has already been created.
        waitFor("the unpaid result", () -> IAPWrapper.payCode == 1);

        PayTask.resultStatus = "9000";
        view(payForProduct("cn.dksgames.card.12", "12"), "alipayBtn").performClick();
        waitFor("the payment", () -> IAPWrapper.payCode == 0);
        // On success the message is the order id, which starts with BR.
        assertEquals("BR", IAPWrapper.payMessage.substring(0, 2));

        iap.queryOrders();
        waitFor("the orders", () -> IAPWrapper.productCode == 0);
        // The closed screen created no order. The unpaid attempt's order is therefore at index 0
        // and the paid one at index 1 of the listed ids.
        assertEquals(IAPWrapper.payMessage, new JSONArray(IAPWrapper.productMessage).getString(1));
    }

    @Test
    public void queryOrdersWithoutOrdersReportsOne() {
        loadPlugins();
        registerPhone("13800000001", "secret12");
        logIn("13800000001", "secret12");

        iap.queryOrders();
        waitFor("the orders", () -> IAPWrapper.productCode == 1);
        // With no orders the code is 1 and the message is null.
        assertNull(IAPWrapper.productMessage);
    }

    @Test
    public void certificationReportsNameCardAndAgeToTheUserPlugin() throws Exception {
        loadPlugins();
        iap.certification("player-9");
        Intent[] next = new Intent[1];
        waitFor("the real-name screen", () -> (next[0] = nextScreen(game)) != null);

        // Submits a name and an ID number whose birth date is 1 January 1990.
        verify(start(RealnameAuthActivity.class, next[0]), "张三", "110101199001011234");
        waitFor("the result", () -> UserWrapper.actionCode == 0);

        assertSame(user, UserWrapper.actionPlugin);
        org.json.JSONObject result = new org.json.JSONObject(UserWrapper.actionMessage);
        assertEquals("张三", result.getString("name"));
        assertEquals("110101199001011234", result.getString("card"));
        // With a 1 January birthday no birthday can still be ahead in the year, so the age is
        // simply this year minus 1990.
        assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 1990), result.getString("age"));
    }

    @Test
    public void aCanceledCertificationReportsOne() {
        loadPlugins();
        iap.certification("player-9");
        Intent[] next = new Intent[1];
        waitFor("the real-name screen", () -> (next[0] = nextScreen(game)) != null);

        click(start(RealnameAuthActivity.class, next[0]), "close");

        assertEquals(1, UserWrapper.actionCode);
        // A cancel reports code 1, and the message has stateType 2.
        assertEquals("{ \"state\":\"实名取消\",\"stateType\":\"2\"}", UserWrapper.actionMessage);
    }

    @Test
    public void holidaysReportCodeTwoAndTheUserPluginRunsTheCheck() {
        loadPlugins();
        iap.holidays();
        waitFor("the holiday check", () -> UserWrapper.actionCode == 2);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Friday, Saturday and Sunday count as holidays, the same rule the backend's check uses.
        boolean isHoliday = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        assertEquals("{ \"isHo\":\"" + isHoliday + "\"}", UserWrapper.actionMessage);

        // The log is cleared so that the awaited path can only come from user.holidays and not
        // from the earlier iap.holidays.
        server.requests.clear();
        user.holidays();
        waitFor("the check", () -> server.requests.contains("/maple/notoken/realname/holiday/check"));
    }
}
