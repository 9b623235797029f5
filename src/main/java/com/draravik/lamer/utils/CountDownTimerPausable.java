/*
 * Passes both times, in milliseconds, straight to CountDownTimer; subclasses supply onTick and
 * onFinish and call start and cancel themselves.
 */
package com.draravik.lamer.utils;

import android.os.CountDownTimer;

/**
 * The countdown FragmentGameSame runs: onTick every countDownInterval until millisInFuture has
 * passed, then onFinish, on the thread that started it.
 */
public abstract class CountDownTimerPausable extends CountDownTimer {

	public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
