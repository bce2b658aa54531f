/*
 * Runs on the looper given at construction and turns posted messages into payment actions. Message
 * 1000 carries an Alipay result map and is reported as success, cancel or failure. Messages 1001
 * and 1002 carry order JSON used to build a WeChat or QQ Wallet request, record the trade number
 * on the activity and launch the matching SDK. Every case reports through the shared static pay
 * callback. Nothing is handled while that callback is null, and other what values are ignored.
 */
package com.bradaria.sdkplay.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.alipay.AliPayResult;
import com.bradaria.sdkplay.state.SessionState;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the alipay result and invokes qq pay or wechat pay.
 */
final class PayHandler extends Handler {

    private PayActivity activity;

    PayHandler(PayActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Dropped messages have no effect, so even a successful Alipay result posted while no
        // callback is set leaves the activity open.
        if (SessionState.payCallback == null) {
            return;
        }
        switch (msg.what) {
            // orderCreated was already reported when the order was made (AlipayOrderCallback).
            case 1000: {
                // Alipay, and it's asynchronous action.
                AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                // Alipay result status.
                String resultInfo = aliPayResult.getResultStatus();

                // Success.
                if (TextUtils.equals(resultInfo, "9000")) {
                    // Only success finishes the activity; after a cancel or failure it stays open.
                    SessionState.payCallback.succeed("succeed", aliPayResult.getOutTradeNo());
                    activity.finish();
                } else if (resultInfo.equals("6001")) {
                    // Canceled.
                    SessionState.payCallback.failed("canceled", "ali pay canceled");
                } else {
                    SessionState.payCallback.failed("failed", "ali pay failed");
                }
                break;
            }
            case 1001: {
                // Wechat.
                try {
                    // The WeChat order JSON must hold all six signing fields plus outtradeno. A
                    // missing key throws, which skips both orderCreated and the SDK call and only
                    // writes a log line.
                    JSONObject resp = (JSONObject) msg.obj;
                    String appId = resp.getString("appid"); // 应用ID
                    String nonceStr = resp.getString("noncestr"); // 随机字符串
                    String partnerId = resp.getString("partnerid"); // 商户号
                    String prepayId = resp.getString("prepayid"); // 预支付交易会话ID
                    String sign = resp.getString("sign"); // 签名
                    String timeStamp = resp.getString("timestamp"); // 时间戳

                    // Stored on the activity's tradeId field, which the catch block also logs.
                    activity.tradeId = resp.getString("outtradeno");

                    // Callback.
                    SessionState.payCallback.orderCreated(activity.tradeId);

                    PayReq payReq = new PayReq();
                    payReq.appId = appId;
                    payReq.partnerId = partnerId;
                    payReq.prepayId = prepayId;
                    payReq.nonceStr = nonceStr;
                    payReq.timeStamp = timeStamp;
                    // A fixed literal; every other request field comes from the server response.
                    payReq.packageValue = "Sign=WXPay";
                    payReq.sign = sign;
                    if(activity.tradeId == null || activity.tradeId.equals("")) {
                        SessionState.payCallback.failed("failed", "order number is null.");
                        return;
                    }
                    // Invoke wechat.
                    SdkContext.wxApi.sendReq(payReq);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString() + "...outtradeno..." + activity.tradeId);
                }
                break;
            }
            case 1002: {
                // Qpay.
                try {
                    // The QQ order JSON uses snake_case keys, unlike the WeChat case. The
                    // timestamp is read with getLong, so it must parse as a number or a
                    // JSONException is thrown.
                    JSONObject resp = (JSONObject) msg.obj;
                    PayApi qpay = new PayApi();
                    qpay.appId = resp.getString("appid"); // 应用ID
                    qpay.nonce = resp.getString("nonce_str"); // 随机字符串
                    qpay.timeStamp = resp.getLong("timestamp"); // 时间戳
                    qpay.tokenId = resp.getString("prepay_id"); // 预支付交易会话ID
                    qpay.pubAcc = ""; // QQ公众帐号，为空
                    qpay.pubAccHint = ""; // 授权信息，为空
                    qpay.bargainorId = resp.getString("partner_id"); // 商户号
                    qpay.sig = resp.getString("sign"); // 签名
                    qpay.sigType = resp.getString("sign_type");
                    activity.tradeId = resp.getString("out_trade_no");
                    // Callback scheme: "qwallet" followed by the app id.
                    qpay.callbackScheme = "qwallet" + qpay.appId;
                    // The serial number reuses the trade number from the order response.
                    qpay.serialNumber = activity.tradeId;

                    // Callback.
                    SessionState.payCallback.orderCreated(activity.tradeId);

                    if(activity.tradeId == null || activity.tradeId.equals("")) {
                        SessionState.payCallback.failed("failed", "order number is null.");
                        return;
                    }
                    // checkParams is the QQ SDK's own validation. When it rejects the parameters,
                    // the SDK is not called and a failure is reported instead.
                    if (qpay.checkParams()) {
                        // Invoke QQ pay.
                        SdkContext.qqApi.execApi(qpay);
                    } else {
                        SessionState.payCallback.failed("failed", "check qpay parameters error.");
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString() + "...outtradeno..." + activity.tradeId);
                }
                break;
            }
        }
    }

}
