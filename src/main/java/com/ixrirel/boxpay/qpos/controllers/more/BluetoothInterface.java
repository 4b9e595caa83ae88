/*
 * Declares two no-argument callbacks, ok and cancle, for an implementer to supply.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

public interface BluetoothInterface {
	void ok();
	void cancle();
}
