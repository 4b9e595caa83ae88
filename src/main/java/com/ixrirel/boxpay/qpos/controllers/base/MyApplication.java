/*
 * Application object that exposes itself through a static getInstance and keeps a list of live
 * activities for a full shutdown. It also tracks how long the app has been in the background: a
 * broadcast receiver records a start time on the home key or screen-off and clears it on
 * screen-on, and addActivity and isMemoryClear reset it as well. isMemoryClear reports lost global
 * data or a background stint over two hours, so screens can restart the app. At startup it
 * configures the statistics service, and it holds a shared list of order totals.
 */
package com.ixrirel.boxpay.qpos.controllers.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.ixrirel.boxpay.model.base.pub.utility.BluetoothUtil;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderTotalInfo;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends FrontiaApplication {
	/**
	 * Assigned in onCreate, so getInstance returns null until the application has been created.
	 */
	public static MyApplication mApp;
	private List<Activity> activitys = new ArrayList<Activity>();

	private Context mContext = null;

	private Activity mActivity = null;
	private long startTime = 0;
	/**
	 * 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours.
	 */
	private long goTime = 2 * 60 * 60 * 1000;
	private boolean isHome = false;
	private boolean isScreen = false;
	
	private ArrayList<OrderTotalInfo> mOrderTotalArray = new ArrayList<OrderTotalInfo>();
	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		mContext = mApp.getApplicationContext();
		StatService.setAppKey("YOUR_BAIDU_MTJ_APP_KEY");
		StatService.setAppChannel(this.getApplicationContext(), "testmarket", false);
		StatService.setOn(this.getApplicationContext(), 1);
		StatService.setLogSenderDelayed(10);
		StatService.setSendLogStrategy(this.getApplicationContext(), SendStrategyEnum.APP_START, 1, false);
		StatService.setDebugOn(true);
		// Screen-off, screen-on and close-system-dialogs broadcasts drive the background timer
		// kept by mScreenReceiver.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
		registerReceiver(mScreenReceiver, filter);
	}

	private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra("reason");
				if (reason == null) {
					return;
				}
				// isHome keeps the first home press as the start time, so repeated presses do not
				// move it later; only addActivity and isMemoryClear clear isHome.
				if (reason.equals("homekey")) {
					if(!isHome){
						isHome = true;
						startTime = System.currentTimeMillis();
					}
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				isScreen = true;
				startTime = System.currentTimeMillis();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				isScreen = false;
				// Screen-on clears startTime, including a value set by an earlier home press.
				startTime = 0;
			}
		}
	};
	public static MyApplication getInstance() {
		return mApp;
	}

	public void addActivity(Activity activity) {
		activitys.add(activity);
		mActivity = activity;
		// Registering a new activity means the app is in the foreground again, so the background
		// timer and flags restart from zero.
		startTime = 0;
		isHome = false;
		isScreen = false;
	}
	
	public void setActivity(Activity mAct){
		this.mActivity = mAct;
	}

	public void finishActivity(String name) {
		// Walking from the end removes only the most recently added activity with that class name;
		// an unknown name leaves the list unchanged.
		for (int i = activitys.size() - 1; i >= 0; i--) {
			if (StringUtil.isEqual(name, activitys.get(i).getClass().getName())) {
				LogOut.E("activity app:"+activitys.get(i).getClass().getName());
				activitys.remove(i);
				break;
			}
		}
	}

	public void onTerminate() {
		super.onTerminate();
		BluetoothUtil mBluetoothUtil = new BluetoothUtil();
		if(mBluetoothUtil.isEnable()){
			mBluetoothUtil.setEnable(mActivity, false, 2011);
		}
		// Any exception from unregistering is ignored, so the remaining shutdown steps still run.
		if (mScreenReceiver != null) {
			try {
				unregisterReceiver(mScreenReceiver);
			} catch (Exception e) {

			}
		}
		for (Activity activity : activitys) {
			if (null != activity) {
				activity.finish();
			}
		}
		// The process ends here, after each registered activity has been asked to finish.
		System.exit(0);
	}

	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	public static Context getMApplicationContext() {
		return mApp.getApplicationContext();
	}
	
	// True when global state is lost or the app stayed in background longer than goTime
	public boolean isMemoryClear(){
		// The call clears startTime and both flags, so each call consumes the recorded background
		// period; a second call right after checks only the static data.
		isScreen = false;
		isHome = false;
		long endTime = 0;
		endTime = System.currentTimeMillis();
		long mStartTime = startTime;
		startTime =0;
		// The time test is a single term because && binds tighter than ||. For example, a
		// startTime of 1,000,000 and a current time of 8,300,001 give 7,300,001 ms, which is over
		// goTime, so the result is true; a startTime of 0 never times out.
		return StringUtil.isNull(StaticData.mSharedPath) || StringUtil.isNull(StaticData.URL) 
				|| StringUtil.isNull("samplebrand") || StringUtil.isNull(StaticData.mProblemUrl) || StringUtil.isNull(StaticData.mPubKeyName)
				|| StaticData.mMerchantInfo==null || StringUtil.isNull(StaticData.mMerchantInfo.getMerName()) || StringUtil.isNull(StaticData.mMerchantInfo.getMerType()) ||
				mStartTime!=0 && (endTime-mStartTime)>goTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setStartTime(){
		long mStartTime = 0;
		mStartTime = System.currentTimeMillis();
		startTime = mStartTime;
	}

	/**
	 * Returns the live list itself, so changes made by callers and the clear done by
	 * ChearOrderArray are seen by every holder.
	 */
	public ArrayList<OrderTotalInfo> getmOrderTotalArray() {
		return mOrderTotalArray;
	}
	
	public void ChearOrderArray(){
		if(mOrderTotalArray!=null){
			mOrderTotalArray.clear();
		}
	}

}
