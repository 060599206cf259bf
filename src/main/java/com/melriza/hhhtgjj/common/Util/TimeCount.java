/*
 * Countdown for a send-code button. It disables the button and shows the remaining seconds on each
 * tick, then restores the original text and enables the button when time runs out.
 */
package com.melriza.hhhtgjj.common.Util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时：计时期间按钮不可点并显示剩余秒数，结束后恢复
 */
public class TimeCount extends CountDownTimer {

	private final Button mButton;
	private final CharSequence mText;

	public TimeCount(Activity activity, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		// The button text is captured at construction, so onFinish restores whatever the button
		// showed then.
		mText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Rounds up to whole seconds: 59,400 ms left gives (59,400 + 999) / 1000 = 60.
		mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setText(mText);
		mButton.setEnabled(true);
	}
}
