/*
 * Shows per-day transaction statistics for one month at a time, picked from a row of up to twelve
 * month buttons in a horizontal scroll bar. InitData reads the terminal and merchant ids from
 * StaticData and calls initBtn. initBtn works out how many months to offer from the year and month
 * in the first six characters of the terminal id, labels the buttons and requests the newest
 * month. Each month click sets pressIndex, moves the slide line and sends a new request. Every
 * reply comes back through setReslut, which rebuilds the day list and the total fee and count,
 * then closes the progress dialog.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.os.Bundle;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.DayStatistic;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.DateStatisticResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.QueryDateType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.adapter.DayStatisticAdapter;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Function 日交易统计
 */
public class DayStaticActivity extends ActivityKFB {

	// 全局变量
	private DayStaticActivity mThis = this;

	// 持有引用
	private MyApplication mApp;

	private MerchantEngine mMerchantEngine;

	private Button bBack;

	private TextView tTitle;

	private TextView tFee;

	private TextView tCount;

	/**
	 * Scroll bar holding the month buttons; it is scrolled so the selected month stays in view.
	 */
	private HorizontalScrollView mDayMenu;

	/**
	 * Line under the buttons, moved with an animation to the selected month.
	 */
	private TextView tSildLine;

	/**
	 * Current x offset of the slide line in pixels, so that each animation starts where the
	 * previous one ended.
	 */
	private float startLeft = 0;

	private Button bMonth[] = new Button[12];

	// 暂无数据
	private TextView tEmpty;

	// 月明细列表
	private ListView lView;

	private DayStatisticAdapter mAdapter;

	/**
	 * Days of the selected month, refilled on every reply and handed to a new adapter.
	 */
	private ArrayList<DayStatistic> lStatistic = new ArrayList<DayStatistic>();

	/**
	 * Largest day count in lStatistic, passed to the adapter together with the list.
	 */
	private double mMax = 0;

	private String mTerminalId = "";

	private String mMerId = "";

	/**
	 * Query type sent with every statistic request; nothing here changes it.
	 */
	private QueryDateType mType = QueryDateType.Day;

	// 可显示的月份数
	private int index = 0;

	// 当前选中的月份
	private int pressIndex = 0;

	// 月份
	private int Months[] = new int[12];

	// 年
	private int Years[] = new int[12];

	// 日期
	private String Dates[] = new String[12];

	// 是否第一次到这个页面
	private boolean isFirst = true;

	/**
	 * Currency unit string appended to the total fee.
	 */
	private String sRMB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_static_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		bBack = (Button) findViewById(R.id.back);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.daystatistic_tTitle);

		tFee = (TextView) findViewById(R.id.total_fee);
		tCount = (TextView) findViewById(R.id.total_count);
		mDayMenu = (HorizontalScrollView) findViewById(R.id.day_menu);
		tSildLine = (TextView) findViewById(R.id.slid_line);

		// 月份按钮
		bMonth[0] = (Button) findViewById(R.id.btn_1);
		bMonth[1] = (Button) findViewById(R.id.btn_2);
		bMonth[2] = (Button) findViewById(R.id.btn_3);
		bMonth[3] = (Button) findViewById(R.id.btn_4);
		bMonth[4] = (Button) findViewById(R.id.btn_5);
		bMonth[5] = (Button) findViewById(R.id.btn_6);
		bMonth[6] = (Button) findViewById(R.id.btn_7);
		bMonth[7] = (Button) findViewById(R.id.btn_8);
		bMonth[8] = (Button) findViewById(R.id.btn_9);
		bMonth[9] = (Button) findViewById(R.id.btn_10);
		bMonth[10] = (Button) findViewById(R.id.btn_11);
		bMonth[11] = (Button) findViewById(R.id.btn_12);

		lView = (ListView) findViewById(R.id.list);
		// 暂无数据
		tEmpty = (TextView) findViewById(R.id.empty);
		// With the empty view set, the list shows tEmpty when its adapter has no rows. tEmpty is
		// hidden here so nothing shows before the first reply.
		lView.setEmptyView(tEmpty);
		tEmpty.setVisibility(View.GONE);

		// 点击事件
		bBack.setOnClickListener(mClickListener);
		mDayMenu.setOnClickListener(mClickListener);

		// All twelve buttons start hidden; initBtn shows only as many as there are months to
		// offer.
		for (int i = 0; i < 12; i++) {
			bMonth[i].setOnClickListener(mClickListener);
			bMonth[i].setVisibility(View.GONE);
		}

		// Returning false leaves touch events unconsumed, so the scroll view still scrolls.
		mDayMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}

	@Override
	protected void InitData() {
		sRMB = ResourcesUtil.getString(mThis, R.string.rmb_yuan);
		mMerchantEngine = MerchantEngine.getInstance();
		if (StaticData.mMerchantInfo != null) {
			mTerminalId = StaticData.mMerchantInfo.getTerId();
			mMerId = StaticData.mMerchantInfo.getMerId();
		}
		// initBtn also sends the first request, so the newest month loads without a click.
		initBtn();
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {

		if (TransMethods.FUN_DATE_STATISTIC.equals(method)) {
			// The empty view is revealed only once a reply has arrived.
			tEmpty.setVisibility(View.VISIBLE);
			DateStatisticResult resultData = (DateStatisticResult) data;
			// A success reply fills the list and totals from the result. A failed or null reply
			// shows a toast and clears both, so the previous month's figures never stay on screen.
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00, resultData
							.getmRetCode())) {
				String mInfo = resultData.getmStatInfo();
				UpdateView(mInfo);
				updateTextView(resultData.getmTotalFee(), resultData
						.getmTotalCount());

			} else if (resultData != null) {
				String mMessage = resultData.getmMessage();
				SingleToast.ShowToast(mThis, mMessage);
				UpdateView("");
				updateTextView(null, null);
			} else {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
						R.string.toast_net_error));
				UpdateView("");
				updateTextView(null, null);
			}

			// After the first reply the bar is scrolled by a fixed offset, scaled by
			// ScreenAdaptationS, to bring the newest months into view. Later selections scroll
			// through setBtnBg instead.
			if (isFirst) {
				mDayMenu.smoothScrollTo(
						ScreenAdaptationS.getloacHorizontalpx(880), 0);

				isFirst = false;
			}

		}
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}

	// 点击返回按钮事件
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Each month button maps to its zero-based slot in the Months, Years and Dates arrays.
			case R.id.btn_1:
				onMonthClick(0);
				break;
			case R.id.btn_2:
				onMonthClick(1);
				break;
			case R.id.btn_3:
				onMonthClick(2);
				break;
			case R.id.btn_4:
				onMonthClick(3);
				break;
			case R.id.btn_5:
				onMonthClick(4);
				break;
			case R.id.btn_6:
				onMonthClick(5);
				break;
			case R.id.btn_7:
				onMonthClick(6);
				break;
			case R.id.btn_8:
				onMonthClick(7);
				break;
			case R.id.btn_9:
				onMonthClick(8);
				break;
			case R.id.btn_10:
				onMonthClick(9);
				break;
			case R.id.btn_11:
				onMonthClick(10);
				break;
			case R.id.btn_12:
				onMonthClick(11);
				break;
				// 返回事件
			case R.id.back:
				goBack();
				break;
			default:
				break;
			}

		}

	};

	// 选中月份并查询该月的日统计
	private void onMonthClick(int mIndex) {
		// pressIndex must be set before setBtnBg is called, because setBtnBg reads the field
		// rather than its argument.
		pressIndex = mIndex;
		setBtnBg(pressIndex);
		DialogProgress.getInstance().registDialogProgress(mThis);
		// Queries the chosen month with its "yyyyMM" string; the reply is handled in setReslut.
		mMerchantEngine.requestDateStatistic(mThis.mCommunicate,
				mThis.kfbHandler, mType, Dates[pressIndex]);
	}

	/**
	 * Function 按钮填充
	 * 
	 */
	private void initBtn() {
		SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy");
		SimpleDateFormat mFormatter2 = new SimpleDateFormat("MM");
		int iYearStart = 0;
		int iMonthStart = 0;
		// A terminal id longer than eight characters gives a start year and month, read from its
		// first six characters as yyyyMM. Otherwise both stay 0, so the year gap is greater than
		// one and all twelve months are offered.
		if (!StringUtil.isNull(mTerminalId) && mTerminalId.length() > 8) {
			String mDateS = mTerminalId.substring(0, 6);
			Date mDateD = DateUtil.StringToDate(mDateS, "yyyyMM");
			String date3 = mFormatter.format(mDateD);
			String date4 = mFormatter2.format(mDateD);
			iYearStart = Integer.valueOf(date3);
			iMonthStart = Integer.valueOf(date4);
		}

		Date curDate = new Date(System.currentTimeMillis());
		String date1 = mFormatter.format(curDate);
		String date2 = mFormatter2.format(curDate);
		int iYear = Integer.valueOf(date1);
		int iMonth = Integer.valueOf(date2);
		int countYear = iYear - iYearStart;
		int countMonth = iMonth - iMonthStart;
		// index counts the months from the start month to the current month, capped at 12. If the
		// current year is one after the start year, start month 11 and current month 3 give
		// countMonth -8 and index 12 - 8 + 1 = 5. In the same year, month 4 to month 7 gives index
		// 4.
		if (countYear > 1) {
			index = 12;
		} else if (countYear == 1) {
			if (countMonth >= 0) {
				index = 12;
			} else {
				index = 12 + countMonth + 1;
			}
		} else if (countYear == 0) {
			// A start month or year after the current one shows a toast and returns with index 0,
			// so no buttons appear and no request is sent.
			if (countMonth < 0) {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
						R.string.toast_29));
				return;
			} else {
				index = countMonth + 1;
			}
		} else if (countYear < 0) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
					R.string.toast_29));
			return;
		}
		// Keeps index within the twelve buttons.
		if (index > 12) {
			index = 12;
		}

		// The newest month goes in the last slot, index - 1; the loop then walks backward one
		// month per slot.
		Months[index - 1] = iMonth;
		Years[index - 1] = iYear;
		if (iMonth < 10) {
			Dates[index - 1] = iYear + "0" + iMonth;
		} else {
			Dates[index - 1] = "" + iYear + iMonth;
		}
		String date = Dates[index - 1];
		int i;
		for (i = index - 2; i >= 0; i--) {
			// Month 1 wraps to month 12 of the previous year, so the slots before months 2 and 1
			// get 12 with the year decreased by one.
			if (Months[i + 1] - 1 == 0) {
				Months[i] = 12;
				Years[i] = Years[i + 1] - 1;
			} else {
				Months[i] = Months[i + 1] - 1;
				Years[i] = Years[i + 1];
			}
			// Months below 10 get a leading zero so that every Dates entry has six digits, yyyyMM.
			if (Months[i] < 10) {
				Dates[i] = Years[i] + "0" + Months[i];
			} else {
				Dates[i] = "" + Years[i] + Months[i];
			}
		}

		int color = ResourcesUtil.getColor(mThis, R.color.text_color);
		String sYear = ResourcesUtil.getString(mThis, R.string.year);

		Spannable WordtoSpan;
		// The first button and any January button show both year and month; the others show the
		// month only.
		if (index >= 1) {
			WordtoSpan = StringUtil.getYearMonth(mThis,
					Years[0] + sYear, Months[0], 20,
					34, color, color);
			bMonth[0].setText(WordtoSpan);
			bMonth[0].setVisibility(View.VISIBLE);
		}
		for (i = 2; i < 13; i++) {
			if (index >= i) {
				int tempIndex = i - 1;
				if (Months[tempIndex] == 1) {
					WordtoSpan = StringUtil.getYearMonth(mThis,
							Years[tempIndex] + sYear,
							Months[tempIndex], 20, 34, color, color);
				} else {
					WordtoSpan = StringUtil.getMonth(mThis,
							Months[tempIndex], 34, color);
				}
				bMonth[tempIndex].setText(WordtoSpan);
				bMonth[tempIndex].setVisibility(View.VISIBLE);
			}
		}

		// With only one month there is nothing else to pick, so its button is made non-clickable.
		if (index == 1) {
			bMonth[0].setClickable(false);
		}
		// isFirst is set so that setBtnBg skips its scroll; setReslut does the first scroll once
		// the reply arrives.
		isFirst = true;
		pressIndex = index - 1;
		setBtnBg(pressIndex);
		DialogProgress.getInstance().registDialogProgress(mThis);
		mMerchantEngine.requestDateStatistic(mCommunicate, kfbHandler, mType,
				date);

	}

	/**
	 * Parses mInfo as entries separated by "|", each in the form "day=count". For "01=3|02=5" it
	 * adds two days and leaves mMax at 5. An empty or null mInfo leaves the list empty, which
	 * brings up the empty view.
	 */
	private void UpdateView(String mInfo) {

		// Clearing first means every reply replaces the previous month's days.
		lStatistic.clear();
		mMax = 0;
		if (!StringUtil.isNull(mInfo)) {
			String[] mDateResult = mInfo.split("\\|");
			for (String day : mDateResult) {
				if (!StringUtil.isNull(day)) {
					String days[] = day.split("=");
					String sDate = days[0];
					String sCount = days[1];
					double count = Double.valueOf(sCount);
					DayStatistic mDay = new DayStatistic();
					mDay.setmDate(sDate);
					mDay.setmCount(count);
					if (mMax < count) {
						mMax = count;
					}
					lStatistic.add(mDay);
				}
			}
		}

		mAdapter = new DayStatisticAdapter(mThis, lStatistic, mMax, false);
		lView.setAdapter(mAdapter);
	}

	private void setBtnBg(int position) {
		if (!isFirst) {
			// Design offset, e.g. pressIndex 3 gives 330 - 360 + 55 = 25, scaled to the screen.
			mDayMenu.smoothScrollTo(ScreenAdaptationV.getloacHorizontalpx(pressIndex * 110 - 360 + 55), 0);
		}

		// Only the run body is used; it is posted to the UI thread and no new thread is started.
		mThis.runOnUiThread(new Thread() {
			@Override
			public void run() {
				// For example, pressIndex 3 moves the line to 330 design units, scaled to the
				// screen, and startLeft then holds that value for the next move.
				int endLeft = ScreenAdaptationV
						.getloacHorizontalpx(pressIndex * 110);

				Animation animation = new TranslateAnimation(startLeft,
						endLeft, 0, 0);

				startLeft = endLeft;
				animation.setDuration(100);
				// setFillAfter keeps the line at its end position after the 100 ms animation is
				// over.
				animation.setFillAfter(true);

				tSildLine.startAnimation(animation);

			}
		});
	}

	private void updateTextView(String amount, String count) {
		// A null or empty amount shows "0.00" with the currency unit, and a null or empty count
		// shows "0".
		String s = StringUtil.isNull(amount) ? "0.00" : amount;
		String s1 = StringUtil.isNull(count) ? "0" : count;
		tFee.setText(s + sRMB);
		tCount.setText(s1);
	}

	/**
	 * Shared by the back button and the back key: it reports RESULT_OK, finishes and plays the
	 * slide-out animation.
	 */
	private void goBack() {
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
