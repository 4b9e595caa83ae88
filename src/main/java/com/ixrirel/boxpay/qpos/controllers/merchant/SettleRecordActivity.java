/*
 * Shows the merchant's settlement records as either a daily or a monthly list in one list view,
 * switched by two tab buttons. Each request goes through MerchantEngine with a date type, a page
 * size and a page number, and shows a progress dialog. The result comes back through setReslut,
 * keyed by method name. There, isDay picks which record list and adapter receive the data.
 * isDayMore and isMonthMore decide whether the new page is appended to the list or replaces it.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.SettleRecord;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.MerchantAccountResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.DateType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.adapter.SettleAdapter;
import com.ixrirel.boxpay.qpos.views.adapter.SettleAdapter2;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;
import com.ixrirel.boxpay.qpos.views.custom.XExpandableListView;
import com.ixrirel.boxpay.qpos.views.custom.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettleRecordActivity extends ActivityKFB implements View.OnClickListener {

	private SettleRecordActivity mThis = this;
	private MyApplication mApp;
	
	private TextView tTitle;
	private Button bBack;
	
	private Button bDay;
	private Button bMonth;
	private LinearLayout layout;
	private XListView lView;
	private TextView mEmpty;
	/**
	 * Selects the target of the next server result: the day list and adapter when true, the month
	 * list and adapter when false.
	 */
	private boolean isDay = true;
	/**
	 * When true, the next day or month result is appended to the existing list instead of clearing
	 * it first.
	 */
	private boolean isDayMore = false;
	private boolean isMonthMore = false;
	
	/**
	 * lRecord holds the day records shown by SettleAdapter, and lRecord2 holds the month records
	 * shown by SettleAdapter2.
	 */
	private ArrayList<SettleRecord> lRecord = new ArrayList<SettleRecord>();
	private ArrayList<SettleRecord> lRecord2 = new ArrayList<SettleRecord>();
	/**
	 * Page numbers start at 1, are reset to 1 by a tab click or a refresh, and are raised by
	 * load-more.
	 */
	private int mDayPage = 1;
	private int mMonthPage = 1;
	/**
	 * Page sizes are sent with each request; mDaySize also caps how many day records load-more
	 * will gather.
	 */
	private int mMonthSize = 12;
	private int mDaySize = 80;
	
	private SettleAdapter mAdapter;
	private SettleAdapter2 mAdapter2;
	
	private MerchantEngine mMerchantEngine;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        
		super.setContentView(R.layout.settle_record_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// When CheckMemory returns true, onCreate returns before the views are bound and before
		// any request is made.
		if (super.CheckMemory()) {
			return;
		}
        InitView();
        InitData();
    }
	
	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.settleRecord_title);
		
		bBack = (Button) findViewById(R.id.back);

		bDay = (Button) findViewById(R.id.btn_day);
		bDay.setText(R.string.settleRecord_bDay);
		bMonth = (Button) findViewById(R.id.btn_month);
		bMonth.setText(R.string.settleRecord_bMonth);
		bDay.setOnClickListener(this);
		bMonth.setOnClickListener(this);
		
		layout = (LinearLayout) findViewById(R.id.layout1);
		lView = (XListView) findViewById(R.id.list);
		mEmpty = (TextView) findViewById(R.id.empty);
		lView.setEmptyView(mEmpty);
		// Pull-to-refresh and load-more are both switched off on the list here.
		lView.setPullRefreshEnable(false);
		lView.setPullLoadEnable(false);
		mEmpty.setVisibility(View.GONE);

		bBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Intent();
				mThis.setResult(RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();
		
        mAdapter = new SettleAdapter(mThis, lRecord);
        mAdapter2 = new SettleAdapter2(mThis, lRecord2);
        // The day adapter is attached first, matching isDay being true and the first request being
        // for day page 1.
        lView.setAdapter(mAdapter);
        mEmpty.setVisibility(View.GONE);
        mDayPage = 1;
        mMonthPage = 1;

		isDay = true;
		getDays(mDayPage);
	}
	
	private void getDays(int page){
		// The progress dialog is registered before each request and unregistered at the end of
		// setReslut.
		DialogProgress.getInstance().registDialogProgress(mThis);		
		mMerchantEngine.requestMerchantAmount(mThis.mCommunicate, mThis.kfbHandler, DateType.Day, mDaySize, page);
	}
	
	private void getMonths(int page){
		DialogProgress.getInstance().registDialogProgress(mThis);		

		mMerchantEngine.requestMerchantAmount(mThis.mCommunicate, mThis.kfbHandler, DateType.Month, mMonthSize, page);
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 boolean returnCode = false;
	       if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
	    	    mThis.setResult(RESULT_OK);
	    	   	mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
	           returnCode = true;
	       } else {
	    	   returnCode = super.onKeyDown(keyCode, event); 
	       }
	       
	       return returnCode;
	 }
	 
	 @Override
	public void onClick(View v) {
		// A tab click resets that tab's page to 1 and clears its append flag, so the reply
		// replaces the list. The notify call runs before the reply arrives, so it only redraws the
		// current contents.
		switch (v.getId()) {
		case R.id.btn_day:
			isDay = true;
			isDayMore = false;
			layout.setBackgroundResource(R.drawable.month720x97);
			mDayPage = 1;
			getDays(mDayPage);
			mAdapter.notifyDataSetChanged();

			break;
		case R.id.btn_month:
			isDay = false;
			isMonthMore = false;
			layout.setBackgroundResource(R.drawable.day720x97);
			mMonthPage = 1;
			getMonths(mMonthPage);
			mAdapter2.notifyDataSetChanged();
			break;
			
		}
	}
	 
	
	 @Override
	 public IServiceData setReslut(String method, IServiceData m) {
		 if (TransMethods.FUN_MERCHANT_ACCOUNT.equals(method)){
			 MerchantAccountResult resultData = (MerchantAccountResult)m;
			 
			 if (null !=resultData && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())){
				if (isDay){
					// For example, a first page replaces lRecord, while a load-more page
					// (isDayMore true) is added after the records already there.
					if(!isDayMore){
						lRecord.clear();
					}
					mEmpty.setVisibility(View.GONE);
					ArrayList<SettleRecord> Records = resultData.getmRecordArray();
					if (null != Records) {
						int len = Records.size();
						for (int i = 0; i < len; i++) {
							lRecord.add(Records.get(i));
						}
					}
					mAdapter.setDay(isDay);
					// The adapter is set again on each reply because the single list view
					// alternates between the day and month adapters.
					lView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}else{
					if (!isMonthMore){
						lRecord2.clear();
					}

					ArrayList<SettleRecord> Records = resultData.getmRecordArray();
					if (null != Records) {
						int len = Records.size();
						for (int i = 0; i < len; i++) {
							lRecord2.add(Records.get(i));
						}
					}
					mAdapter2.setDay(isDay);
					lView.setAdapter(mAdapter2);
					mAdapter2.notifyDataSetChanged();
				}
				
			 }else {
				 // On failure, the toast shows the server's message when a result object exists,
				 // and a fixed resource string otherwise.
				 if (null != resultData){
					 SingleToast.ShowToast(mThis, resultData.getmMessage());
				 }
				 else{
					 SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_31));
				 }
			 }
			 // Runs after success and failure alike, so the refresh and load-more indicators never
			 // stay active.
			 onLoad();
		 }
		 
		 DialogProgress.getInstance().unRegistDialogProgress();
		 
		 return null;
	 }
	 
	  /**
	     * 刷新界面完成后，调用onLoad方法（刷新、加载成功与否都要把一些显示刷新的参数重置）
	     */
		private void onLoad() {		
			lView.stopRefresh();
			lView.stopLoadMore();
			// Stamps the list's refresh time with the current local time in this pattern.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss"); 
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间
			String str = formatter.format(curDate); 
			lView.setRefreshTime(str);			
		}
	  
	/**
	 * Refresh restarts the current tab at page 1 with replacement; load-more sets the append flag
	 * and requests the next page.
	 */
	XExpandableListView.IXListViewListener mListListener = new XExpandableListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if(isDay){
				isDayMore = false;
				mDayPage = 1;
				getDays(mDayPage);
			}else{
				isMonthMore = false;
				mMonthPage = 1;
				getMonths(mMonthPage);
			}
		}

		@Override
		public void onLoadMore() {
			if(isDay){
				isDayMore = true;
				// Day paging stops once lRecord holds mDaySize (80) or more records. For example,
				// a full first page of 80 records gives a toast and no second request.
				if(lRecord.size() >= mDaySize){
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_30));
					lView.stopLoadMore();
				}else{
					mDayPage++;
					getDays(mDayPage);
				}
			}else{
				isMonthMore = true;
				// The month branch has no record cap, so every load-more requests the next page.
				mMonthPage++;
				getMonths(mMonthPage);
			}
		}
	};

	
}
