/*
 * Shows the merchant's transaction history as date groups, each expanded to its orders, with
 * pull-to-refresh and paged load-more. InitData first fills the list from the orders cached in
 * MyApplication. It asks the server only when StaticData.updateDeal is set or the cache gave no
 * groups. Requests go through TransactionEngine, and the reply arrives in setReslut. A successful
 * reply goes to UpdateList, which replaces or extends mOrderTotalArray, and then to UpdateView,
 * which recounts orders and decides whether load-more stays on. The adapter holds mOrderTotalArray
 * itself, so every update changes that list in place.
 */
package com.ixrirel.boxpay.qpos.controllers.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.TransactionArrayResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderInfo;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderTotalInfo;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.transaction.TransactionEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.adapter.ExpandableAdapter;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;
import com.ixrirel.boxpay.qpos.views.custom.XExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TransactionActivity extends ActivityKFB {

	/**
	 * The anonymous listeners below reach the activity's fields and methods through this
	 * reference.
	 */
	private TransactionActivity mThis = this;
	private Button bCalendar;

	private XExpandableListView lView;
	private TextView tEmpty;
	private ExpandableAdapter mAdapter;
	/**
	 * Groups shown by mAdapter. LoadList and UpdateList clear and refill this same instance rather
	 * than replacing it, because the adapter was built on it in InitData.
	 */
	private ArrayList<OrderTotalInfo> mOrderTotalArray = new ArrayList<OrderTotalInfo>();
	private TransactionEngine mTransactionEngine;
	Calendar cToday;
	private MyApplication mApp;

	private String mMerId = "";
	private String mSellerMp = "";

	/**
	 * Page size, sent as a string with each request and also used by UpdateView as the size of a
	 * full page.
	 */
	private int mSize = 20;
	/**
	 * Total orders across all groups, recomputed from scratch by UpdateView.
	 */
	private int mCount = 0;
	/**
	 * Set by onLoadMore and cleared by onRefresh, so UpdateList appends the reply instead of
	 * clearing the list first.
	 */
	private boolean isMore = false;
	/**
	 * Id of the last order in the last group, sent as the order id of a load-more request as a
	 * paging cursor; refreshes send an empty id instead.
	 */
	private String mLastOrder = "";

	/** 初始日期 */
	private String mDate;

	/** 当天日期 */
	private String mStartDate = "";
	/** 三个月前的日期 */
	private String mEndDate = "";

	/** 是否第一次数据缓存 */
	private boolean isFirst = true;

	/**
	 * Request code used both for the calendar screen and for the order detail screen.
	 */
	public static final int LOOK_CALENDAR = 2011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.transaction_main,
				R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		// Views and data are set up only when the base class's CheckMemory returns false.
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		this.bCalendar = (Button) findViewById(R.id.calendar);

		lView = (XExpandableListView) findViewById(R.id.deal_list);
		tEmpty = (TextView) findViewById(R.id.empty);
		// The empty text starts hidden and is registered as the list's empty view; UpdateView
		// makes it visible only after a result is shown.
		tEmpty.setVisibility(View.GONE);
		lView.setEmptyView(tEmpty);
		lView.setPullLoadEnable(true);
		// 设置监听器
		lView.setXListViewListener(this.mListListener);

		bCalendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mThis, CalendarActivity.class);
				mThis.startActivityForResult(intent, LOOK_CALENDAR);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
			}
		});

		lView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Group clicks are consumed so groups cannot be collapsed; InitData and UpdateView
				// expand every group instead.
				return true;// 表示点击失效
			}
		});

		lView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				// The detail screen needs the network, so while StaticData.HasNet is false a click
				// only shows a toast.
				if (!StaticData.HasNet) {
					SingleToast
							.ShowToast(mThis, ResourcesUtil.getString(mThis,
									R.string.toast_net_error));
					return true;
				}
				// The positions index mOrderTotalArray directly, which matches the rows because
				// the adapter holds this same list.
				OrderTotalInfo mOrderTotal = mOrderTotalArray
						.get(groupPosition);
				ArrayList<OrderInfo> mOrderArray = mOrderTotal.getmOrderArray();
				OrderInfo mOrder = mOrderArray.get(childPosition);

				Intent intent = new Intent();
				intent.setClass(mThis, OrderInfoActivity.class);
				intent.putExtra("OrderId", mOrder.getId());
				mThis.startActivityForResult(intent, LOOK_CALENDAR);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
				return true;
			}
		});

	}

	@Override
	protected void InitData() {
		isFirst = true;
		// 获取商户信息
		if (StaticData.mMerchantInfo != null) {
			this.mMerId = StaticData.mMerchantInfo.getMerId();
			this.mSellerMp = StaticData.mMerchantInfo.getMerMobileNo();
		}

		this.mTransactionEngine = TransactionEngine.getInstance();
		mOrderTotalArray = new ArrayList<OrderTotalInfo>();

		mAdapter = new ExpandableAdapter(mThis, mOrderTotalArray);
		lView.setAdapter(mAdapter);
		tEmpty.setVisibility(View.GONE);
		// Load-more starts off; UpdateView turns it on only after a full page.
		lView.setPullLoadEnable(false);
		int groupCount = mAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			lView.expandGroup(i);
		}

		// 获取日期
		this.InitDate();

		this.LoadList();
		// 如果首次获取没有数据或者数据更新，则获取服务器信息
		if(StaticData.updateDeal || mOrderTotalArray == null || mOrderTotalArray.size()<1)
		{
			getData();
		}
	}

	/**
	 * Calendar months are zero-based, so 1 is added, and a month or day under 10 gets a leading
	 * zero: month 3, day 5 become "0305" after the year.
	 */
	private void InitDate() {
		// 当前日期转化为年、月、日
		cToday = Calendar.getInstance();
		int year = cToday.get(Calendar.YEAR);
		int month = cToday.get(Calendar.MONTH) + 1;
		int day = cToday.get(Calendar.DATE);
		String sM1;
		if (month < 10) {
			sM1 = "0" + month;
		} else {
			sM1 = month + "";
		}
		String sD1;
		if (day < 10) {
			sD1 = "0" + day;
		} else {
			sD1 = day + "";
		}
		this.mStartDate = year + sM1 + sD1;
		// mStartDate is today as yyyyMMdd; mEndDate is the same day three months earlier (the last
		// day of that month when it is shorter), so the later date is in mStartDate.
		Calendar cEnd = (Calendar) cToday.clone();
		cEnd.add(Calendar.MONTH, -3);
		this.mEndDate = DateUtil.DateToString(cEnd.getTime(), "yyyyMMdd");
	}

	/**
	 * With no mDate the whole three-month window is queried, passing the earlier mEndDate as start
	 * and today's mStartDate as end; otherwise the single day mDate is both bounds.
	 */
	private void getData() {
		if (StringUtil.isNull(mDate)) {
			this.getTransaction(this.mEndDate, this.mStartDate, "");
		} else {
			this.getTransaction(this.mDate, this.mDate, "");
		}
	}

	private void getTransaction(String start, String end, String orderId) {
		// This progress dialog is dismissed by setReslut when a request fails, or by UpdateView
		// 300 ms after a successful update.
		DialogProgress.getInstance().registDialogProgress(mThis);
		this.mTransactionEngine.RequestTransactionArray(this.mCommunicate,
				this.kfbHandler, start, end, "" + this.mSize, orderId,
				this.mSellerMp, this.mMerId);
	}

	@Override
	public IServiceData setReslut(String traCode, IServiceData resputTra) {
		// Only the transaction-list reply is handled; any other code falls straight through to
		// onLoad.
		if (TransMethods.FUN_TRANSACTION_ARRAY.equals(traCode)) {
			TransactionArrayResult resultData = (TransactionArrayResult) resputTra;
			// Success needs both a result and return code NET_00. A result with another code shows
			// the server's message, and a null result shows the network error toast.
			if (resultData != null
					&& StringUtil
							.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				// 成功
				UpdateList(resultData);
			} else if (resultData != null) {
				DialogProgress.getInstance().unRegistDialogProgress();
				// 成功，但是返回的成功码不对
				SingleToast.ShowToast(this, resultData.getmMessage());
			} else {
				DialogProgress.getInstance().unRegistDialogProgress();
				SingleToast.ShowToast(this,
						ResourcesUtil.getString(this, R.string.toast_net_error));
			}

		}
		isFirst = false;
		// Runs for every reply, stopping both spinners and stamping the current local time as the
		// last refresh time.
		this.onLoad();
		return null;
	}

	XExpandableListView.IXListViewListener mListListener = new XExpandableListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// A refresh drops the cursor: isMore false makes UpdateList replace the list, and the
			// empty order id asks for the first page.
			mThis.isMore = false;
			if (StringUtil.isNull(mThis.mDate)) {
				mThis.getTransaction(mThis.mEndDate, mThis.mStartDate, "");
			} else {
				mThis.getTransaction(mThis.mDate, mThis.mDate, "");
			}
		}

		@Override
		public void onLoadMore() {
			mThis.isMore = true;
			// Paging stops at 80 orders, which is four full pages of 20; with mCount at 80 only
			// toast_22 is shown and no request is sent.
			if (mCount >= 80) {
				SingleToast.ShowToast(mThis,
						ResourcesUtil.getString(mThis, R.string.toast_22));
				lView.stopLoadMore();
				return;
			}
			if (StringUtil.isNull(mThis.mDate)) {
				mThis.getTransaction(mThis.mEndDate, mThis.mStartDate,
						mThis.mLastOrder);
			} else {
				mThis.getTransaction(mThis.mDate, mThis.mDate, mThis.mLastOrder);
			}
		}
	};

	private void onLoad() {
		lView.stopRefresh();
		lView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		lView.setRefreshTime(str);

	}

	private void LoadList() {
		// A null or empty cache leaves the list cleared and skips UpdateView, so load-more stays
		// off as InitData set it.
		ArrayList<OrderTotalInfo> mNewOrderArray = mApp.getmOrderTotalArray();
		this.mOrderTotalArray.clear();
		if (mNewOrderArray == null) {
			// 错误
		} else {
			int newSize = mNewOrderArray.size();
			if (newSize == 0) {

			} else {
				for (int i = 0, size = mNewOrderArray.size(); i < size; i++) {
					this.mOrderTotalArray.add(mNewOrderArray.get(i));
				}
				UpdateView();
			}
		}
	}

	private void UpdateList(TransactionArrayResult resultData) {
		ArrayList<OrderTotalInfo> mNewOrderArray = resultData
				.getmOrderTotalArray();

		// On a refresh the old groups are dropped; on load-more they are kept and the new page is
		// appended.
		if (!this.isMore) {
			this.mOrderTotalArray.clear();
		}

		if (mNewOrderArray == null) {
			UpdateView();
		} else {
			int newSize = mNewOrderArray.size();
			int oldSize = mOrderTotalArray.size();
			if (newSize == 0) {
				UpdateView();
			} else {
				// 获取新的第一个
				OrderTotalInfo mNewOrderTotal = mNewOrderArray.get(0);
				String newDate = mNewOrderTotal.getmDate();
				if (oldSize == 0) {

				} else {
					OrderTotalInfo mOrderTotal = this.mOrderTotalArray
							.get(oldSize - 1);
					String sCount = mOrderTotal.getmTotalCount();
					int count = Integer.valueOf(sCount);
					int sizeG = mOrderTotal.getmOrderArray().size();
					String date = mOrderTotal.getmDate();
					int compDate = DateUtil.compare_dateY(newDate, date,
							"yyyyMMdd");
					// A page can start on the day the previous page ended. When compare_dateY
					// reports equal dates, the first new group's orders move into the last shown
					// group and that group is removed, so a day appears once. For example, a shown
					// day with 20 orders and a new page starting on that day with 5 give one group
					// of 25.
					if(compDate==0)
					{
						//合二为一
						ArrayList<OrderInfo> tempArray = mNewOrderTotal.getmOrderArray();
						for(int i=0,size = tempArray.size();i<size;i++)
						{
							mOrderTotal.addOrderArray(tempArray.get(i));
						}
						mNewOrderArray.remove(0);
					}
				}

				// The remaining new groups are appended in the order the server returned them.
				for (int i = 0, size = mNewOrderArray.size(); i < size; i++) {
					this.mOrderTotalArray.add(mNewOrderArray.get(i));
				}
				UpdateView();

			}
		}
	}

	/**
	 * Load-more stays on only while the latest page brought a full mSize (20) orders. mCount
	 * counts orders only and feeds the 80 limit in onLoadMore.
	 */
	private void UpdateView() {
		int toSize = this.mOrderTotalArray.size();
		// prevCount is the order count before this page, or 0 when not loading more, so the
		// difference is the number of orders this update added. With 20 shown, a load-more
		// bringing 15 makes mCount 35, and 35 - 20 = 15 < 20 turns load-more off.
		int prevCount = isMore ? mCount : 0;
		mCount = 0;
		for (int m = 0; m < toSize; m++) {
			OrderTotalInfo cOrder = this.mOrderTotalArray
					.get(m);
			if (cOrder != null && toSize > 0) {
				int tempCount = cOrder.getmOrderArray().size();
				mCount += tempCount;
				// The cursor is taken from the last group only when it has orders; an empty last
				// group keeps the previous mLastOrder.
				if (m == toSize - 1 && tempCount > 0) {
					// 有可能无
					mLastOrder = cOrder.getmOrderArray().get(tempCount - 1)
							.getId();
				}
			}

		}
		// 当数量大于多少的时候才开启加载更多按钮

		if (mCount - prevCount >= mSize) {
			lView.setPullLoadEnable(true);
		} else {
			lView.setPullLoadEnable(false);
		}

		// Because tEmpty is the list's empty view, this shows it only while the adapter has no
		// groups.
		tEmpty.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		int groupCount = mAdapter.getGroupCount();
		// Groups added by this update are expanded here, since user clicks cannot expand them.
		for (int i = 0; i < groupCount; i++) {
			lView.expandGroup(i);
		}
		// Clearing the flag makes the next InitData show the cache without asking the server
		// again.
		StaticData.updateDeal = false;
		Handler transactionHandler = new Handler();
		// The dialog is dismissed 300 ms after the update rather than at once.
		transactionHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DialogProgress.getInstance().unRegistDialogProgress();
			}
		}, 300);
	}
}
