/*
 * Same countdown as TimeCount, passing every argument through unchanged and adding no behaviour of
 * its own.
 */
package com.melriza.hhhtgjj.common.Util;

import android.app.Activity;
import android.widget.Button;

public class TimeCountMmcz extends TimeCount {

	public TimeCountMmcz(Activity activity, long millisInFuture, long countDownInterval, Button button) {
		super(activity, millisInFuture, countDownInterval, button);
	}
}
