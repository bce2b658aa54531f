// Stand-in for the QQ wallet open API (billing, not served by any registry).
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {

    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    boolean handleIntent(Intent intent, IOpenApiListener listener);

    void execApi(PayApi api);
}
