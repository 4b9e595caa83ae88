/*
 * Delegates hex conversion to the card reader SDK's util class so the app and the reader encode
 * bytes the same way.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import zenmeza.qpos.Controller.util;

/**
 * <p>
 * <b>类说明：<b>16进制转换（与刷卡器SDK的转换相同）
 * <p>
 */
public class HexUtil {

	/**
	 * 字节数组转16进制字符串（大写）
	 */
	public static String toHexString(byte[] bytes) {
		return util.byteArray2Hex(bytes);
	}

	/**
	 * 16进制字符串（大小写均可）转字节数组
	 */
	public static byte[] toArrayBytes(String hex) {
		return util.HexStringToByteArray(hex);
	}
}
