/*
 * Signature kind codes: Trade is "0" and Revoke is "1", read through getValue.
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 签名类型 0签购单签名 1撤销签名
 * */
public enum SignatureType {
	Trade("0"), Revoke("1");

	private String value;

	private SignatureType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
