package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/**
 * Reply to the init call. Only the method name is set at construction. Terminal id, version,
 * client type, description and update URL stay null until their setters run, so callers must check
 * each one.
 */
public class InitResult implements IServiceData{
	private String mMethods = null;
	private String mRetCode = null;
	private String mMessage = null;
	private String mRpid = null;
	private String mAccessType = null;
	private String mTerminalId = null;
	private String mNewClientType = null;
	/**
	 * The version is kept as the received string. Nothing here compares, parses or validates it,
	 * and the same holds for the update URL.
	 */
	private String mNewVersion = null;
	private String mDescription = null;
	private String mUpdateUrl = null;
	
	public InitResult(String method) {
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
	
	/**
	 * @return the mNewVersion
	 */
	public String getmNewVersion() {
		return mNewVersion;
	}

	/**
	 * @param mNewVersion the mNewVersion to set
	 */
	public void setmNewVersion(String mNewVersion) {
		this.mNewVersion = mNewVersion;
	}
	
	/**
	 * The annotation shows a supertype declares this method. It returns the same field as
	 * getmMethods, so setmMethods changes both.
	 */
	@Override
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

	/**
	 * @return the mTerminalId
	 */
	public String getmTerminalId() {
		return mTerminalId;
	}

	/**
	 * @param mTerminalId the mTerminalId to set
	 */
	public void setmTerminalId(String mTerminalId) {
		this.mTerminalId = mTerminalId;
	}

	/**
	 * @return the mNewClientType
	 */
	public String getmNewClientType() {
		return mNewClientType;
	}

	/**
	 * @param mNewClientType the mNewClientType to set
	 */
	public void setmNewClientType(String mNewClientType) {
		this.mNewClientType = mNewClientType;
	}

	/**
	 * @return the mDescription
	 */
	public String getmDescription() {
		return mDescription;
	}

	/**
	 * @param mDescription the mDescription to set
	 */
	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	/**
	 * @return the mUpdateUrl
	 */
	public String getmUpdateUrl() {
		return mUpdateUrl;
	}

	/**
	 * @param mUpdateUrl the mUpdateUrl to set
	 */
	public void setmUpdateUrl(String mUpdateUrl) {
		this.mUpdateUrl = mUpdateUrl;
	}
}
