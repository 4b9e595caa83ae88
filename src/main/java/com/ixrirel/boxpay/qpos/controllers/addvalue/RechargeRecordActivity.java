/*
 * Shows a paged list of the merchant's mobile or QQ recharge records, grouped by month, and lets
 * the user switch between the two kinds through a drop-down popup. Every load goes through
 * getRechargeRecord, which sends the page size and, when paging, the id of the last loaded record.
 * The reply comes back in setReslut, which passes a successful result to updateData to be merged
 * into mOrderArray. updateView then recounts the records, sets the paging flag and rebinds the
 * adapter. isQQ, isMore and mLastOrderId are set when a request is sent and are read again when
 * its reply is handled.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRecharge;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRechargeTotal;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetMobileOrderArrayResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetQQRechargeArrayResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.adapter.RechargeRecordAdapter;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;
import com.ixrirel.boxpay.qpos.views.custom.XExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RechargeRecordActivity extends ActivityKFB {

	public static final int LOOK_CALENDAR = 2011;

	private RechargeRecordActivity mThis = this;
	private MyApplication mApp;
	private RechargeRecordAdapter mAdapter;
	private MerchantEngine mMerchantEngine;
	/**
	 * Month groups in display order; each element holds one month's records, and the adapter is
	 * built on this same list.
	 */
	private ArrayList<MobileRechargeTotal> mOrderArray = new ArrayList<MobileRechargeTotal>();//充值记录

	private XExpandableListView lView;
	private TextView tEmpty;
	private Button bSelect;// 选择 交易类型的按钮 背景变化
	/**
	 * Chooses which request getRechargeRecord sends, and updateData casts the reply by this flag,
	 * so it is expected to match the request that produced the reply.
	 */
	private boolean isQQ = false;// QQ充值类型

	private int mSize = 20;// 每页加载个数

	/**
	 * Number of records (not month groups) across mOrderArray, recomputed by updateView;
	 * onLoadMore refuses to page past 80.
	 */
	private int mCount = 0;// 总加载

	/**
	 * Set by getRechargeRecord: true keeps the loaded groups and appends the reply, false clears
	 * them first.
	 */
	private boolean isMore = false;// 加载更多还是刷新

	/**
	 * True while the type popup is open; goCheck and the back key flip it.
	 */
	private boolean ischeck = false;// 弹框选择状态

	/**
	 * Paging cursor: the id of the last record in the last month group, sent only when loading
	 * more.
	 */
	private String mLastOrderId = "";

	private TextView tTitle;

	private Button bBack;

	private PopupWindow mPopupWindow;

	/**
	 * 监听listview刷新和加载更多
	 */
	XExpandableListView.IXListViewListener mListListener = new XExpandableListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			getRechargeRecord(false);
		}

		@Override
		public void onLoadMore() {
			// Paging is capped: once 80 records are loaded (four pages of 20), the load-more
			// gesture only shows a toast.
			if (mCount >= 80) {
				SingleToast.ShowToast(
						mThis,
						ResourcesUtil.getString(mThis,
								R.string.toast_57));
				// No request is sent on this path, so setReslut and onLoad never run; the footer
				// has to be stopped here or it keeps showing as loading.
				lView.stopLoadMore();
			} else {
				getRechargeRecord(true);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_record_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// The views and the first request are set up only when CheckMemory returns false.
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}

	}

	@Override
	protected void InitView() {
		lView = (XExpandableListView) findViewById(R.id.deal_list);
		tEmpty = (TextView) findViewById(R.id.empty);
		tTitle = (TextView) findViewById(R.id.title);
		tEmpty.setVisibility(View.GONE);
		lView.setEmptyView(tEmpty);
		tEmpty.setVisibility(View.GONE);
		bBack = (Button) findViewById(R.id.back);
		bSelect = (Button) findViewById(R.id.btn_select);
		lView.setPullLoadEnable(true);
		lView.setXListViewListener(mListListener);
		bBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		bSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goCheck();

			}
		});
		tTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goCheck();
			}
		});
		lView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so month headers cannot be collapsed;
				// updateView keeps every group expanded.
				return true;
			}
		});
		lView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Opening a detail needs the network, so when StaticData.HasNet is false only a
				// toast is shown.
				if (!StaticData.HasNet) {
					SingleToast.ShowToast(
							mThis,
							ResourcesUtil.getString(mThis,
									R.string.toast_net_error));
				} else {
					goDetail(groupPosition, childPosition);
				}
				return true;
			}
		});
	}

	/**
	 * 下拉菜单的点击事件
	 */
	protected void goCheck() {
		// Open state: restore the down arrow and dismiss the popup. Closed state: show the up
		// arrow and open it. The popup's own buttons call this too, which closes the popup before
		// they reload.
		if (ischeck) {
			bSelect.setBackgroundResource(R.drawable.down80x70);
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}

		} else {
			bSelect.setBackgroundResource(R.drawable.up80x70);
			ShowPopupWindow();
		}
		ischeck = !ischeck;

	}

	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();
		mAdapter = new RechargeRecordAdapter(mThis, mOrderArray);
		lView.setAdapter(mAdapter);
		tEmpty.setVisibility(View.GONE);
		// Paging stays off until a reply shows a full page.
		lView.setPullLoadEnable(false);
		int groupCount = mAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			lView.expandGroup(i);
		}
		getRechargeRecord(false);
	}

	/** 联网回调 **/
	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Both reply types follow the same rule. Return code NET_00 merges the data, and
		// updateView later hides the progress dialog. Any other code shows the server's message,
		// and a null reply shows the network-error toast.
		if (TransMethods.FUN_TELEPHONE_ORDER_ARRAY.equals(method)) {
			GetMobileOrderArrayResult resultData = (GetMobileOrderArrayResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00,
							resultData.getmRetCode())) {
				updateData(resultData);
			} else if (resultData != null) {
				DialogProgress.getInstance().unRegistDialogProgress();
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				DialogProgress.getInstance().unRegistDialogProgress();
				SingleToast.ShowToast(
						mThis,
						ResourcesUtil.getString(mThis,
								R.string.toast_net_error));
			}
		} else if (TransMethods.FUN_QQ_RECHARGE_ARRAY.equals(method)) {
			GetQQRechargeArrayResult resultData = (GetQQRechargeArrayResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00,
							resultData.getmRetCode())) {
				updateData(resultData);
			} else if (resultData != null) {
				DialogProgress.getInstance().unRegistDialogProgress();
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				DialogProgress.getInstance().unRegistDialogProgress();
				SingleToast.ShowToast(
						mThis,
						ResourcesUtil.getString(mThis,
								R.string.toast_net_error));
			}
		}
		// Runs for every reply, so the pull and load-more spinners end whether the call succeeded
		// or not.
		onLoad();
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the popup open, back only closes it; otherwise it leaves the screen.
			if (ischeck) {
				bSelect.setBackgroundResource(R.drawable.down80x70);
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			} else {
				goBack();
			}
			ischeck = !ischeck;
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private void onLoad() {
		lView.stopRefresh();
		lView.stopLoadMore();
		// The current local time, formatted as yyyy-MM-dd HH:mm:ss, becomes the header's
		// last-refresh label.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		lView.setRefreshTime(str);
	}

	/**
	 * 更新数据 1、获取list 2、刷新或加载 更多 判断
	 */
	private void updateData(IServiceData resultData) {
		// The server pages by record, not by month, so a new page can begin in the same month the
		// previous page ended in.
		ArrayList<MobileRechargeTotal> mNewOrderArray = null;
		if (isQQ) {
			mNewOrderArray = ((GetQQRechargeArrayResult) resultData)
					.getmArray();
		} else {
			mNewOrderArray = ((GetMobileOrderArrayResult) resultData)
					.getmArray();
		}
		// A refresh replaces the whole list; load-more keeps the existing groups.
		if (!isMore) {
			mOrderArray.clear();
		}
		// A null or empty reply still goes through updateView, so the count, paging flag and
		// progress dialog are reset.
		if (mNewOrderArray == null) {
			updateView();
		} else {
			int newSize = mNewOrderArray.size();
			int oldSize = mOrderArray.size();
			if (newSize == 0) {
				updateView();
			} else {
				MobileRechargeTotal mNewOrderTotal = mNewOrderArray.get(0);
				String newDate = mNewOrderTotal.getmMonth();
				if (oldSize != 0) {
					MobileRechargeTotal mOrderTotal = mOrderArray.get(oldSize - 1);
					String oldDate = mOrderTotal.getmMonth();
					// If the last loaded group and the first new group share the same yyyyMM
					// month, the new group's records are appended into the existing group and the
					// new group is dropped, so one month never shows two headers.
					if (DateUtil.compare_dateY(newDate, oldDate, "yyyyMM") == 0) {
						ArrayList<MobileRecharge> tempArray = mNewOrderTotal
								.getmRechargeTotal();
						int tempSize = tempArray.size();
						for (int i = 0; i < tempSize; i++) {
							mOrderTotal.addRechargeTotal(tempArray.get(i));
						}
						mNewOrderArray.remove(0);
					}
				}
				int size=mNewOrderArray.size();
				for(int i=0;i<size;i++){
					mOrderArray.add(mNewOrderArray.get(i));
				}
				updateView();
			}
		}
	}

	/** 更新view **/

	private void updateView() {
		// mCount counts records, not month groups. Paging stays on only while the latest page
		// brought a full mSize records.
		int toSize = mOrderArray.size();
		// prevCount is the record total before this reply when loading more, and 0 on refresh.
		// Example: 20 loaded and a page of 20 arrives, so 40-20=20 >= mSize and paging stays on.
		// If the page held 7 records, 27-20=7 and paging turns off.
		int prevCount = isMore ? mCount : 0;
		mCount = 0;
		for (int m = 0; m < toSize; m++) {
			MobileRechargeTotal cOrder = mOrderArray.get(m);
			if (cOrder != null) {
				if (toSize > 0) {
					int tempCount = cOrder.getmRechargeTotal().size();
					mCount = mCount + tempCount;
					// The cursor takes the id of the final record in the final group; if that
					// group is empty, the previous cursor is kept.
					if (m == toSize - 1 && tempCount > 0) {
						mLastOrderId = cOrder.getmRechargeTotal()
								.get(tempCount - 1).getId();
					}
				}
			}
		}
		if (mCount - prevCount >= mSize) {
			lView.setPullLoadEnable(true);
		} else {
			lView.setPullLoadEnable(false);
		}
		tEmpty.setVisibility(View.VISIBLE);
		// Load-more only notifies the current adapter, while a refresh sets a new adapter over the
		// same list.
		if (isMore) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new RechargeRecordAdapter(mThis, mOrderArray);
			lView.setAdapter(mAdapter);
		}
		int groupCount = mAdapter.getGroupCount();// 设置展开
		for (int i = 0; i < groupCount; i++) {
			lView.expandGroup(i);
		}
		StaticData.updateDeal = false;

		// The progress dialog is closed 300 ms after the list is rebuilt rather than at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				DialogProgress.getInstance().unRegistDialogProgress();
			}
		}, 300);

	}

	/** 返回 **/
	private void goBack() {
		// Hands RESULT_OK back to the caller and plays the left-slide transition.
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 下拉弹框
	 */
	protected void ShowPopupWindow() {
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.recharge_popupwindow, null);
		RelativeLayout pLayout = (RelativeLayout) popupWindow
				.findViewById(R.id.layout_main);
		// An alpha of 65 out of 255 leaves the popup's backdrop mostly transparent.
		pLayout.getBackground().setAlpha(65);
		ScreenAdaptationV.SubViewAdaption(pLayout);
		Button bTelRecharge = (Button) popupWindow
				.findViewById(R.id.btn_telRecharge);
		Button bQQRecharge = (Button) popupWindow.findViewById(R.id.btn_qqRecharge);

		bTelRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goCheck runs first, closing the popup and resetting ischeck; then the type flag
				// is set so the refresh requests, and casts, the chosen kind.
				tTitle.setText(R.string.recharge_title);
				goCheck();
				isQQ = false;
				getRechargeRecord(false);
			}
		});
		bQQRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tTitle.setText(R.string.qqRecharge_title);
				goCheck();
				isQQ = true;
				getRechargeRecord(false);
			}
		});
		// 创建一个PopupWindow
		// 第一个参数是要展示的View，第二个参数指定View的宽度，第三个参数指定View的高度
		mPopupWindow = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// 获取显示View的位置，设定其显示位置
		mPopupWindow.showAsDropDown(bBack);
	}

	/**
	 * 获取充值记录
	 */
	private void getRechargeRecord(boolean more){
		// isMore is stored before the request because updateData reads it when the reply arrives.
		// A refresh sends an empty cursor to fetch the first page.
		isMore = more;
		DialogProgress.getInstance().registDialogProgress(mThis);
		if(isQQ){
			mMerchantEngine.RequestQQRechargeArray(mCommunicate, kfbHandler,
					"" + mSize, isMore?mLastOrderId:"");
		}else{
			mMerchantEngine.RequestGetMobileOrderArray(mCommunicate, kfbHandler,
					"" + mSize, isMore?mLastOrderId:"");
		}
	}
	
	/**
	 * 点击item 跳转详情
	 */
	private void goDetail(int group, int child) {
		// The list's group and child positions are used as indexes into mOrderArray and that
		// month's records.
		MobileRecharge mOrder= mOrderArray.get(group)
				.getmRechargeTotal().get(child);
		Intent intent = new Intent();
		intent.setClass(mThis, RechargeDetailActivity.class);
		// The detail screen gets 1 for QQ records and 0 for mobile, plus the record id, and is
		// started with request code 2012.
		intent.putExtra("Index", isQQ?1:0);
		intent.putExtra("OrderId", mOrder.getId());
		mThis.startActivityForResult(intent, 2012);
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

}
