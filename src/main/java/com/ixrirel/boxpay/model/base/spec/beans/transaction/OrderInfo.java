/*
 * Holds one payment order with every field as a String. A status of "2020" marks a revoked order
 * and must be compared as text.
 */
package com.ixrirel.boxpay.model.base.spec.beans.transaction;

/*
 * 交易订单
 * */
public class OrderInfo
{
	private String id = null;//订单号
	private String amount = null;//支付金额
	private String status = null;//订单状态 2020已撤销
	private String bankCard = null;//支付卡号
	/**
	 * This is a fixed 14-character form, so DateUtil.StringToFormat with yyyyMMddHHmmss can
	 * reformat it for display.
	 */
	private String time = null;//支付时间 yyyyMMddHHmmss

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
