/*
 * Converts dp to pixels with rounding; for example 3dp at density 1.5 is 4.5 plus 0.5, which
 * truncates to 5.
 */
package com.melriza.hhhtgjj.common.Util;

import android.content.Context;

public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
