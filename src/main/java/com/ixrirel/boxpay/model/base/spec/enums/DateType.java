/*
 * Day or Month granularity as the string codes "0" and "1".
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 结算记录日期类型
 * */
public enum DateType {
	Day("0"), Month("1");

	private String value;

	private DateType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
