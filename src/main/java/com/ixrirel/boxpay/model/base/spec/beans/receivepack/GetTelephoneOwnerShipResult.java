/*
 * Carries a reply made of three strings (mArea, mAreaName and mType) plus a list of MobileProduct
 * entries, next to the common return-code, message, rpid and access-type fields. The method name
 * comes from the constructor, and the string fields are set one by one through setters with no
 * checks. The product list is filled only through addArray, so a reply with no products leaves
 * getmArray returning null rather than an empty list.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileProduct;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

import java.util.ArrayList;

public class GetTelephoneOwnerShipResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	private String mArea = null;
	private String mAreaName = null;
	private String mType = null;
	
	/**
	 * Owned by this result and created on the first non-null product. getmArray hands out this
	 * same list, not a copy.
	 */
	private ArrayList<MobileProduct> mArray = null;
	
	public GetTelephoneOwnerShipResult(String method) {
		mMethods = method;
	}
	
	public String getmMethods() {
		return mMethods;
	}
	
	public void setmMethods(String mMethods) {
		this.mMethods = mMethods;
	}
	
	public String getmRetCode() {
		return mRetCode;
	}
	
	public void setmRetCode(String mRetCode) {
		this.mRetCode = mRetCode;
	}
	
	public String getmRpid() {
		return mRpid;
	}
	
	public void setmRpid(String mRpid) {
		this.mRpid = mRpid;
	}
	
	public String getmAccessType() {
		return mAccessType;
	}
	
	public void setmAccessType(String mAccessType) {
		this.mAccessType = mAccessType;
	}

	public String getMethods() {
		return this.mMethods;
	}

	/**
	 * @return the mMessage
	 */
	public String getmMessage() {
		return mMessage;
	}

	/**
	 * @param mMessage the mMessage to set
	 */
	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public String getmArea() {
		return mArea;
	}

	public void setmArea(String mArea) {
		this.mArea = mArea;
	}

	public String getmAreaName() {
		return mAreaName;
	}

	public void setmAreaName(String mAreaName) {
		this.mAreaName = mAreaName;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public ArrayList<MobileProduct> getmArray() {
		return mArray;
	}

	public void addArray(MobileProduct product) {
		// Null products are skipped, so addArray(null) never creates the list.
		if (product != null){
			if (this.mArray == null){
				this.mArray = new ArrayList<MobileProduct>();
			}
		    this.mArray.add(product);
		}
	}
}
