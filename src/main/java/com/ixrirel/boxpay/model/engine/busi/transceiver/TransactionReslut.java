/*
 * Callback taking a result code and service data, returning service data.
 */
package com.ixrirel.boxpay.model.engine.busi.transceiver;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public interface TransactionReslut {

	public IServiceData setReslut(String mCode, IServiceData mData);
}
