/*
 * instance only supplies its runtime class, and Gson builds a fresh object; any
 * JsonParseException, including syntax errors, becomes null.
 */
package com.melriza.hhhtgjj.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {

	/**
	 * 按instance的类型解析json，失败返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T stringToObject(String json, T instance) {
		try {
			return (T) new Gson().fromJson(json, instance.getClass());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
