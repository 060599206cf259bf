/*
 * Masks the middle of a string; for example ("13812345678", 3, 4) keeps "138" and "5678" with 4
 * stars between, giving "138****5678".
 */
package com.melriza.hhhtgjj.common.Util;

/**
 * 脱敏：保留前head位和后tail位，中间用*代替
 */
public class DataMasking {

	public static String toDesensity(String s, int head, int tail) {
		if (s == null || s.length() <= head + tail) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.substring(0, head));
		for (int i = head + tail; i < s.length(); i++) {
			sb.append('*');
		}
		return sb.append(s.substring(s.length() - tail)).toString();
	}
}
