/*
 * Replaces any existing touch listener on the button with one that sets 60% opacity on press and
 * full opacity on release or cancel.
 */
package com.melriza.hhhtgjj.common.Util;

import android.view.MotionEvent;
import android.widget.Button;

/**
 * 按钮按下时变暗
 */
public class ClickEffect {

	public static void setButtonStateChangeListener(Button button) {
		button.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setAlpha(0.6f);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setAlpha(1f);
			}
			// Returning false leaves the event unconsumed, so the button's own press and click
			// handling still runs.
			return false;
		});
	}
}
