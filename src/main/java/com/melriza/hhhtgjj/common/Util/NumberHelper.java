/*
 * Left-pads with zeros to at least two characters: 123 stays "123" and -5 gives "-5".
 */
package com.melriza.hhhtgjj.common.Util;

public class NumberHelper {

	// 补足两位，如 5 -> "05"
	public static String LeftPad_Tow_Zero(int n) {
		return String.format("%02d", n);
	}
}
