/*
 * Card type filter as string codes: All is "0" and Debit is "1".
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 银行卡类型
 * */
public enum BankCardType {
	All("0"), Debit("1");

	private String value;

	private BankCardType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
