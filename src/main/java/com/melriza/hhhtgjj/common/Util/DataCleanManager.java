/*
 * Measures and empties the app's internal cache directory, walking it recursively. The size is
 * formatted for display, and deletion keeps the cache directory itself.
 */
package com.melriza.hhhtgjj.common.Util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) {
		return Formatter.formatFileSize(context, size(context.getCacheDir()));
	}

	public static void cleanInternalCache(Context context) {
		delete(context.getCacheDir());
	}

	private static long size(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles is null for plain files, and also for unreadable directories, which are
			// then counted by their own length.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += size(f);
		}
		return size;
	}

	// 删除目录下的内容，目录本身保留
	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are removed first, because File.delete fails on a directory that is not
				// empty.
				delete(f);
				f.delete();
			}
		}
	}
}
