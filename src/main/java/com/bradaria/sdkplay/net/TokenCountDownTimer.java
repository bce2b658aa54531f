/*
 * One-shot timer: when it finishes, it records the current time as the token time and sends
 * message 1 to TokenManager's token handler to start a refresh.
 */
package com.bradaria.sdkplay.net;

import android.os.CountDownTimer;

final class TokenCountDownTimer extends CountDownTimer {

	TokenCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {

		TokenManager.saveTokenTime();
		TokenManager.tokenHandler.sendEmptyMessage(1);
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
