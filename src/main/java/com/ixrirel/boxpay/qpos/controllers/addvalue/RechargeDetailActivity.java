/*
 * Shows the details of one recharge order, either a mobile top-up or a QQ recharge, chosen by the
 * "Index" intent extra and fetched from the server by the "OrderId" extra. onCreate reads both
 * extras, then InitView binds the widgets and InitData loads the display strings, sets the title
 * and calls getOrder. getOrder sends an asynchronous request through MerchantEngine. The reply
 * arrives in setReslut, which picks updateView or updateQqView by method id. Both of those fill
 * the shared text views and end in updateStatus. The back key and the back button both finish the
 * screen with RESULT_OK.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.RechargeSql;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetMobileOrderResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetQQRechargeDetailResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

public class RechargeDetailActivity extends ActivityKFB {

	private MyApplication mApp;
	/**
	 * Self reference used as the Context for resources, toasts and dialogs, and as the owner of
	 * kfbHandler for engine callbacks.
	 */
	private RechargeDetailActivity mThis = this;

	private Button bBack;
	private Button bCall;
	
	// 标题
	private TextView tTitle;
	// 充值金额
	private TextView tPrice;
	// 充值号码
	private TextView tPhone;
	// 订单号
	private TextView tNo;
	// 充值时间
	private TextView tTime;
	// 充值状态
	private TextView tState;
	
	private TextView tImage;
	
	private TextView tType;
	
	private TextView tMerchandise;
	
	private TextView tValue;
	
	/**
	 * Request code passed to startActivityForResult when goRecharge opens the card-swipe screen.
	 */
	public static final int LOOK_INFO = 2000;
	
	private String mOrderId = null;
	
	/**
	 * 0 requests a mobile order in getOrder, and any other value requests a QQ recharge detail;
	 * only 0 and 1 get a title in InitData.
	 */
	private int mOrderType = 0;
	
	private String mPhone = null;
	
	private String mAmount = null;
	
	private String mDisAmount = null;
	
	private String mQQ = null;
	
	private String mQqAmount = null;
	
	/**
	 * Shared by both order types and shown between sRMB_f and sRMB_s in tValue.
	 */
	private String mFee = null;
	
	private String mProduct = null;

	private MerchantEngine mMerchantEngine;
	
	/**
	 * Filled in InitData before getOrder runs, so they are ready when updateStatus reads them from
	 * the network reply.
	 */
	String sSuccess;
	String sSuccesss;
	String sRevored;
	String sFalse;
	String sWait;
	String sWaits;
	String sWaitss;
	
	/**
	 * Prefix and suffix wrapped around the fee text.
	 */
	String sRMB_f;
	String sRMB_s;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The base-class overload takes the layout, its root view id and the screen mode.
		super.setContentView(R.layout.recharge_detail_main,R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		
		// 向MyApplication中添加当前的Activity
		mApp = MyApplication.getInstance();
		// Registers this screen with the application's activity list.
		mApp.addActivity(mThis);
		
		// Extras are read and the screen is loaded only when CheckMemory returns false; otherwise
		// the views and engine stay unset.
		if (!super.CheckMemory()) {
			// When the extra is missing, the default of 0 selects the mobile-order path.
			mOrderType = getIntent().getIntExtra("Index",0);
			mOrderId = getIntent().getStringExtra("OrderId");
			
			// 初始化界面
			InitView();

			// 初始化数据
			InitData();
		}
		
	}

	@Override
	protected void InitView() {
		// 返回键
		bBack = (Button) findViewById(R.id.back);
		// 呼叫客服
		bCall = (Button) findViewById(R.id.btn_call);
		// 标题
		tTitle = (TextView) findViewById(R.id.title);
		// 充值金额
		tPrice = (TextView) findViewById(R.id.tv_money);
		// 充值号码
		tPhone = (TextView) findViewById(R.id.tv_phone);
		// 订单号
		tNo = (TextView) findViewById(R.id.tv_no);
		// 充值时间
		tTime = (TextView) findViewById(R.id.tv_time);
		// 充值状态
		tState = (TextView) findViewById(R.id.tv_state);
		
		tImage = (TextView) findViewById(R.id.image);
		
		tType = (TextView) findViewById(R.id.tv_type);
		
		tMerchandise = (TextView) findViewById(R.id.tv_merchandise);
		
		tValue = (TextView) findViewById(R.id.tv_value);
		
		
		// Only back and call get the shared listener here.
		bBack.setOnClickListener(mClickListener);
		bCall.setOnClickListener(mClickListener);
	}
	
	@Override
	protected void InitData() {
		sSuccess = ResourcesUtil.getString(mThis,R.string.recharge_record_success);
		sSuccesss = ResourcesUtil
				.getString(mThis,R.string.recharge_record_successs);
		sRevored = ResourcesUtil.getString(mThis,R.string.recharge_record_revored);
		sFalse = ResourcesUtil.getString(mThis,R.string.recharge_record_false);
		sWait = ResourcesUtil.getString(mThis,R.string.recharge_record_wait);
		sWaits = ResourcesUtil.getString(mThis,R.string.recharge_record_waits);
		sWaitss = ResourcesUtil.getString(mThis,R.string.recharge_record_waitss);
		
		sRMB_f = ResourcesUtil.getString(mThis,R.string.transaction_rmb_f);
		sRMB_s = ResourcesUtil.getString(mThis,R.string.transaction_rmb_s);
		
		TextView tTitle = (TextView) findViewById(R.id.title);
		// For any type other than 0 or 1, the title keeps its layout text.
		if(mOrderType == 0) {
			tTitle.setText(ResourcesUtil.getString(mThis,R.string.recharge_info_title));
		}else if(mOrderType == 1) {
			tTitle.setText(ResourcesUtil.getString(mThis,R.string.recharge_QQ_title));
		}
		
		
		mMerchantEngine = MerchantEngine.getInstance();
		
		// Called last because it needs mMerchantEngine and the strings loaded above.
		getOrder();
	}
	
	private void getOrder() {
		// The progress dialog stays up until setReslut unregisters it.
		DialogProgress.getInstance().registDialogProgress(mThis);
		if(mOrderType == 0) {
			mMerchantEngine.RequestGetMobileOrder(mCommunicate,mThis.kfbHandler, mOrderId);
		}else {
			mMerchantEngine.RequestQQRechargeDetail(mCommunicate,mThis.kfbHandler, mOrderId);
		}
	}
	
	@Override
	public IServiceData setReslut(String methodId, IServiceData serviceData) {
		// Runs first, so the dialog closes on success, on failure and for method ids that are not
		// handled.
		DialogProgress.getInstance().unRegistDialogProgress();
		if (TransMethods.FUN_TELEPHONE_ORDER_DETAIL.equals(methodId)) {
			GetMobileOrderResult resultData = (GetMobileOrderResult) serviceData;
			// Only a ret code equal to NET_00 fills the view. A non-null reply with any other code
			// shows the server message, and a null reply shows the generic network error.
			if (resultData != null&& StringUtil.isEqual(TransMethods.NET_00,resultData.getmRetCode())) {
				updateView(resultData);
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, ResourcesUtil
						.getString(mThis,R.string.toast_net_error));
			}
		}else if(TransMethods.FUN_QQ_RECHARGE_DETAIL.equals(methodId)) {
			GetQQRechargeDetailResult resultData = (GetQQRechargeDetailResult) serviceData;
			if (resultData != null&& StringUtil.isEqual(TransMethods.NET_00,resultData.getmRetCode())) {
				updateQqView(resultData);
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, ResourcesUtil
						.getString(mThis,R.string.toast_net_error));
			}
		}
		// Always returns null; the result is consumed here.
		return null;
	}
	
	private void updateQqView(GetQQRechargeDetailResult resultData) {
		mQQ = resultData.getmQQ();
		mQqAmount = resultData.getmOrderAmount();
		mFee = resultData.getmOrderFee();
		mProduct = resultData.getmProduct();
		
		// For a fee string of "2.00", the text is sRMB_f + "2.00" + sRMB_s.
		StringBuffer sf = new StringBuffer();
		sf.append(sRMB_f);
		sf.append(mFee);
		sf.append(sRMB_s);
		
		tValue.setText(sf.toString());
		tMerchandise.setText(ResourcesUtil.getString(mThis,R.string.recharge_info_qb));
		tType.setText(ResourcesUtil.getString(mThis,R.string.recharge_info_qqnum));
		tPhone.setText(mQQ);
		tNo.setText(resultData.getmOrderId());
		// The amount string is shown as received, with only a yuan sign in front.
		tPrice.setText("￥" + mQqAmount);
		updateStatus(resultData.getmOrderStatus(),resultData.getmOrderDate());
	}
	
	private void updateView(GetMobileOrderResult resultData) {
		mPhone = resultData.getmPhone();
		mAmount = resultData.getmOrderAmount();
		// Both fields take the order amount, and goRecharge passes them on as separate "Amount"
		// and "DisAmount" extras.
		mDisAmount = resultData.getmOrderAmount();
		mFee = resultData.getmOrderFee();
		
		tNo.setText(resultData.getmOrderId());
		tMerchandise.setText(ResourcesUtil.getString(mThis,R.string.recharge_info_recharge));
		tType.setText(ResourcesUtil.getString(mThis,R.string.recharge_info_phone));
		tPrice.setText("￥" + mAmount);
		tPhone.setText(mPhone);
		
		StringBuffer sf = new StringBuffer();
		sf.append(sRMB_f);
		sf.append(mFee);
		sf.append(sRMB_s);
		
		tValue.setText(sf.toString());
		
		updateStatus(resultData.getmOrderStatus(),resultData.getmOrderDate());
	}
	
	/**
	 * Matches exact four-character codes in order. Any code not listed falls to the last branch,
	 * which shows sFalse and the failure icon.
	 */
	private void updateStatus(String status,String date) {
		// 充值成功
		if (StringUtil.isEqual(status, "0004")) {
			tState.setText(sSuccess);
			tImage
					.setBackgroundResource(R.drawable.success51x51);
			// 转账中
		} else if (StringUtil.isEqual(status, "0006")) {
			tState.setText(sSuccesss);
			tImage.setBackgroundResource(R.drawable.wait51x51);
			// 待转账
		} else if (StringUtil.isEqual(status, "0001")) {
			tState.setText(sWait);
			tImage.setBackgroundResource(R.drawable.wait51x51);
			// 待充值
		} else if (StringUtil.isEqual(status, "0002")) {
			tState.setText(sWaits);
			tImage.setBackgroundResource(R.drawable.wait51x51);
			// 充值中
		} else if (StringUtil.isEqual(status, "0003")) {
			tState.setText(sWaitss);
			tImage.setBackgroundResource(R.drawable.wait51x51);
			// 待退款
			} else if (StringUtil.isEqual(status, "0007")) {
			tState.setText(sRevored);
			tImage.setBackgroundResource(R.drawable.wait51x51);
		} else {
			tState.setText(sFalse);
			tImage
					.setBackgroundResource(R.drawable.false51x51);
		}
		// The server date is parsed as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm.
		tTime.setText(DateUtil.StringToFormat(date,"yyyyMMddHHmmss","yyyy-MM-dd HH:mm"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is consumed here so it goes through goBack with its result and animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * One listener serves all buttons, and each button is dispatched by its view id.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.back:
				goBack();
				break;
			case R.id.btn_recharge:
				goRecharge();
				break;
			case R.id.btn_call:
				showCall();
				break;
			default:
				break;
			}
		}
	};
	
	protected void showCall() {
		AppEngine.CallCustomService(mThis);
	}
	
	private void goRecharge() {
		// Stores the order id and phone through MerchantEngine.addPhone before the card-swipe
		// screen opens.
		RechargeSql mSql = new RechargeSql(1,mOrderId,mPhone,"");
		mMerchantEngine.addPhone(mThis,mSql);
		Intent intent = new Intent();
		intent.setClass(mThis, RechargeSwipCardActivity.class);
		// Index 1 together with the order id, amounts and phone are the extras the card-swipe
		// screen receives.
		intent.putExtra("Index", 1);
		intent.putExtra("Amount", mAmount);
		intent.putExtra("DisAmount", mDisAmount);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("mPhone", mPhone);
		mThis.startActivityForResult(intent,LOOK_INFO);
		mThis.overridePendingTransition(R.anim.right_in,R.anim.right_out);
	}
	
	private void goBack() {
		// Set before finish so the calling screen receives RESULT_OK.
		mThis.setResult(RESULT_OK);
		mThis.finish();
		// Called right after finish to replace the default exit transition with the left slide
		// animations.
		mThis.overridePendingTransition(R.anim.left_in,R.anim.left_out);
	}

	
}
