/*
 * Shows one day's transactions for the merchant. The day comes as a yyyyMMdd string in the
 * launching intent's "Date" extra. InitData reads the merchant ids from StaticData and asks
 * TransactionEngine for the first page. The reply comes back through setReslut, which hands a
 * successful result to UpdateView. Pull-to-refresh and load-more both call getDayArray for the
 * same day; they differ only in the isMore flag and in the last order id sent as a paging cursor.
 * UpdateView replaces or appends rows, updates the totals and stores the cursor, then onLoad ends
 * the list's loading state.
 */
package com.ixrirel.boxpay.qpos.controllers.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.ixrirel.boxpay.qpos.views.adapter.DayTransactionAdapter;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;
import com.ixrirel.boxpay.qpos.views.custom.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**交易
 */
public class DayTransactionActivity extends ActivityKFB {
	private DayTransactionActivity mThis = this;
	private MyApplication mApp;
	private TextView tTitle;
	private Button bBack;
	private TextView tEmpty;
	private TextView tAmountTip,tAmount;
	private TextView tCount,tDate;
	private XListView lView;
	private DayTransactionAdapter mAdapter;
	/**
	 * The adapter made in InitData holds this same list. UpdateView changes it in place and then
	 * notifies the adapter, so it must never be reassigned.
	 */
	private ArrayList<OrderInfo> mOrderArray = new ArrayList<OrderInfo>();
	private TransactionEngine mTransactionEngine;
	private String mDate;
	/**
	 * Stays empty, and is sent empty, when StaticData.mMerchantInfo is null; the same holds for
	 * mSellerMp.
	 */
	private String mMerId = "";
	private String mSellerMp = "";
	/**
	 * Page size, sent as text, so 20 goes out as "20".
	 */
	private int mSize = 20;
	
	/**
	 * When true, the next reply is appended to the list; when false, the list is cleared first. It
	 * starts true, so the first request from InitData appends to an empty list, and an empty first
	 * reply shows the toast_55 message.
	 */
	private boolean isMore=true;
	
	/**
	 * Id of the last order received, passed as the cursor on load-more. Refresh sends "" instead
	 * to start from the first page.
	 */
	private String mLastOrder = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.day_transaction_main, R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// Views and data are set up only when CheckMemory returns false; otherwise the screen
		// stays unbound.
		if (!super.CheckMemory()) {
			mDate = this.getIntent().getStringExtra("Date");
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.calendar));
		bBack = (Button) findViewById(R.id.back);
		tAmountTip = (TextView) this.findViewById(R.id.amount_tip);
		tAmount = (TextView) this.findViewById(R.id.amount);
		tCount = (TextView) this.findViewById(R.id.count);
		tDate = (TextView) this.findViewById(R.id.date);
		lView = (XListView) this.findViewById(R.id.list);
		tEmpty = (TextView) this.findViewById(R.id.empty);
		lView.setEmptyView(tEmpty);
		lView.setPullRefreshEnable(true);
		lView.setPullLoadEnable(true);
		lView.setXListViewListener(mListListener);
		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The same result the back key sets.
				mThis.setResult(RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
			}
		});
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row at position 0
				position = position - 1;
				if (position >= 0) {
					// Without a network the detail screen is not opened; only a toast is shown.
					if(!StaticData.HasNet){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
					}else{
						OrderInfo mOrder = mOrderArray.get(position);
						Intent intent = new Intent();
						intent.setClass(mThis,
								OrderInfoActivity.class);
						// The detail screen gets only the order id and presumably loads the order
						// itself.
						intent.putExtra("OrderId", mOrder.getId());
						mThis.startActivityForResult(intent, 2013);
						mThis.overridePendingTransition(R.anim.right_in,
								R.anim.right_out);
					}
				}
			}
		});
	}

	@Override
	protected void InitData() {
		if (StaticData.mMerchantInfo != null) {
			mMerId = StaticData.mMerchantInfo.getMerId();
			mSellerMp = StaticData.mMerchantInfo.getMerMobileNo();
		}
		mTransactionEngine = TransactionEngine.getInstance();
		mAdapter = new DayTransactionAdapter(mThis, mOrderArray);
		lView.setAdapter(mAdapter);
		// Stays hidden until UpdateView receives a non-empty total list.
		tEmpty.setVisibility(View.GONE);
		String s1 = ResourcesUtil.getString(mThis, R.string.toast_17);
		String s2 = ResourcesUtil.getString(mThis, R.string.toast_18);
		tAmountTip.setText(ResourcesUtil.getString(mThis,
				R.string.day_trans_amount)
				+ "(" + ResourcesUtil.getString(mThis, StaticData.resUnitName) + ")");
		tAmount.setText("0.00");
		tCount.setText(s1 + "0" + s2);
		tDate.setText("");
		// With no date, no request is made and the totals keep the zero values set above.
		if (!StringUtil.isNull(mDate)) {
			// The display form changes digits only in layout: yyyyMMdd becomes yyyy-MM-dd, while
			// the request still uses the raw mDate.
			String date = DateUtil.StringToFormat(mDate, "yyyyMMdd",
					"yyyy-MM-dd");
			tDate.setText(date);
			getDayArray(mDate,mDate,"");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Only transaction-array replies are handled here. The progress dialog below is released
		// for any method.
		if (TransMethods.FUN_TRANSACTION_ARRAY.equals(method)) {
			TransactionArrayResult resultData = (TransactionArrayResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00,
							resultData.getmRetCode())) {
				UpdateView(resultData);
			} else {
				if (resultData != null) {
					SingleToast
							.ShowToast(mThis, resultData.getmMessage());
				} else {
					SingleToast.ShowToast(mThis,
							ResourcesUtil.getString(mThis, R.string.toast_net_error));
				}
				// On success UpdateView calls onLoad itself, so only the failure branch calls it
				// here.
				onLoad();
			}
		}
		// Pairs with registDialogProgress in getDayArray; each request registers the dialog once.
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}
	
	private void onLoad() {
		lView.stopRefresh();
		lView.stopLoadMore();
		// The current time is shown on the list as the last refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
		String str = formatter.format(curDate); 
		lView.setRefreshTime(str);
	}
	
	/** 上拉刷新、下拉加载工具 begin **/
	XListView.IXListViewListener mListListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh reloads the day from the start, and UpdateView will clear the old rows.
			isMore = false;
			getDayArray(mDate,mDate,"");
		}

		@Override
		public void onLoadMore() {
			isMore = true;
			getDayArray(mDate,mDate,mLastOrder);
		}

	};
	/** 上拉刷新、下拉加载工具 end **/
	
	/**获取天交易流水
	 * @param dateStart
	 * @param dateEnd
	 * @param lastOrderId
	 */
	private void getDayArray(String dateStart,String dateEnd,String lastOrderId) {
		// The dialog stays up until setReslut runs.
		DialogProgress.getInstance().registDialogProgress(mThis);
		// The reply is delivered asynchronously to setReslut, not returned here.
		mTransactionEngine.RequestTransactionArray(mCommunicate, kfbHandler,
				dateStart,dateEnd,mSize+"",lastOrderId,mSellerMp,mMerId);
	}
	/**更新交易信息
	 * @param resultData
	 */
	private void UpdateView(TransactionArrayResult resultData) {
		// On a refresh the list is emptied before the new page is added; if the reply has no
		// totals, the list simply stays empty.
		if (!isMore) {
			mOrderArray.clear();
		}
		ArrayList<OrderTotalInfo> mOrderTotalA =resultData.getmOrderTotalArray();
		String s1 = ResourcesUtil.getString(mThis, R.string.toast_17);
		String s2 = ResourcesUtil.getString(mThis, R.string.toast_18);
		// Only the first OrderTotalInfo is read. Its count and amount replace the header values on
		// every page rather than adding to them.
		if(mOrderTotalA!=null&&mOrderTotalA.size()>0){
			OrderTotalInfo mOrderTotalInfo = mOrderTotalA.get(0);
			if(mOrderTotalInfo!=null){
				String sCount = mOrderTotalInfo.getmTotalCount();
				String sNum = mOrderTotalInfo.getmTotalAmount();
				// A missing count shows as 0, and a missing amount below shows as "0.00".
				if(StringUtil.isNull(sCount)){
					tCount.setText(s1 + "0" + s2);
				}else{
					tCount.setText(s1 + sCount + s2);
				}
				if(StringUtil.isNull(sNum)){
					tAmount.setText("0.00");
				}else{
					tAmount.setText(sNum);
				}
				ArrayList<OrderInfo> tempOrder = mOrderTotalInfo.getmOrderArray();
				if(tempOrder!=null){
					int size = tempOrder.size();
					for (int i = 0; i < size; i++) {
						mOrderArray.add(tempOrder.get(i));
					}
					if(size>0){
						// The next load-more continues after this id. An empty page leaves the
						// cursor where it was.
						mLastOrder = tempOrder.get(size-1).getId();
					}
				}
			}else{
				tCount.setText(s1 + "0" + s2);
				tAmount.setText("0.00");
			}
			tEmpty.setVisibility(View.VISIBLE);
		}else{
			// An empty reply while loading more means there are no further orders. An empty reply
			// on refresh shows nothing.
			if(isMore){
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_55));
			}
		}
		
		mAdapter.notifyDataSetChanged();
		onLoad();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// -1 equals RESULT_OK, matching the back button in InitView.
			mThis.setResult(-1);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
