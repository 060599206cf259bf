/*
 * Adds nothing to MyDialog1; the constructor only forwards the context.
 */
package com.melriza.hhhtgjj.utils;

import android.content.Context;

public class MyDialogtishi extends MyDialog1 {

	public MyDialogtishi(Context context) {
		super(context);
	}
}
