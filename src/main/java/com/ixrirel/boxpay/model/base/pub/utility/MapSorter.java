/*
 * Copies a map into a TreeMap so iteration follows natural, case-sensitive key order. A null key
 * throws.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * <b>类说明：<b>按键升序排列参数（用于签名）
 * <p>
 */
public class MapSorter {

	public static Map<String, String> sort(Map<String, String> map) {
		return new TreeMap<String, String>(map);
	}
}
