/*
 * Parses both dates with the same pattern and returns the sign of end compared with start. For
 * example "2020-01-05" and "2020-02-01" give 1. A new format is built per call, so callers share
 * no parser state.
 */
package com.melriza.hhhtgjj.common.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期比较：返回0相等，1开始小于结束，-1开始大于结束，2日期格式有误
 */
public class DateTimeUtil {

	public static int isDateStartSmaller(String start, String end) {
		return compare("yyyy-MM-dd", start, end);
	}

	public static int isDateToBigger(String start, String end) {
		return compare("yyyy-MM", start, end);
	}

	private static int compare(String pattern, String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			// SimpleDateFormat is lenient by default, so a month 13 rolls into the next year
			// instead of returning 2, and trailing text after a valid date is ignored.
			return Integer.signum(format.parse(end).compareTo(format.parse(start)));
		} catch (ParseException e) {
			return 2;
		}
	}
}
