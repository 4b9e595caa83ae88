/*
 * Gathers app-level helpers behind one shared instance: the terminal ID, kept in the private
 * preference file StaticData.mSharedPath, the installed version read through PackageManager,
 * first-run and upgrade detection, currency selection, and dialogs for calling support or offering
 * an update. Version lookups write StaticData.mClientVersion and StaticData.mClientV as a side
 * effect, so other code reads those fields after any of them runs. CheckIsNew reads the "Version"
 * and "IsFirst" keys that SaveClientInfo writes, so calling SaveClientInfo after a launch clears
 * the flag. The request methods collect device and client identity, then hand the call to
 * TransceiverEngine.
 */
package com.ixrirel.boxpay.model.engine.busi.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.app.MachineInfo;
import com.ixrirel.boxpay.model.base.spec.beans.app.UpdateInfo;
import com.ixrirel.boxpay.model.base.spec.communication.IManagerCommunicate;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransceiverEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

public class AppEngine {
	
	/**
	 * The single instance is created lazily by getInstance and keeps the Context of its first
	 * caller.
	 */
	private static AppEngine mAppEngine = null;
	
	private Context mContext = null;
	
	/**
	 * Holds the TransceiverEngine instance; each request method fetches it again before use.
	 */
	private TransceiverEngine mDataRequest ;
	
	/**
	 * 构造函数
	 */
	private AppEngine(Context context) {
		mContext = context;
	}
	
	/**
	 * 获取实例
	 * @param context
	 * @return
	 */
	public static AppEngine getInstance(Context context) {
		// This check is not synchronized, and once the instance exists the context argument of
		// later calls is ignored.
		if(mAppEngine == null) {
			mAppEngine = new AppEngine(context);
		}
		
		return mAppEngine;
	}
	
	
	
	/**
	 * 拨打客服电话
	 * @param context
	 */
	public static void CallCustomService(final Activity context) {
		
		String phone = context.getResources().getString(R.string.custom_service);
		// The negative button has a null listener, so it only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(null)
		.setMessage(ResourcesUtil.getString(context, R.string.swip_tel)+"："+phone)
		.setPositiveButton(ResourcesUtil.getString(context, R.string.toast_47),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String phone = context.getResources().getString(R.string.custom_service);
						Intent in1 = new Intent();  
						// ACTION_CALL places the call at once instead of opening the dialer, which
						// Android allows only with the CALL_PHONE permission.
						in1.setAction ("android.intent.action.CALL");  
						in1.setData(Uri.parse ("tel:"+phone));  
						context.startActivity(in1);  
					}
		}).setNegativeButton(ResourcesUtil.getString(context, R.string.cancle) ,null).show();	
	}
	
	/**
	 * 获取终端ID
	 * @return
	 */
	public String GetTerminalId() {
		SharedPreferences mShared = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE);	
		// Returns an empty string when no ID has been stored, which CheckTerminalId treats as
		// unset.
		return mShared.getString("TerminalId", "");
	}
	
	/**
	 * 更新终端ID
	 * @param id
	 * @return
	 */
	public boolean UpdateTerminalId(String id) {
		SharedPreferences mShared = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether the value was persisted.
		return mShared.edit().putString("TerminalId", id).commit();
	}
	
	/**
	 * 验证终端ID
	 * @param id
	 * @return
	 */
	public boolean CheckTerminalId(String id) {
		// The first ID checked is bound to this install. With nothing stored, "T1" is saved and
		// the commit result is returned; after that "T1" gives true and "T2" gives false.
		String nowId = GetTerminalId();
		if(StringUtil.isNull(nowId)) {
			return UpdateTerminalId(id);
		}else if(StringUtil.isEqual(id, nowId)) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取渠道ID
	 * @return
	 */
	public String GetChannelId() {
		// Fixed value, passed to TransceiverEngine.GetInit together with the app ID, client type
		// and version.
		return "001";
	}
	
	/**
	 * 获取应用ID
	 * @return
	 */
	public String GetAppId() {
		return "000001";
	}
	
	/**
	 * 获取客户端来源
	 * @return
	 */
	public String GetClientType() {
		return "Android-1-K";
	}
	
	/**
	 * 获取客户端版本号
	 * @return
	 */
	public int GetClientVersion() {
		// Looks up this package's versionName and versionCode and caches them in StaticData. If
		// the lookup fails, it falls back to "1.0.0" and 1.
		PackageManager pm = mContext.getPackageManager();
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = pm.getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(mPackageInfo == null) {
			StaticData.mClientVersion = "1.0.0";
			StaticData.mClientV = 1;
		}else{
			StaticData.mClientVersion = mPackageInfo.versionName;
			StaticData.mClientV = mPackageInfo.versionCode;
		}
		
		return StaticData.mClientV;
	}
	
	
	/**
	 * 验证是否更新，使用类中所保存的版本
	 * @return
	 */
	public boolean CheckIsNew(Context context) {
		
		SharedPreferences mShared = context.getSharedPreferences( StaticData.mSharedPath, Context.MODE_PRIVATE);
		// Defaults to 1 when SaveClientInfo has never run.
		int saveVersion = mShared.getInt("Version", 1);
		int nowVersion = GetClientVersion();
		// Stays true until SaveClientInfo writes false.
		boolean isFirst = mShared.getBoolean("IsFirst", true);
		boolean isNew = false;
		if(saveVersion < nowVersion) {
			isNew = true;
		}
		// True on first launch or after an upgrade. Saved 3 with installed 4 gives true; saved 4,
		// installed 4 and IsFirst false gives false.
		if(isNew || isFirst) {
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * 设置币种
	 * @param code
	 */
	public static void setCurrency(int code){
		// Maps codes 0 to 9 to a currency index and four string resource IDs in StaticData, so
		// code 1 selects the unit_*_usd strings. Any other code leaves the previous currency in
		// place.
		switch (code) {
		case 0:
			StaticData.currency = 0;
			StaticData.resUnitName = R.string.unit_name_cny;
			StaticData.resUnitSymbol = R.string.unit_symbol_cny;
			StaticData.resUnitNameP = R.string.unit_name_cny_p;
			StaticData.resUnitNameN = R.string.unit_name_cny_n;
			break;
		case 1:
			StaticData.currency = 1;
			StaticData.resUnitName = R.string.unit_name_usd;
			StaticData.resUnitSymbol = R.string.unit_symbol_usd;
			StaticData.resUnitNameP = R.string.unit_name_usd_p;
			StaticData.resUnitNameN = R.string.unit_name_usd_n;
			
			break;
		case 2:
			StaticData.currency = 2;
			StaticData.resUnitName = R.string.unit_name_hkd;
			StaticData.resUnitSymbol = R.string.unit_symbol_hkd;
			StaticData.resUnitNameP = R.string.unit_name_hkd_p;
			StaticData.resUnitNameN = R.string.unit_name_hkd_n;
			break;
		case 3:
			StaticData.currency = 3;
			StaticData.resUnitName = R.string.unit_name_gbp;
			StaticData.resUnitSymbol = R.string.unit_symbol_gbp;
			StaticData.resUnitNameP = R.string.unit_name_gbp_p;
			StaticData.resUnitNameN = R.string.unit_name_gbp_n;
			break;
		case 4:
			StaticData.currency = 4;
			StaticData.resUnitName = R.string.unit_name_aud;
			StaticData.resUnitSymbol = R.string.unit_symbol_aud;
			StaticData.resUnitNameP = R.string.unit_name_aud_p;
			StaticData.resUnitNameN = R.string.unit_name_aud_n;
			break;
		case 5:
			StaticData.currency = 5;
			StaticData.resUnitName = R.string.unit_name_eur;
			StaticData.resUnitSymbol = R.string.unit_symbol_eur;
			StaticData.resUnitNameP = R.string.unit_name_eur_p;
			StaticData.resUnitNameN = R.string.unit_name_eur_n;
			break;
		case 6:
			StaticData.currency = 6;
			StaticData.resUnitName = R.string.unit_name_jpy;
			StaticData.resUnitSymbol = R.string.unit_symbol_jpy;
			StaticData.resUnitNameP = R.string.unit_name_jpy_p;
			StaticData.resUnitNameN = R.string.unit_name_jpy_n;
			break;
		case 7:
			StaticData.currency = 7;
			StaticData.resUnitName = R.string.unit_name_twd;
			StaticData.resUnitSymbol = R.string.unit_symbol_twd;
			StaticData.resUnitNameP = R.string.unit_name_twd_p;
			StaticData.resUnitNameN = R.string.unit_name_twd_n;
			break;
		case 8:
			StaticData.currency = 8;
			StaticData.resUnitName = R.string.unit_name_cad;
			StaticData.resUnitSymbol = R.string.unit_symbol_cad;
			StaticData.resUnitNameP = R.string.unit_name_cad_p;
			StaticData.resUnitNameN = R.string.unit_name_cad_n;
			break;
		case 9:
			StaticData.currency = 9;
			StaticData.resUnitName = R.string.unit_name_rub;
			StaticData.resUnitSymbol = R.string.unit_symbol_rub;
			StaticData.resUnitNameP = R.string.unit_name_rub_p;
			StaticData.resUnitNameN = R.string.unit_name_rub_n;
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 保存客户端信息
	 * @param context
	 * @return
	 */
	public boolean SaveClientInfo(Context context) {
		
		// Repeats the version lookup of GetClientVersion using the given context, then stores it
		// so CheckIsNew stays false until versionCode rises.
		SharedPreferences mShared = context.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mShared.edit();
		
		PackageManager pm = context.getPackageManager();
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if(mPackageInfo == null) {
			StaticData.mClientVersion = "1.0.0";
			StaticData.mClientV = 1;
		}else{
			StaticData.mClientVersion = mPackageInfo.versionName;
			StaticData.mClientV = mPackageInfo.versionCode;
		}
		
		mEditor.putInt("Version", StaticData.mClientV);
		mEditor.putBoolean("IsFirst", false);
		
		return mEditor.commit();
	}
	
	/**
	 * 显示更新对话框
	 */
	public void ShowUpdateDialog(final Activity context,final UpdateInfo mUpdateInfo) {
	
		String mClientName = mUpdateInfo.getClientN();
		String mClientDes = mUpdateInfo.getClientD();
	
		// "@" separates lines in the server description, and every piece gets a trailing newline:
		// "Fix A@Fix B" becomes "Fix A\nFix B\n".
		if(!StringUtil.isNull(mClientDes)) {
			String[] s = mClientDes.split("@");
			int len = s.length;
			StringBuffer sDes = new StringBuffer();
			for(int i = 0; i < len; i ++) {
				sDes.append(s[i]);
				sDes.append("\n");
			}
			mClientDes = sDes.toString();
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(ResourcesUtil.getString(context, R.string.toast_37)+":");
		// Null name or description parts show as empty text, so the dialog never shows the word
		// null.
		sb.append(mClientName == null ? "" : mClientName);
		sb.append("\n");
		sb.append(mClientDes == null ? "" : mClientDes);
		
		
		new AlertDialog.Builder(context).setTitle(ResourcesUtil.getString(context, R.string.toast_38))
		.setMessage(sb.toString())
		.setPositiveButton(ResourcesUtil.getString(context, R.string.toast_39),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String systems =context.getResources().getString(R.string.app_name);
						final  Intent intent = new Intent();      
						// The service replaces APP_FILE with the last path segment of APP_URL
						// whenever the URL is non-empty.
						intent.setClass(context, UpdateService.class);      
						intent.putExtra("APP_NAME", systems);    
						intent.putExtra("APP_FILE", "BoxPay.apk");
						intent.putExtra("APP_URL",mUpdateInfo.getClientU());      
						intent.putExtra("PACK_PATH","hefutong");      
						context.startService(intent);      
					}
		}).setNegativeButton(ResourcesUtil.getString(context, R.string.toast_cancal) ,null).show();	
	}

	
	/**
	 * 判断是否更新App
	 * @return
	 */
	public boolean CheckClientUpdate(String IVersion) {
		// Compares the installed versionCode with the server's version string and caches the
		// installed code in StaticData.mClientV.
		PackageManager pm = mContext.getPackageManager();
		PackageInfo mPackageInfo = null;
		try {
			mPackageInfo = pm.getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		int now = mPackageInfo.versionCode;
		StaticData.mClientV = now;
		// An empty server version counts as 1. "12" against installed 11 returns true, while a
		// non-numeric string makes Integer.valueOf throw NumberFormatException.
		int server = StringUtil.isNull(IVersion) ? 1 : Integer.valueOf(IVersion);
		
		boolean isU = false;
		if(server > now){
			isU = true;
		}
		
		return isU;
	}
	
	
	/**
	 * 生成rpid
	 * @return
	 */
	public static String CreatRpid() {
		
		// Produces "w" followed by 14 random digits, 15 characters in all, such as
		// "w03918274650012". Nothing checks it for uniqueness.
		StringBuffer rpid = new StringBuffer();
		rpid.append("w");
		int len = 15;
		while(rpid.length() < len) {
			int rand = (int)(Math.random() * 10);
			rpid.append(String.valueOf(rand));
		}
		
		return rpid.toString();
	}
	
	
	/**
	 * 初始化
	 */
	public void GetInit(IManagerCommunicate mCommunicate,Handler mHandler) {
		
		// A fresh MachineManager is created on each call, and its references are released right
		// after the device info is read.
		MachineManager mMachineManager = MachineManager.getInstance(mContext);
		MachineInfo mInfo = mMachineManager.GetInfo();
		if(mMachineManager != null) {
			mMachineManager.DestoryManager();
		}
		
		mDataRequest = TransceiverEngine.getInstance();
		// The version code is sent as a decimal string, and reading it also refreshes the
		// StaticData version fields.
		mDataRequest.GetInit(mCommunicate, mHandler, mInfo, GetTerminalId(), GetChannelId(), GetAppId(), GetClientType(), ""+GetClientVersion());
	}
	

	
	/**
	 * 检测更新
	 * @param mCommunicate
	 * @param mHandler
	 */
	public void GetUpdate(IManagerCommunicate mCommunicate,Handler mHandler) {
		mDataRequest = TransceiverEngine.getInstance();
		// Only the current version code is sent for the update check.
		mDataRequest.GetUpdate(mCommunicate, mHandler, ""+GetClientVersion());
	}
	
	/**
	 * 获取当前时间（服务器）
	 * @param mCommunicate
	 * @param mHandler
	 */
	public void GetCurrentDate(IManagerCommunicate mCommunicate,Handler mHandler) {
		mDataRequest = TransceiverEngine.getInstance();
		// Passes the communicator and handler through unchanged.
		mDataRequest.GetCurrentDate(mCommunicate, mHandler);
	}
	
}
