package com.ixrirel.boxpay.model.base.pub.security;

/**
 * <p>
 * <b>类说明：<b>标准Base64（带填充，不换行）
 * <p>
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
