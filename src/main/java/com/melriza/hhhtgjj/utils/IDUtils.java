/*
 * A pure regex and checksum test with no state.
 */
package com.melriza.hhhtgjj.utils;

/**
 * 居民身份证号校验（15位或18位，18位验校验码）
 */
public class IDUtils {

	private static final String DATE = "(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}";

	public static boolean isIDNumber(String id) {
		// The 15-digit form is eight digits, month, day and three digits, with no check character.
		if (id.matches("[1-9]\\d{7}" + DATE)) {
			return true;
		}
		if (!id.matches("[1-9]\\d{5}(18|19|20)\\d{2}" + DATE + "[\\dXx]")) {
			return false;
		}
		// 第i位权重为 2^(17-i) mod 11
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		// The remainder picks the expected last character, e.g. 2 gives X; a lower-case x also
		// passes through toUpperCase.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
