/*
 * Stateless helpers: 32 hex characters from a random UUID without dashes, and the current local
 * time as 14 digits, year down to seconds.
 */
package com.melriza.hhhtgjj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 证书接口请求的 nonce 与 createTime
 */
public class DataUtil {

	public static String getRandomString() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
