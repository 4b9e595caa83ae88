/*
 * Declares one callback, ok, that takes no arguments and returns nothing.
 */
package com.ixrirel.boxpay.qpos.views.custom;

public interface IInterface {
	
	void ok();
}
