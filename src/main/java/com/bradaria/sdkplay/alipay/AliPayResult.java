/*
 * Both keys are read once at construction into final fields; a key that is missing from the map
 * makes its getter return null.
 */
package com.bradaria.sdkplay.alipay;

import java.util.Map;

/**
 * Alipay's payment result as PayTask returns it, with the order's trade number added under
 * "outtradeno".
 */
public final class AliPayResult {

    private final String resultStatus;
    private final String outTradeNo;

    public AliPayResult(Map<String, String> result) {
        resultStatus = result.get("resultStatus");
        outTradeNo = result.get("outtradeno");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
