/*
 * Both methods pass their input straight to DataMasking.toDesensity and differ only in the two
 * count arguments.
 */
package com.melriza.hhhtgjj.utils;

import com.melriza.hhhtgjj.common.Util.DataMasking;

/**
 * 身份证号、姓名掩码（结果只取决于输入）
 */
public class CommonUtils {

	public static String idEncrypt(String id) {
		return DataMasking.toDesensity(id, 3, 4);
	}

	// 只显示姓名最后一个字
	public static String nameDesensitization(String name) {
		return DataMasking.toDesensity(name, 0, 1);
	}
}
