/*
 * Covers the payment screen from payWithUI through each channel. Alipay, WeChat and QQ wallet each
 * create an order on the test server, then report the channel's answer through the Calls listener
 * as succeed, failed or canceled. Static switches on PayTask and OpenApiFactory decide what each
 * channel answers. Every attempt makes a fresh order, so the tests compare order ids across
 * attempts. Failures that happen before any channel (no login, a refused order, no network) arrive
 * as failed with a code.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.bradaria.sdkplay.SdkTestBase;
import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.open.IceLoginPayHelper;
import com.bradaria.sdkplay.open.info.PayInfo;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.bradaria.sdkplay.wxapi.BaseWXPayEntryActivity;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PayActivityTest extends SdkTestBase {

    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One listener for the whole test; its log keeps every call in order, which createdOrder and
     * the size checks rely on.
     */
    private final Calls calls = new Calls();

    private void login() {
        registerPhone("13800000001", "secret12");
        logIn("13800000001", "secret12");
    }

    /**
     * Starts the pay flow with a fixed product, then builds PayActivity from the intent that
     * payWithUI started on the game activity.
     */
    private ActivityController<PayActivity> openPayScreen() {
        PayInfo payInfo = new PayInfo();
        payInfo.setProduct_id("gem-60");
        payInfo.setProductName("60 gems");
        payInfo.setProductPrice("6");
        payInfo.setCp_order_id("cp-1");
        IceLoginPayHelper.payWithUI(game, payInfo, calls);
        return Robolectric.buildActivity(PayActivity.class, nextScreen(game)).setup();
    }

    /**
     * Waits for the first listener call and strips the prefix. This assumes log entry 0 is the
     * orderCreated call, so it only fits the first order seen by this listener.
     */
    private String createdOrder() {
        waitFor("the order", () -> calls.any());
        return calls.log.get(0).substring("orderCreated ".length());
    }

    @Test
    public void payWithUiNeedsALoggedInPlayerThenShowsTheItemAndPrice() {
        initSdk(true);
        IceLoginPayHelper.payWithUI(game, new PayInfo(), calls);
        // Without a login no screen opens, and the listener hears the failure directly.
        assertEquals("failed failed 用户未登录", calls.last());

        login();
        PayActivity pay = openPayScreen().get();
        assertEquals("60 gems", text(pay, "itemName"));
        // The price string "6" is shown with a currency sign and two decimals.
        assertEquals("¥6.00", text(pay, "pay_cost"));
    }

    @Test
    public void alipayCreatesTheOrderAndReportsWhatAlipayAnswers() {
        initSdk(true);
        login();
        PayActivity pay = openPayScreen().get();

        view(pay, "alipayBtn").performClick();
        String unpaid = createdOrder();
        // Alipay answers canceled here; the order already exists, and the screen stays open for
        // another try.
        waitFor("the answer", () -> calls.last().startsWith("failed"));
        assertEquals(Arrays.asList("orderCreated " + unpaid, "failed canceled ali pay canceled"), calls.log);
        assertFalse(pay.isFinishing());

        // Makes the next Alipay payment answer success.
        PayTask.resultStatus = "9000";
        view(pay, "alipayBtn").performClick();
        waitFor("the answer", () -> calls.last().startsWith("succeed"));
        // Four entries: the first order, its failure, the second order, its success. Entry 2 is
        // the new order id, which differs from the unpaid one.
        assertEquals(4, calls.log.size());
        String paid = calls.log.get(2).substring("orderCreated ".length());
        assertEquals("succeed succeed " + paid, calls.last());
        assertFalse(paid.equals(unpaid));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatPayNeedsWeChatAndItsResultReachesTheGame() {
        initSdk(true);
        login();
        PayActivity pay = openPayScreen().get();
        view(pay, "wechatBtn").performClick();
        // Without WeChat the button stops at a toast before any order request, so the listener
        // stays silent.
        assertEquals("未安装微信", latestToast());
        assertFalse(calls.any());

        // The order request the button makes once WeChat is there, then WeChat's answer.
        RequestParams params = new RequestParams();
        params.put("client_id", SessionState.gameId);
        params.put("user_id", UserLoginStore.getLoginUserId());
        params.put("prop_id", SessionState.productId);
        AuthRequests.payWechat(params, new WechatOrderCallback(pay));
        String order = createdOrder();
        PayResp canceled = new PayResp();
        canceled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The result reaches the game through WeChat's entry activity, started with an intent that
        // carries the PayResp.
        Robolectric.buildActivity(BaseWXPayEntryActivity.class, weChatResult(BaseWXPayEntryActivity.class, canceled)).setup();
        assertEquals("failed failed wechat pay canceled", calls.last());
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(BaseWXPayEntryActivity.class, weChatResult(BaseWXPayEntryActivity.class, paid)).setup();
        // The success names the order created above.
        assertEquals("succeed succeed " + order, calls.last());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void qqWalletNeedsQQAndItsResultReachesTheGame() {
        initSdk(true);
        login();
        ActivityController<PayActivity> controller = openPayScreen();
        view(controller.get(), "qpayBtn").performClick();
        assertEquals("未安装QQ", latestToast());

        // QQ now counts as installed; OpenApiFactory.paid further down likewise makes the wallet
        // answer paid.
        OpenApiFactory.mobileQQInstalled = true;
        view(controller.get(), "qpayBtn").performClick();
        String unpaid = createdOrder();
        Intent[] answer = new Intent[1];
        // The wallet's reply comes back as a newly started activity intent. Passing it to the
        // controller as a new intent delivers it to the open PayActivity.
        waitFor("QQ wallet's answer", () -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        controller.newIntent(answer[0]);
        // An unpaid reply fails with code -1.
        assertEquals("failed -1 unpaid", calls.last());

        OpenApiFactory.paid = true;
        view(controller.get(), "qpayBtn").performClick();
        waitFor("QQ wallet's answer", () -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        controller.newIntent(answer[0]);
        assertTrue(calls.last(), calls.last().startsWith("succeed 0 BR"));
        // The paid result does not carry the first, unpaid order id, so the second tap made a new
        // order.
        assertFalse(calls.last().endsWith(unpaid));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void closeAndTheBackKeyReportCanceled() {
        initSdk(false);
        // No login is needed to open the screen; only closing is checked here.
        PayActivity pay = openPayScreen().get();
        view(pay, "close").performClick();
        assertEquals("canceled canceled BasePayActivity canceled", calls.last());
        assertTrue(pay.isFinishing());

        PayActivity again = openPayScreen().get();
        // The back key goes through onKeyDown and is reported with its own reason.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("canceled back onKeyDown back", calls.last());
    }

    @Test
    public void aRefusedOrderOrNoNetworkReachesFailed() {
        initSdk(false);
        PayActivity pay = openPayScreen().get();

        view(pay, "alipayBtn").performClick();
        waitFor("the refusal", calls::any);
        // With no logged-in player the server refuses the order. The listener gets the server's
        // code and message, and the screen shows a toast.
        assertEquals("failed 110001 用户不存在", calls.last());
        assertEquals("创建订单失败", latestToast());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request fails before it is sent, so the failure is checked at
        // once without a wait.
        shadowOf(manager).setActiveNetworkInfo(null);
        view(pay, "alipayBtn").performClick();
        assertEquals("failed -1001 网络不可用，请检查网络", calls.last());
    }
}
