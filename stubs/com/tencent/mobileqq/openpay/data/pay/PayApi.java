// Stand-in for the QQ wallet open API (billing, not served by any registry): a payment request.
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {

    public String appId;
    public String nonce;
    public long timeStamp;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String bargainorId;
    public String sig;
    public String sigType;
    public String callbackScheme;
    public String serialNumber;

    public boolean checkParams() {
        for (String value : new String[]{appId, nonce, tokenId, bargainorId, sig, sigType, callbackScheme, serialNumber}) {
            if (value == null || value.length() == 0) {
                return false;
            }
        }
        return timeStamp > 0;
    }
}
