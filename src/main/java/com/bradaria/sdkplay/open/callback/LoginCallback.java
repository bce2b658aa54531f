/*
 * Login result listener: a message and User on success, or a code and message otherwise.
 */
package com.bradaria.sdkplay.open.callback;

import com.bradaria.sdkplay.open.info.User;

public interface LoginCallback {

	void succeed(String remoteMsg, User user);

    void failed(String errorCode, String errorMessage);

    void canceled(String errorCode, String errorMessage);
}
