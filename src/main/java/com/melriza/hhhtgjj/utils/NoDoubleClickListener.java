/*
 * State is kept per instance, so one listener shared by several views throttles all of them
 * together.
 */
package com.melriza.hhhtgjj.utils;

import android.view.View;

/**
 * 一秒内的重复点击只响应第一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	private long mLastClick;

	public abstract void onNoDoubleClick(View v);

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// mLastClick starts at 0, so the first click passes; blocked clicks leave the timestamp
		// unchanged, so the window runs from the last accepted click.
		if (now - mLastClick > 1000) {
			mLastClick = now;
			onNoDoubleClick(v);
		}
	}
}
