/*
 * Collects device identity into a MachineInfo: IMEI and IMSI from TelephonyManager, plus the OS
 * release and model from Build. getInstance returns a new manager on every call, and GetInfo must
 * run before DestoryManager, which drops both references.
 */
package com.ixrirel.boxpay.model.engine.busi.app;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixrirel.boxpay.model.base.spec.beans.app.MachineInfo;

public class MachineManager {

	private Context mContext = null;
	private TelephonyManager tm = null;

	/**
	 * 构造函数
	 */
	private MachineManager(Context context) {
		this.mContext = context;
		tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static MachineManager getInstance(Context context) {
		return new MachineManager(context);
	}

	/**
	 * 销毁
	 */
	public void DestoryManager() {

		if (mContext != null) {
			mContext = null;
		}

		// After this, GetInfo would dereference a null TelephonyManager.
		if (tm != null) {
			tm = null;
		}
	}

	/**
	 * 信息
	 * 
	 * @return
	 */
	public MachineInfo GetInfo() {

		MachineInfo mMachine = new MachineInfo();
		mMachine.setmImei(tm.getDeviceId());
		mMachine.setmImsi(tm.getSubscriberId());
		mMachine.setmSystemVersion(Build.VERSION.RELEASE);
		mMachine.setmMobileType(Build.MODEL);

		return mMachine;
	}
}
