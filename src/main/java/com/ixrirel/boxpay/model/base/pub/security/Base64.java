/*
 * Wraps Android's Base64: encoding gives one padded line with no breaks, and decoding uses the
 * default flags.
 */
package com.ixrirel.boxpay.model.base.pub.security;

/**
 * <p>
 * <b>类说明：<b>标准Base64（带填充，不换行）
 * <p>
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
