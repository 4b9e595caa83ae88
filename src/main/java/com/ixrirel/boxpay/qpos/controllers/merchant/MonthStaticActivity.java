/*
 * Shows one merchant's statistics for a chosen year as a list of date/count rows with a total fee
 * and total count. The user picks the year from at most two buttons. onCreate runs InitView and
 * then InitData, but only when CheckMemory returns false. InitData works out which years can be
 * picked from the terminal id and the device clock, highlights the latest choice and sends the
 * first request. A year button goes through onYearClick, which moves the highlight and requests
 * that year. Every reply arrives in setReslut, which parses the packed statistics string in
 * UpdateView, fills the totals and dismisses the progress dialog opened before the request.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.adapter.MonthStatisticAdapter;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Description: 月统计
 */
public class MonthStaticActivity extends ActivityKFB {
	//Data
	private MonthStaticActivity mThis = MonthStaticActivity.this;
	private MyApplication mApp;
	private MonthStatisticAdapter mAdapter;
	/**
	 * Rows handed to the adapter. The list is cleared and refilled on every reply, so it only ever
	 * shows the last year requested.
	 */
	private ArrayList<DayStatistic> lStatistic = new ArrayList<DayStatistic>();
	/**
	 * Largest count among the current rows, passed to the adapter with them. It is reset to 0
	 * before each parse, so an empty reply leaves it at 0.
	 */
	private double mMax = 0;
	private MerchantEngine mMerchantEngine;
	private String sRMB;
	/**
	 * Both ids stay empty when StaticData has no merchant info. An empty terminal id makes
	 * InitData skip the opening-year parse.
	 */
	private String mTerminalId = "";
	private String mMerId = "";
	private QueryDateType mType = QueryDateType.Month; // 查询类型设置为月

	/**
	 * InitData sets this to 2 or 1. It stays 0 when the opening year is after the current year,
	 * and then no request is sent at all.
	 */
	private int index = 0; // 有效的年的个数
	private int pressIndex = 0; // 有效的年中被点击的索引
	/**
	 * Index 0 is the previous year and index 1 the current year, matching btn_1 and btn_2. Dates
	 * holds the same years as the strings sent in each request.
	 */
	private int[] Years = new int[2]; // 开通的年数组，包括现在的年
	private String[] Dates = new String[2]; // 开通的年数组，包括现在的年

	/**
	 * Horizontal offset where the slide line ended its last animation, so the next animation
	 * starts from that point rather than from 0.
	 */
	private float startLeft = 0;

	//Control
	private Button bBack, bMonth1, bMonth2;
	private TextView tTitle, tFee, tCount, tEmpty, tSildLine;
	private HorizontalScrollView mDayMenu;
	private ListView lView;

	// 年按钮的监听
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			case R.id.btn_1:
				onYearClick(0); // 设置被点击按钮的索引
				break;
			case R.id.btn_2:
				onYearClick(1); // 设置被点击按钮的索引
				break;
			//返回
			case R.id.back:
				goBack();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_static_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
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
		tTitle.setText(R.string.monthstatistic_tTitle);
		tFee = (TextView) findViewById(R.id.total_fee);
		tCount = (TextView) findViewById(R.id.total_count);
		//横线滑动按钮
		tSildLine = (TextView) findViewById(R.id.slid_line);
		//年菜单
		mDayMenu = (HorizontalScrollView) findViewById(R.id.day_menu);
		bMonth1 = (Button) findViewById(R.id.btn_1);
		bMonth2 = (Button) findViewById(R.id.btn_2);
		// 设置显示统计的ListView
		lView = (ListView) findViewById(R.id.list);
		tEmpty = (TextView) findViewById(R.id.empty);
		lView.setEmptyView(tEmpty);
		tEmpty.setVisibility(View.GONE);
		// Returning false consumes no touch, so the scroll view keeps its own scrolling behaviour.
		mDayMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		bBack.setOnClickListener(mClickListener);
		bMonth1.setOnClickListener(mClickListener);
		bMonth2.setOnClickListener(mClickListener);
	}

	@Override
	protected void InitData() {
		sRMB = ResourcesUtil.getString(mThis, R.string.rmb_yuan);
		mMerchantEngine = MerchantEngine.getInstance();
		if (StaticData.mMerchantInfo != null) {
			mTerminalId = StaticData.mMerchantInfo.getTerId();
			mMerId = StaticData.mMerchantInfo.getMerId();
		}

		SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy"); // 年份格式
		int iYear2 = 0;
		// 按终端号前六位（年月）算开通的年
		if (!StringUtil.isNull(mTerminalId) && mTerminalId.length() > 8) {
			Date mDateD = DateUtil.StringToDate(mTerminalId.substring(0, 6), "yyyyMM");
			String date3 = mFormatter.format(mDateD);
			iYear2 = Integer.valueOf(date3);
		}
		// 终端日期时间
		Date curDate = new Date(System.currentTimeMillis());
		// 当前日期年
		String date1 = mFormatter.format(curDate);
		int iYear = Integer.valueOf(date1);

		// Example: a terminal opened three years ago gives countYear 3. That still yields index 2,
		// so only the previous and current years can be picked.
		int countYear = iYear - iYear2;

		if (countYear > 0) { // 如果创建的年小于现在的年，表示年的范围有是两个
			index = 2;
			Years[0] = iYear - 1;
			Dates[0] = "" + (iYear - 1);
		} else if (countYear == 0) {// 如果创建的年等于现在的年，表示年的范围有是一个
			index = 1;// index 为0时，表示时间错误
		} else if (countYear < 0) {//当创建的年份大于当前年份时，系统时间有误
			// Returning here leaves index 0 and the buttons as laid out, and no statistics request
			// is sent.
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_29));
			return;
		}
		// Both entries are filled whatever index is. Dates[1] is therefore always the current
		// year, and the first request below asks for it.
		Years[1] = iYear;// 设置第二个的年
		Dates[1] = "" + iYear;//设置查询的年
		String date = Dates[1];
		Years[0] = iYear - 1;// 设置第一个的年
		Dates[0] = "" + (iYear - 1);//设置查询的年

		//设置年
		String sYear = ResourcesUtil.getString(mThis, R.string.year);
		if (index == 2) {
			bMonth1.setText(Years[0] + sYear);
			bMonth2.setText(Years[1] + sYear);
		} else {
			bMonth1.setVisibility(View.GONE);
			bMonth2.setText(Years[1] + sYear);
		}

		//设置选择的索引，设置为最近一年
		pressIndex = index - 1;
		if (index == 1) {// 如果是一个，就设置第二个点击无效
			// With a single year, btn_1 is gone and btn_2 cannot be clicked, so onYearClick is not
			// reached.
			bMonth2.setClickable(false);
		}
		setBtnBg(pressIndex);
		//开始加载
		DialogProgress.getInstance().registDialogProgress(mThis);
		// 获取月统计数据
		mMerchantEngine.requestDateStatistic(mThis.mCommunicate, mThis.kfbHandler, mType, date);
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		if (TransMethods.FUN_DATE_STATISTIC.equals(method))// 应答：FUN_DATE_STATISTIC
		{
			// tEmpty was hidden in InitView and is made visible only once a reply arrives. This
			// keeps the empty text from showing while the first load is running.
			tEmpty.setVisibility(View.VISIBLE);
			DateStatisticResult resultData = (DateStatisticResult) data;
			// NET_00 marks success. Any other result shows a message and resets the list and both
			// totals to empty and zero.
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				String mInfo = resultData.getmStatInfo();
				// 更新界面
				UpdateView(mInfo);
				updateTextView(resultData.getmTotalFee(), resultData.getmTotalCount());
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
				UpdateView("");
				updateTextView(null, null);
			} else {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
				UpdateView("");
				updateTextView(null, null);
			}
		}
		// The dialog is dismissed after every reply, whatever its method.
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}

	// 按返回键有效
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//点击事件
	private void onYearClick(int index) {
		pressIndex = index;// 记录点击的索引
		setBtnBg(pressIndex);
		//开始加载
		DialogProgress.getInstance().registDialogProgress(mThis);
		// 发送请求
		mMerchantEngine.requestDateStatistic(mThis.mCommunicate, mThis.kfbHandler, mType, Dates[pressIndex]);
	}

	// 界面的更新，数据格式为以“|”分隔的“日期=数量”
	private void UpdateView(String string) {
		lStatistic.clear();
		mMax = 0;
		if (!StringUtil.isNull(string)) {
			String[] mDateResult = string.split("\\|");
			for (String day : mDateResult) {
				if (!StringUtil.isNull(day)) {
					// Each non-blank segment must contain "=" followed by a numeric count. The
					// part before "=" is kept as the row's date label.
					String[] days = day.split("=");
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
		// A new adapter is built on each reply rather than notifying the old one, and mMax is
		// passed along with the rows.
		mAdapter = new MonthStatisticAdapter(mThis, lStatistic, mMax, true);
		lView.setAdapter(mAdapter);
	}

	/**
	 * Both moves read the pressIndex field in design units of 130 per button, converted to pixels
	 * by ScreenAdaptationV. Example: pressIndex 1 scrolls to 130 - 360 + 65 = -165 and slides the
	 * line to 130. pressIndex 0 scrolls to -295 and slides the line to 0.
	 */
	private void setBtnBg(int position) {
		//滑动菜单
		mDayMenu.smoothScrollTo(ScreenAdaptationV.getloacHorizontalpx(pressIndex * 130 - 360 + 65), 0);

		//滑动线移动
		mThis.runOnUiThread(new Thread() {
			public void run() {
				int endLeft = ScreenAdaptationV.getloacHorizontalpx(pressIndex * 130);
				TranslateAnimation animation1 = new TranslateAnimation(startLeft, endLeft, 0, 0);
				// The end point is stored before the animation starts, so the next call animates
				// from here.
				startLeft = endLeft;
				animation1.setDuration(100);
				// setFillAfter keeps the line at endLeft after the 100 ms animation instead of
				// letting it jump back to its layout position.
				animation1.setFillAfter(true);
				tSildLine.startAnimation(animation1);
			}
		});
	}

	//返回事件
	private void goBack() {
		// RESULT_OK is returned both from the back button and from the back key.
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	//更新页面
	private void updateTextView(String amount, String count) {
		// Null or empty totals, as passed after a failed reply, are shown as 0.00 and 0.
		String s = StringUtil.isNull(amount) ? "0.00" : amount;
		String s1 = StringUtil.isNull(count) ? "0" : count;
		tFee.setText(s + sRMB);
		tCount.setText(s1);
	}
}
