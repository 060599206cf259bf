/*
 * Adds nothing to MyDialogtishi and so to MyDialog1; the constructor only forwards the context.
 */
package com.melriza.hhhtgjj.utils;

import android.content.Context;

public class NoDialog extends MyDialogtishi {

	public NoDialog(Context context) {
		super(context);
	}
}
