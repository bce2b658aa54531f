/*
 * Opens the gift-exchange dialog and gives it the caller's callback, without any SDK-initialized
 * or login check.
 */
package com.bradaria.sdkplay.open.usual;

import android.content.Context;

import com.bradaria.sdkplay.g.GiftExchangeDialog;
import com.bradaria.sdkplay.open.usual.callback.GiftCallback;

public class IIceGiftExchange {

    /**
     * 打开兑换界面
     */
    public static void giftExchange(Context context, GiftCallback callback) {

        GiftExchangeDialog.create(context).setCallback(callback).show();
    }

}
