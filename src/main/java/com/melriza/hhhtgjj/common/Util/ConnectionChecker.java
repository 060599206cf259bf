/*
 * Checks whether the active network is connected; when it is not, it shows a short toast and
 * reports false, so callers can just return early.
 */
package com.melriza.hhhtgjj.common.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 检查网络是否可用，不可用时提示
 */
public class ConnectionChecker {

	private final Context mContext;

	public ConnectionChecker(Context context) {
		mContext = context;
	}

	public boolean Check() {
		// Needs the network-state permission; a null result means no active network at all.
		NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.makeText(mContext, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		return false;
	}
}
