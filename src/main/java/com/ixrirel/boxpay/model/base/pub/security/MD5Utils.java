/*
 * Computes a lowercase MD5 hex digest of UTF-8 text.
 */
package com.ixrirel.boxpay.model.base.pub.security;

import java.security.MessageDigest;

/**
 * <p>
 * <b>类说明：<b>MD5摘要工具类
 * <p>
 */
public class MD5Utils {

	/**
	 * @param s 原文（utf-8编码）
	 * @return 32位小写16进制摘要
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two digits; for example, -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
