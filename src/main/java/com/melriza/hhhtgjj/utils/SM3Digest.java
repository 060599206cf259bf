/*
 * Subclass of the Bouncy Castle SM3 digest that carries one static helper hashing in a single
 * update.
 */
package com.melriza.hhhtgjj.utils;

import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {

	/**
	 * UTF-8 字符串的 SM3 摘要，小写十六进制
	 */
	public static String sm3Hex(String str) {
		SM3Digest digest = new SM3Digest();
		byte[] in = str.getBytes(StandardCharsets.UTF_8);
		// SM3 gives 32 bytes, so the result is 64 hex characters.
		byte[] out = new byte[digest.getDigestSize()];
		digest.update(in, 0, in.length);
		digest.doFinal(out, 0);
		return Hex.toHexString(out);
	}
}
