/*
 * A Handler bound to the given looper. For a message whose what is 1, it saves the token time and
 * then refreshes the token; it ignores all other messages.
 */
package com.bradaria.sdkplay.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TokenRefreshHandler extends Handler {
    TokenRefreshHandler(final Looper inputLooper) {
        super(inputLooper);
    }

    @Override
    public final void handleMessage(final Message inputMessage) {
        super.handleMessage(inputMessage);

        if (inputMessage.what != 1) {
            return;
        }

        TokenManager.saveTokenTime();
        TokenManager.refreshToken();
    }
}
