/*
 * Thin wrappers over Android Toast that build and show a message in one call; showShort fixes the
 * short duration and delegates to show.
 */
package com.melriza.hhhtgjj.common.Util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
