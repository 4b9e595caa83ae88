/*
 * Card kind as a string code read through getValue, not through the ordinal.
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 刷卡类型 0磁条卡 1IC卡
 * */
public enum CardType {
	Stripe("0"), IC("1");

	private String value;

	private CardType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
