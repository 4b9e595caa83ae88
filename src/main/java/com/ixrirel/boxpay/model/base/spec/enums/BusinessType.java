/*
 * Business types as string codes. The codes skip "1", so SendOrder is "0" and FindPwd is "2".
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 短信/邮件业务类型
 * */
public enum BusinessType {
	SendOrder("0"), FindPwd("2"), MerchantAccess("3");

	private String value;

	private BusinessType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
