/*
 * Login check kinds as the string codes "0" to "2", read through getValue.
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 登录校验类型
 * */
public enum LoginType {
	Login("0"), Operator("1"), Verify("2");

	private String value;

	private LoginType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
