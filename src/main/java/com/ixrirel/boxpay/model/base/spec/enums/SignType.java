/*
 * Signing method name: MD5 maps to the literal string "MD5".
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 签名方式
 * */
public enum SignType {
	MD5("MD5");

	private String value;

	private SignType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
