/*
 * Adds nothing to MyDialog1; the constructor only forwards the context.
 */
package com.melriza.hhhtgjj.utils;

import android.content.Context;

public class MyDialog extends MyDialog1 {

	public MyDialog(Context context) {
		super(context);
	}
}
