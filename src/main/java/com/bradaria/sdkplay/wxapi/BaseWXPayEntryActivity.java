/*
 * WeChat entry activity that turns a pay response's error code into one of three UI-thread tasks
 * (success, cancel or failure) and then closes itself.
 */
package com.bradaria.sdkplay.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Receives WeChat's pay result (a game declares its wxapi.WXPayEntryActivity on it) and hands it
 * to the pay screen's callback. Intents reach onResp the way BaseWXEntryActivity passes them on.
 */
public class BaseWXPayEntryActivity extends BaseWXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type post nothing but still reach finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                runOnUiThread(new PaySuccessTask(this));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                runOnUiThread(new PayCanceledTask(this));
            } else {
                // Every code other than OK and user cancel counts as failure.
                runOnUiThread(new PayFailedTask(this));
            }
        }
        finish();
    }
}
