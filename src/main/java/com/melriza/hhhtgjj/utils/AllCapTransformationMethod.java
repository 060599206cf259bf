/*
 * Maps a-z to A-Z for display through ReplacementTransformationMethod; the stored text keeps its
 * original case.
 */
package com.melriza.hhhtgjj.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 小写字母显示为大写
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private final char[] mReplacement;

	public AllCapTransformationMethod(boolean allCap) {
		// With allCap false the replacement is the same array as the original, so every character
		// shows unchanged.
		mReplacement = allCap ? "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray() : LOWER;
	}

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return mReplacement;
	}
}
