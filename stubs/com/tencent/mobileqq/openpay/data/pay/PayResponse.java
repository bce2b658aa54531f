// Stand-in for the QQ wallet open API (billing, not served by any registry): a payment result.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    public String serialNumber;
    /** 1 when the payment went through WeChat instead of QQ wallet. */
    public int payChannelType;

    public boolean isPayByWeChat() {
        return payChannelType == 1;
    }
}
