/*
 * All four methods make the same DataMasking.toDesensity(s, 3, 4) call, so they mask identically
 * and differ only in name.
 */
package com.melriza.hhhtgjj.utils;

import com.melriza.hhhtgjj.common.Util.DataMasking;

/**
 * 账号、证件号、单位账号、手机号的显示掩码
 */
public class StringUtil {

	public static String makeAccnum(String s) {
		return DataMasking.toDesensity(s, 3, 4);
	}

	public static String makeCertinum(String s) {
		return DataMasking.toDesensity(s, 3, 4);
	}

	public static String makeDwzh(String s) {
		return DataMasking.toDesensity(s, 3, 4);
	}

	public static String makePhone(String s) {
		return DataMasking.toDesensity(s, 3, 4);
	}
}
