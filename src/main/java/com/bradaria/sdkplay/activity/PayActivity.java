/*
 * Shows the product name and price and lets the user pay through Alipay, WeChat or QQ wallet,
 * reporting outcomes to SessionState.payCallback. Each pay method builds the same order parameters
 * from SessionState and the current login and hands them to an AuthRequests call with its own
 * callback object. onNewIntent passes incoming intents to SdkContext.qqApi with this activity as
 * the listener, and onOpenResponse turns a QQ pay response into a callback. A static weak
 * reference set in onCreate lets other classes reach the live activity through getInstance.
 */
package com.bradaria.sdkplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.state.SessionState;
import com.bradaria.sdkplay.net.AuthRequests;
import com.bradaria.sdkplay.net.TokenManager;
import com.bradaria.sdkplay.open.callback.PayCallback;
import com.bradaria.sdkplay.utils.ResourceUtils;
import com.bradaria.sdkplay.utils.ToastUtils;
import com.bradaria.sdkplay.utils.UserLoginStore;
import com.loopj.android.http.RequestParams;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class PayActivity extends BaseActivity implements IOpenApiListener {
    private Button alipayButton, wechatButton, qpayButton;
    private Button closeButton;
    Context context;
    /**
     * Created in the constructor on the main looper, so its messages run on the UI thread
     * whichever thread posts them.
     */
    Handler handler;

    /**
     * Weak so the static holder does not keep a finished activity alive; get returns null once the
     * activity is collected.
     */
    private static WeakReference<PayActivity> instance;
    private int pendingState, errorState, retryState;
    String tradeId;

    public PayActivity() {
        handler = new PayHandler(this, Looper.getMainLooper());
    }

    public static PayActivity getInstance() {
        return instance.get();
    }

    /**
     * Truncates to two decimals without rounding: "6.999" gives "6.99" and "6" gives "6.00".
     */
    private String getProductPrice(String productPrice) {
        BigDecimal price = new BigDecimal(productPrice);
        return price.setScale(2, RoundingMode.DOWN).toString();
    }

    private void initListener() {
        alipayButton.setOnClickListener(new AlipayClickListener(this));
        wechatButton.setOnClickListener(new WechatClickListener(this));
        qpayButton.setOnClickListener(new QpayClickListener(this));
        CancelClickListener listener = new CancelClickListener(this);
        closeButton.setOnClickListener(listener);


    }

    /**
     * Posts an order with the order id, notify URL and signature from SessionState.payInfo, plus
     * channel, access token, game id, user id and product id. AlipayOrderCallback handles the
     * reply. No app check is made before this request.
     */
    final void payByAlipay() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cp_order_id", SessionState.payInfo.getCp_order_id());
        requestParams.put("notify_url", SessionState.payInfo.getNotify_url());
        requestParams.put("pay_sign_type", SessionState.payInfo.getPay_sign_type());
        requestParams.put("pay_sign", SessionState.payInfo.getPay_sign());
        requestParams.put("channel", SessionState.sdkName);
        requestParams.put("access_token", TokenManager.getAccessToken());
        requestParams.put("client_id", SessionState.gameId);
        requestParams.put("user_id", UserLoginStore.getLoginUserId());
        requestParams.put("prop_id", SessionState.productId);
        AuthRequests.payAlipay(requestParams, new AlipayOrderCallback(this));
    }

    /**
     * Needs mobile QQ installed and supporting the "pay" API; otherwise it only shows a prompt and
     * sends no order.
     */
    final void payByQpay() {
        if (!SdkContext.qqApi.isMobileQQInstalled()) {
            ToastUtils.showMessage(ResourceUtils.getString(context, "bradaria_prompt_no_qq_app"));
        } else if (!SdkContext.qqApi.isMobileQQSupportApi("pay")) {
            ToastUtils.showMessage(ResourceUtils.getString(context, "bradaria_prompt_not_support_qpay"));
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("cp_order_id", SessionState.payInfo.getCp_order_id());
            requestParams.put("notify_url", SessionState.payInfo.getNotify_url());
            requestParams.put("pay_sign_type", SessionState.payInfo.getPay_sign_type());
            requestParams.put("pay_sign", SessionState.payInfo.getPay_sign());
            requestParams.put("channel", SessionState.sdkName);
            requestParams.put("access_token", TokenManager.getAccessToken());
            requestParams.put("client_id", SessionState.gameId);
            requestParams.put("user_id", UserLoginStore.getLoginUserId());
            requestParams.put("prop_id", SessionState.productId);
            AuthRequests.payQpay(requestParams, new QpayOrderCallback(this));
        }
    }

    /**
     * Needs the WeChat app installed; when it is, the parameters sent are the same as in
     * payByAlipay.
     */
    final void payByWechat() {
        if (!SdkContext.wxApi.isWXAppInstalled()) {
            ToastUtils.showMessage(ResourceUtils.getString(context, "bradaria_prompt_no_wechat_app"));
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("cp_order_id", SessionState.payInfo.getCp_order_id());
            requestParams.put("notify_url", SessionState.payInfo.getNotify_url());
            requestParams.put("pay_sign_type", SessionState.payInfo.getPay_sign_type());
            requestParams.put("pay_sign", SessionState.payInfo.getPay_sign());
            requestParams.put("channel", SessionState.sdkName);
            requestParams.put("access_token", TokenManager.getAccessToken());
            requestParams.put("client_id", SessionState.gameId);
            requestParams.put("user_id", UserLoginStore.getLoginUserId());
            requestParams.put("prop_id", SessionState.productId);
            AuthRequests.payWechat(requestParams, new WechatOrderCallback(this));
        }
    }

    public PayCallback getPayCallback() {
        return SessionState.payCallback;
    }

    public String getTradeId() {
        return tradeId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, so getInstance reaches the most recently created PayActivity.
        instance = new WeakReference<>(this);
        context = this;

        setContentView(ResourceUtils.getLayout(context, "bradaria_pay_act"));
        TextView textView = (TextView) findViewById(ResourceUtils.getId(context, "itemName"));
        textView.setText(SessionState.productName);
        textView = (TextView) findViewById(ResourceUtils.getId(context, "pay_cost"));
        // SessionState.productPrice is shown as the price, so it must hold a decimal number string.
        textView.setText("¥" + getProductPrice(SessionState.productPrice));
        closeButton = (Button) findViewById(ResourceUtils.getId(context, "close"));
        alipayButton = (Button) findViewById(ResourceUtils.getId(context, "alipayBtn"));
        wechatButton = (Button) findViewById(ResourceUtils.getId(context, "wechatBtn"));
        qpayButton = (Button) findViewById(ResourceUtils.getId(context, "qpayBtn"));

        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and reports a cancel to the pay callback when one is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (SessionState.payCallback != null) {
                SessionState.payCallback.canceled("back", "onKeyDown back");
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent before the QQ API reads it.
        setIntent(intent);
        // This activity is the IOpenApiListener, so a response parsed from the intent is delivered
        // to onOpenResponse.
        SdkContext.qqApi.handleIntent(intent, this);
    }

    /**
     * Does nothing when no pay callback is set. A null response or one that is not a PayResponse
     * is a failure. A successful response reports its retCode and serialNumber as success and
     * closes the screen, unless isPayByWeChat is true, which is reported as a failure. An
     * unsuccessful response passes on its retCode and retMsg.
     */
    @Override
    public void onOpenResponse(BaseResponse response) {
        if (SessionState.payCallback != null) {
            if (response == null) {
                SessionState.payCallback.failed("fail", "response is null.");
            } else if (!(response instanceof PayResponse)) {
                SessionState.payCallback.failed("fail", "response is not PayResponse.");
            } else {
                PayResponse payResponse = (PayResponse) response;
                if (payResponse.isSuccess()) {
                    if (!payResponse.isPayByWeChat()) {
                        SessionState.payCallback.succeed("" + payResponse.retCode, payResponse.serialNumber);
                        finish();
                    } else {
                        SessionState.payCallback.failed("fail", "pay fail.");
                    }
                } else {
                    SessionState.payCallback.failed("" + payResponse.retCode, payResponse.retMsg);
                }
            }
        }
    }
}
