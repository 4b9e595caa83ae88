/*
 * Holds one order record as plain string fields with getters and setters, plus copy, which
 * overwrites this record with another record's values. The class is Serializable, so a record can
 * be written and read by Java object serialization. Its fields are all strings, which keeps that
 * possible.
 */
package com.ixrirel.boxpay.model.base.spec.beans.transaction;

import java.io.Serializable;

public class OrderDetail implements Serializable
{


	/**
	 * Every field starts as null and keeps exactly the string given to its setter. Nothing here
	 * parses, trims or validates a value, so amounts, dates and card numbers reach callers in
	 * whatever format the source supplied.
	 */
	private String merName = null;
	private String serialNo = null;
	private String merId = null;
	private String merSNNo = null;
	private String bankCardNo = null;
	private String orderDate = null;
	private String totalFee = null;
	private String orderStatus = null;
	private String signaturePic = null;
	private String gpsLon = null;
	private String gpsLit = null;
	private String foreignCurAmount=null;
	private String foreignCurType=null;
	private String merType=null;
	
	
	
	
	
	public String getMerName() {
		return merName;
	}
	public void setMerName(String merName) {
		this.merName = merName;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public String getMerSNNo() {
		return merSNNo;
	}
	public void setMerSNNo(String merSNNo) {
		this.merSNNo = merSNNo;
	}
	public String getBankCardNo() {
		return bankCardNo;
	}
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getSignaturePic() {
		return signaturePic;
	}
	public void setSignaturePic(String signaturePic) {
		this.signaturePic = signaturePic;
	}
	public String getGpsLon() {
		return gpsLon;
	}
	public void setGpsLon(String gpsLon) {
		this.gpsLon = gpsLon;
	}
	public String getGpsLit() {
		return gpsLit;
	}
	public void setGpsLit(String gpsLit) {
		this.gpsLit = gpsLit;
	}
	

	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	
	public String getForeignCurAmount() {
		return foreignCurAmount;
	}
	public void setForeignCurAmount(String foreignCurAmount) {
		this.foreignCurAmount = foreignCurAmount;
	}
	public String getForeignCurType() {
		return foreignCurType;
	}
	public void setForeignCurType(String foreignCurType) {
		this.foreignCurType = foreignCurType;
	}
	public String getMerType() {
		return merType;
	}
	public void setMerType(String merType) {
		this.merType = merType;
	}
	/**
	 * Copies all fourteen fields from mOrder through the setters, null values included, so
	 * afterwards every getter matches mOrder. The String references are shared, which is harmless
	 * because strings are immutable. A null mOrder leaves this object unchanged.
	 */
	public void copy(OrderDetail mOrder)
	{
		if(mOrder!=null)
		{
			this.setBankCardNo(mOrder.getBankCardNo());
			this.setMerId(mOrder.getMerId());
			this.setMerName(mOrder.getMerName());
			this.setMerSNNo(mOrder.getMerSNNo());
			this.setOrderDate(mOrder.getOrderDate());
			this.setSerialNo(mOrder.getSerialNo());
			this.setSignaturePic(mOrder.getSignaturePic());
			this.setTotalFee(mOrder.getTotalFee());
			this.setOrderStatus((mOrder.getOrderStatus()));
			this.setGpsLon(mOrder.getGpsLon());
			this.setGpsLit(mOrder.getGpsLit());
			this.setMerType(mOrder.getMerType());
			this.setForeignCurAmount(mOrder.getForeignCurAmount());
			this.setForeignCurType(mOrder.getForeignCurType());
		}
	}
	
	
	
	
	
}
