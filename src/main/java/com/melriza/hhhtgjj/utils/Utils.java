/*
 * Two static view helpers with no shared state.
 */
package com.melriza.hhhtgjj.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class Utils {

	/**
	 * 显示 millis 毫秒的提示，msg 可为 null
	 */
	public static void showMyToast(Context context, String msg, int millis) {
		final Toast toast = Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_LONG);
		// onTick runs at start and every 3000 ms, re-showing the long toast, and onFinish cancels
		// it, e.g. 7000 shows it at 0, 3000 and 6000 and cancels at 7000.
		new CountDownTimer(millis, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {
				toast.show();
			}

			@Override
			public void onFinish() {
				toast.cancel();
			}
		}.start();
	}

	/**
	 * 把ListView的高度设为各行高度之和
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// Dividers are added only between rows, e.g. three 100 px rows with a 2 px divider give
		// 304; an empty adapter gives 0.
		listView.getLayoutParams().height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.requestLayout();
	}
}
