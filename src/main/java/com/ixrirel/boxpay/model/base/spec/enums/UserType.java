/*
 * User kind codes: Merchant is "0" and Operator is "1", read through getValue.
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 用户类型
 * */
public enum UserType {
	Merchant("0"), Operator("1");

	private String value;

	private UserType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
