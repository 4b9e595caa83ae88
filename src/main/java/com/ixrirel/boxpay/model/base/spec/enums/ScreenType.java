/*
 * Screen layout kinds as int codes. The codes are 1, 2 and 6, not consecutive, so use getValue
 * rather than the ordinal.
 */
package com.ixrirel.boxpay.model.base.spec.enums;

/*
 * 屏幕适配类型
 * */
public enum ScreenType {
	FULL_HORIZONTAL(1), FULL_VERTICAL_BAR(2), FULL_VERTICAL_BAR_S(6);

	private int value;

	private ScreenType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
