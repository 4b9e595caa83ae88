/*
 * Maps an application source to its string code. Only Client exists, with code "0".
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 申请来源
 * */
public enum AppleSourceType {
	Client("0");

	private String value;

	private AppleSourceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
