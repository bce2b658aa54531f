package com.bradaria.sdkplay.net;

import android.os.CountDownTimer;

final class TokenCountDownTimer extends CountDownTimer {

	TokenCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onTick(long millisUntilFinished) {

		TokenManager.saveTokenTime();
		TokenManager.tokenHandler.sendEmptyMessage(1);
	}
}
