/*
 * A ResultCallback that ignores every event, for requests whose outcome nobody reads, such as
 * trackEvent.
 */
package com.bradaria.sdkplay.net;

import org.json.JSONObject;

final class EmptyCallback implements ResultCallback {
    @Override
    public final void onNoNetwork() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(final JSONObject inputObj) {
    }

    @Override
    public final void onFailure(final String inputErrorCode, final String inputErrorMsg) {
    }
}
