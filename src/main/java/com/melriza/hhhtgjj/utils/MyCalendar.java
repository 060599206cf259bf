/*
 * Stateless date arithmetic on parsed strings; a badly formed date reaches the caller as
 * ParseException.
 */
package com.melriza.hhhtgjj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyCalendar {

	/**
	 * 两个 yyyy-MM-dd 日期之间的整年数
	 */
	public static int yearsBetween(String start, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar s = Calendar.getInstance();
		Calendar e = Calendar.getInstance();
		s.setTime(format.parse(start));
		e.setTime(format.parse(end));
		// The start date is moved forward by the raw year difference and the count steps back one
		// if that passes end, so only completed years count, e.g. start in May of year Y and end
		// in April of Y+10 give 10, then 9.
		int years = e.get(Calendar.YEAR) - s.get(Calendar.YEAR);
		s.add(Calendar.YEAR, years);
		return s.after(e) ? years - 1 : years;
	}
}
