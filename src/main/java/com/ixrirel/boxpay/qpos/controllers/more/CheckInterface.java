package com.ixrirel.boxpay.qpos.controllers.more;

/**
 * Implementers treat position as an index into their own data list.
 */
public interface CheckInterface {
	/**
	 * 设置条目的选中状态
	 * @param position
	 * @param isCheck
	 */
	void setChecked(int position,boolean isCheck);

}
