/*
 * Callback for a clicked position and for deleting all entries.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

public interface ClickInterface {

	public void onClick(int position);

	public void deleteAll();

}
