/*
 * Shows a month calendar that marks the days with transactions for the current merchant and opens
 * a day's transaction list on tap. InitView builds a DateWidget that shares mWorkFlag and a
 * gesture detector. InitData asks for the current month through GetDates, which either re-reads a
 * cached result string from mRecordMap or requests one through TransactionEngine, with the reply
 * arriving in setReslut. analyzeDateResult turns the "day=Y|day=N" string into mWorkFlag, after
 * which the widget is given the year and month and redrawn. The arrow buttons, horizontal flings
 * and taps on days outside the shown month move the widget one month back or forward, storing its
 * returned year and month in mDateYear.
 */
package com.ixrirel.boxpay.qpos.controllers.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.TransactionDateResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.transaction.TransactionEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;
import com.ixrirel.boxpay.qpos.views.custom.calendar.DateWidget;
import com.ixrirel.boxpay.qpos.views.custom.calendar.DateWidgetListenser;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class CalendarActivity extends ActivityKFB {
	private CalendarActivity mThis = this;

	/** 日历容器 */
	private LinearLayout lCalendar;
	/** 日历插件 */
	 DateWidget mDateWidget = null;
	/** 返回 */
	private Button bBack;
	private Button bLeft;
	private Button bRight;
	/** 标题 */
	private TextView tTitle;
	/** 当前日期 */
	private TextView tDate;
	/** 单例 */
	private MyApplication mApp;
	/** 交易model */
	private TransactionEngine mTransactionEngine;
	/** 每日是否有交易记录 */
	private Hashtable<Integer, Boolean> mWorkFlag = new Hashtable<Integer, Boolean>();
	/**
	 * Index 0 is the year and index 1 the zero-based Calendar month; request strings add one and
	 * pad to two digits, so month index 8 becomes "09" and index 10 becomes "11".
	 */
	private int[] mDateYear = new int[2];

	/**
	 * Both stay "" when no merchant info is loaded, and are sent as is with every request.
	 */
	private String mMerId = "";
	private String mSellerMp = "";
	/**
	 * Caches raw result strings for this activity instance, keyed by the year followed by the
	 * unpadded zero-based month, so each month is requested at most once per visit.
	 */
	private HashMap<String, String> mRecordMap = new HashMap<String, String>();

	/**
	 * View setup and the first request run only when CheckMemory returns false.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.calendar_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		boolean isDestory = super.CheckMemory();
		if (!isDestory) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tDate = (TextView) findViewById(R.id.date_title);
		bBack = (Button) findViewById(R.id.back);
		bLeft = (Button) findViewById(R.id.left);
		bRight = (Button) findViewById(R.id.right);
		lCalendar = (LinearLayout) findViewById(R.id.layout_calendar);

		DisplayMetrics dm = new DisplayMetrics();
		mThis.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The detector is handed to the widget so that swipes on the calendar reach
		// mGestureListener; it must exist before the DateWidget is built.
		detector = new GestureDetector(mGestureListener);
		mDateWidget = new DateWidget(mThis, mDateListener, detector,
				mWorkFlag, dm.widthPixels);
		lCalendar.addView(mDateWidget);

		bLeft.setOnClickListener(mListener);
		bRight.setOnClickListener(mListener);
		bBack.setOnClickListener(mListener);
	}

	@Override
	protected void InitData() {
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.calendar));
		mTransactionEngine = TransactionEngine.getInstance();
		if (StaticData.mMerchantInfo != null) {
			mMerId = StaticData.mMerchantInfo.getMerId();
			mSellerMp = StaticData.mMerchantInfo.getMerMobileNo();
		}

		// Starts on the current month: for example, zero-based month 2 is sent as the year
		// followed by "03".
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);

		c.get(Calendar.DAY_OF_MONTH);
		mDateYear[0] = year;
		mDateYear[1] = month;
		String sM;
		if (mDateYear[1] + 1 < 10) {
			sM = "0" + (mDateYear[1] + 1);
		} else {
			sM = "" + (mDateYear[1] + 1);
		}
		GetDates(mDateYear[0] + sM, mMerId, mSellerMp);

	}

	/**
	 * 获取交易日期
	 * 
	 * @param date
	 *            日期，格式：yyyyMM
	 * @param merId
	 * @param sellerMp
	 */
	private void GetDates(String date, String merId, String sellerMp) {
		// The cache key comes from mDateYear rather than the date argument, so callers must update
		// mDateYear first. On a hit the stored string is re-parsed without being stored again and
		// the calendar is redrawn at once; on a miss a progress dialog is shown and the redraw
		// waits for setReslut.
		String key = "" + mDateYear[0] + mDateYear[1];
		if (mRecordMap.containsKey(key)) {
			String s = mRecordMap.get(key);
			analyzeDateResult(s, false);
			mDateWidget.setWorkFlag(mDateYear[0], mDateYear[1]);
			mDateWidget.updateCalendar();
		} else {
			DialogProgress.getInstance().registDialogProgress(mThis);
			mTransactionEngine.RequestTransactionDate(mCommunicate, kfbHandler,
					date, merId, sellerMp);
		}
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Only return code NET_00 parses, caches and redraws; any other code shows the server
		// message and a null result shows a generic toast. The progress dialog is dismissed on
		// every callback.
		if (TransMethods.FUN_TRANSACTION_DATE.equals(method)) {
			TransactionDateResult resultData = (TransactionDateResult) data;
			if (resultData != null) {
				if (StringUtil.isEqual(TransMethods.NET_00,
						resultData.getmRetCode())) {
					String mQueryResult = resultData.getmQueryResult();

					analyzeDateResult(mQueryResult, true);
					mDateWidget.setWorkFlag(mDateYear[0], mDateYear[1]);
					mDateWidget.updateCalendar();
				} else {
					SingleToast.ShowToast(mThis, resultData.getmMessage());
				}
			} else {
				SingleToast.ShowToast(mThis,
						ResourcesUtil.getString(mThis, R.string.toast_14));
			}
		}
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}

	/**
	 * 日历日期加载
	 * 
	 * @param s
	 *            格式：日=Y|日=N
	 * @param isNew
	 *            是否为新获取的结果
	 * @return 每日是否有交易记录
	 */
	private Hashtable<Integer, Boolean> analyzeDateResult(String s,
			boolean isNew) {
		// A new result is cached under whatever month mDateYear holds when the reply arrives.
		if (isNew) {
			String key = "" + mDateYear[0] + mDateYear[1];
			mRecordMap.put(key, s);
		}

		// Days 1 to 31 are first reset to false, so a day missing from the string shows no record.
		// Entries not of the form a=b are skipped and any value other than "Y" means false:
		// "3=Y|4=N|" marks day 3 only. A non-numeric day part makes Integer.valueOf throw
		// NumberFormatException. A null or empty string clears all 31 days.
		if (!StringUtil.isNull(s)) {
			String[] mDateResult = s.split("\\|");
			int length = mDateResult.length;
			for (int i = 1; i < 32; i++) {
				mWorkFlag.put(i, false);
			}
			for (int i = 0; i < length; i++) {
				int tempDay = 0;
				String temp = mDateResult[i];

				if (!StringUtil.isNull(temp)) {
					String[] temps = temp.split("=");
					if (temps.length == 2) {
						tempDay = Integer.valueOf(temps[0]);
						if (StringUtil.isEqual("Y", temps[1])) {
							mWorkFlag.put(tempDay, true);
						} else {
							mWorkFlag.put(tempDay, false);
						}
					}
				}
			}
		} else {
			for (int i = 1; i < 32; i++) {
				mWorkFlag.put(i, false);
			}
		}
		return mWorkFlag;
	}

	/** 点击单个Item */
	private DateWidgetListenser mDateListener = new DateWidgetListenser() {

		@Override
		public void UpdateMonth(String date) {
			tDate.setText(date);
		}

		@Override
		public void OnItemClick(Calendar c, boolean hasRecord) {
			DoItemClick(c, hasRecord);
		}
	};

	private void DoItemClick(Calendar c, boolean hasRecord) {
		 // Without a network every tap is ignored after a toast, including taps that would change
		 // the month.
		 if(!StaticData.HasNet){
		 SingleToast.ShowToast(mThis,
		 ResourcesUtil.getString(mThis, R.string.toast_net_error));
		 return;
		 }
		// Calendar.MONTH is zero-based, so month here runs 1 to 12 and is compared with
		// mDateYear[1] as month - 1.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		String sM;
		String sD;
		if (month < 10) {
			sM = "0" + month;
		} else {
			sM = "" + month;
		}
		if (day < 10) {
			sD = "0" + day;
		} else {
			sD = "" + day;
		}
		// A tap inside the shown month opens DayTransactionActivity only when the day has a
		// record, passing yyyyMMdd: day 5 of month 9 is sent as the year followed by "0905".
		if (year == mDateYear[0] && month - 1 == mDateYear[1]) {
			if (hasRecord) {
				Intent intent = new Intent();
				intent.setClass(mThis, DayTransactionActivity.class);
				intent.putExtra("Date", year + sM + sD);
				mThis.startActivityForResult(intent, 2012);
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
			}
		} else if (year < mDateYear[0]
				|| (year == mDateYear[0] && month - 1 < mDateYear[1])) {
			// A day from any earlier month moves the widget back exactly one month, however far
			// back the tapped day lies.
			mDateYear = mDateWidget.Pre_Month();
			String sM1;
			if (mDateYear[1] + 1 < 10) {
				sM1 = "0" + (mDateYear[1] + 1);
			} else {
				sM1 = "" + (mDateYear[1] + 1);
			}
			GetDates(mDateYear[0] + sM1, mMerId, mSellerMp);
		} else if (year > mDateYear[0]
				|| (year == mDateYear[0] && month - 1 > mDateYear[1])) {
			// A day from a later month moves the widget forward one month, but data is fetched
			// only when that month is not after today's month; later months get no request, so
			// mWorkFlag and the widget keep their previous state.
			mDateYear = mDateWidget.Next_Month();
			Calendar cToday = Calendar.getInstance();
			Date date = new Date();
			cToday.setTime(date);

			int yearToday = cToday.get(Calendar.YEAR);
			int monthToday = cToday.get(Calendar.MONTH);
			if (mDateYear[0] > yearToday
					|| (mDateYear[0] == yearToday && mDateYear[1] > monthToday)) {

			} else {
				String sM2;
				if (mDateYear[1] + 1 < 10) {
					sM2 = "0" + (mDateYear[1] + 1);
				} else {
					sM2 = "" + (mDateYear[1] + 1);
				}
				GetDates(mDateYear[0] + sM2, mMerId, mSellerMp);
			}

		}

	}

	View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			// 上一月
			case R.id.left:
				GoPreMonth();
				break;
			// 下一月
			case R.id.right:
				GoNextMonth();
				break;

			case R.id.back:
				mThis.setResult(RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 上一月
	 */
	private void GoPreMonth() {
		// Uses the same check as GoNextMonth: when the month shown after the move lies after
		// today's month no request is made, otherwise its data comes from the cache or the server.
		mDateYear = mDateWidget.Pre_Month();
		Calendar cToday = Calendar.getInstance();
		Date date = new Date();
		cToday.setTime(date);

		int yearToday = cToday.get(Calendar.YEAR);
		int monthToday = cToday.get(Calendar.MONTH);
		if (mDateYear[0] > yearToday
				|| (mDateYear[0] == yearToday && mDateYear[1] > monthToday)) {

		} else {
			String sM;
			if (mDateYear[1] + 1 < 10) {
				sM = "0" + (mDateYear[1] + 1);
			} else {
				sM = "" + (mDateYear[1] + 1);
			}
			GetDates(mDateYear[0] + sM, mMerId, mSellerMp);
		}
	}

	/**
	 * 下一月
	 */
	private void GoNextMonth() {
		// For example, if today's month index is 4 and the widget moves to index 5 of the same
		// year, nothing is requested and the flags are not refreshed.
		mDateYear = mDateWidget.Next_Month();
		Calendar cToday = Calendar.getInstance();
		Date date = new Date();
		cToday.setTime(date);

		int yearToday = cToday.get(Calendar.YEAR);
		int monthToday = cToday.get(Calendar.MONTH);
		if (mDateYear[0] > yearToday
				|| (mDateYear[0] == yearToday && mDateYear[1] > monthToday)) {

		} else {
			String sM;
			if (mDateYear[1] + 1 < 10) {
				sM = "0" + (mDateYear[1] + 1);
			} else {
				sM = "" + (mDateYear[1] + 1);
			}
			GetDates(mDateYear[0] + sM, mMerId, mSellerMp);
		}

	}

	private GestureDetector detector;
	private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A horizontal travel of more than 120 pixels in either direction changes the month;
			// every fling returns true, so even shorter ones are consumed.
			if (e1.getX() - e2.getX() > 120) { // 向右(就是手指向左滑)
				GoNextMonth();
			} else if (e1.getX() - e2.getX() < -120) { // 向左(就是手指向右)
				GoPreMonth();
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaves the same way as the back button, reporting RESULT_OK and playing the left slide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mThis.setResult(RESULT_OK);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
