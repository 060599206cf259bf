/*
 * Adds nothing: the constructor just passes the context to the common ConnectionChecker.
 */
package com.melriza.hhhtgjj.utils;

import android.content.Context;

public class ConnectionChecker extends com.melriza.hhhtgjj.common.Util.ConnectionChecker {

	public ConnectionChecker(Context context) {
		super(context);
	}
}
