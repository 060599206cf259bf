/*
 * Adds date helpers for online consultation to the shared utils.Utils: two methods format the
 * current local time as text, and two turn minute-precision text back into a Calendar.
 */
package com.melriza.hhhtgjj.common.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 在线咨询的日期工具；setListViewHeightBasedOnChildren 继承自 utils.Utils
 */
public class Utils extends com.melriza.hhhtgjj.utils.Utils {

	/**
	 * A new formatter is built on each call, so no formatter is shared between callers; the text
	 * has second precision.
	 */
	public static String getZxzxDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Same as getZxzxDate without seconds, matching the pattern strToCalendar reads.
	 */
	public static String getZxzxTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	// 解析 yyyy-MM-dd HH:mm，格式有误时为当前时间
	public static Calendar strToCalendar(String str) {
		Calendar calendar = Calendar.getInstance();
		try {
			// parse(String) reads from the start and need not use the whole text, so a
			// second-precision string from getZxzxDate also parses, with its seconds dropped.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * Plain alias of strToCalendar, with the same format and fallback.
	 */
	public static Calendar strToZxzxCalendar(String str) {
		return strToCalendar(str);
	}
}
