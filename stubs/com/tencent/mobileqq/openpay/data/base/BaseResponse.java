// Stand-in for the QQ wallet open API (billing, not served by any registry): a result.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
