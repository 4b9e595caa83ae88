/*
 * A parsed response, found again later by the method name it reports.
 */
package com.ixrirel.boxpay.model.base.spec.communication;

public interface IServiceData 
{
	/**
	 * 此模型数据的方法名
	 * @return
	 */
	public String getMethods();
}
