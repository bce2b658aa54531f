// Stand-in for the Alipay SDK (billing, not served by any registry). Every payment answers unpaid
// ("6001", canceled by the user) unless a test sets resultStatus, e.g. to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once; Alipay's payV2 blocks while its checkout is shown.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", orderInfo == null || orderInfo.length() == 0 ? "4000" : resultStatus);
        result.put("result", orderInfo);
        return result;
    }
}
