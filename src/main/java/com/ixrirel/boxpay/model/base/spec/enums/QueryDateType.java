/*
 * Day or Month query granularity, returned by getValue as "0" or "1".
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 统计查询类型
 * */
public enum QueryDateType {
	Day("0"), Month("1");

	private String value;

	private QueryDateType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
