/*
 * Accepts an edit only if the whole resulting text still matches the money pattern.
 */
package com.melriza.hhhtgjj.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入：只允许数字和一个小数点，小数最多两位
 */
public class CashierInputFilter implements InputFilter {

	private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Rebuilds the text as it would read after the edit: everything before dstart, the new
		// source slice, then everything after dend.
		String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		// Null accepts the edit; returning the replaced range keeps the old text, e.g. typing 5
		// after 12.34 gives 12.345, which fails, so nothing changes.
		return MONEY.matcher(text).matches() ? null : dest.subSequence(dstart, dend);
	}
}
