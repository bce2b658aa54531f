// Stand-in for the QQ wallet open API (billing, not served by any registry). QQ counts as not
// installed and every payment as unpaid, unless a test sets the two flags. A payment returns to
// the game the way QQ wallet does: it opens the payment's callback scheme with the result as
// extras, and handleIntent reads them back into a PayResponse.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    public static boolean mobileQQInstalled = false;
    public static boolean paid = false;

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return mobileQQInstalled;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return mobileQQInstalled && "pay".equals(apiName);
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || !intent.hasExtra("retCode")) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = intent.getIntExtra("retCode", -1);
                response.retMsg = intent.getStringExtra("retMsg");
                response.serialNumber = intent.getStringExtra("serialNumber");
                response.payChannelType = intent.getIntExtra("payChannelType", 0);
                listener.onOpenResponse(response);
                return true;
            }

            @Override
            public void execApi(PayApi api) {
                // Never opens mobile QQ as the QQ SDK does for the user to pay; the result comes
                // straight back through the callback scheme.
                Intent result = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"));
                result.putExtra("retCode", paid ? 0 : -1);
                result.putExtra("retMsg", paid ? "" : "unpaid");
                result.putExtra("serialNumber", api.serialNumber);
                result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(result);
            }
        };
    }
}
