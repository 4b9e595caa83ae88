/*
 * Shows the receipt for a completed or cancelled payment: merchant name, serial number, order id,
 * device number, formatted card number, date, amount and an optional signature image. onCreate
 * reads the "Cancle" flag, the order id and the OrderDetail from the intent. InitView wires the
 * three buttons, and InitData takes the merchant name and mobile number from the global merchant
 * info before filling the views. Without the cancel flag, the send button opens a SendDialog whose
 * Ok callback asks the account engine to send the order by SMS or e-mail, and the engine's reply
 * returns through setReslut. With the flag, the send button and the back key both return to the
 * tab screen on its transaction tab.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.EmailSendResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.SmsSendResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.BusinessType;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.transaction.TransactionEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.transaction.SendDialog;
import com.ixrirel.boxpay.qpos.controllers.transaction.SendInterface;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

public class PaySucessActivity extends ActivityKFB {

	private PaySucessActivity mThis = this;

	private MyApplication mApp;

	private AccountEngine mAccountEngine;

	private ConsumeEngine mConsumeEngine;

	private ImageView tSign;

	private Button bBack, bSend, bGps;

	private TextView tName, tMerId, tSeralNo, tKsn, tCard, tDate, tAmount;

	private SendDialog mDialog;

	private String mOrderId = "";

	private OrderDetail mOrderDetail = null;

	/**
	 * Merchant mobile number from the global merchant info, passed as the sender when an SMS is
	 * requested; it stays empty when no merchant info is loaded.
	 */
	private String mSellerMp = "";

	/**
	 * Display name: the merchant's alternate name, or the plain merchant name when the alternate
	 * is null or empty.
	 */
	private String mMerName = "";

	/**
	 * Set from the "Cancle" extra. It hides the back button, relabels the send button as "back"
	 * and makes it return home instead of sending.
	 */
	private boolean isCancle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_sucess_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// 检查内存被回收
		if (!super.CheckMemory()) {
			// 接收参数
			isCancle = getIntent().getBooleanExtra("Cancle", false);
			mOrderId = this.getIntent().getStringExtra("OrderId");
			mOrderDetail = (OrderDetail) this.getIntent().getSerializableExtra("OrderDetail");
			// 初始化组件
			InitView();
			// 初始化数据
			InitData();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB#InitView()
	 */
	@Override
	protected void InitView() {
		bBack = (Button) findViewById(R.id.back);
		bGps = (Button) findViewById(R.id.gps);
		bSend = (Button) findViewById(R.id.send);
		tName = (TextView) findViewById(R.id.name);
		tMerId = (TextView) findViewById(R.id.mer_id);
		tSeralNo = (TextView) findViewById(R.id.seral_no);
		tKsn = (TextView) findViewById(R.id.swip_no);
		tCard = (TextView) findViewById(R.id.card_no);
		tDate = (TextView) findViewById(R.id.date);
		tAmount = (TextView) findViewById(R.id.amount);
		tSign = (ImageView) findViewById(R.id.sign);
		bBack.setOnClickListener(mListener);
		bGps.setOnClickListener(mListener);
		bSend.setOnClickListener(mListener);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB#InitData()
	 */
	@Override
	protected void InitData() {
		mConsumeEngine = ConsumeEngine.getInstance();
		mAccountEngine = AccountEngine.getInstance();
		if (StaticData.mMerchantInfo != null) {
			mSellerMp = StaticData.mMerchantInfo.getMerMobileNo();
			mMerName = StaticData.mMerchantInfo.getMerAnotherName();
			if (StringUtil.isNull(mMerName)) {
				mMerName = StaticData.mMerchantInfo.getMerName();
			}
		}
		// 更新界面
		UpdateView(mOrderDetail);

	}

	/**
	 * Request code handed to TransactionEngine.checkMap along with the order detail when the
	 * location button is tapped.
	 */
	public static final int LOOK_MAP = 2001;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB#setReslut(java.lang.
	 * String, com.ixrirel.boxpay.model.base.spec.communication.IServiceData)
	 */
	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// The progress dialog opened by SendSms is closed first, for every reply, including
		// replies for methods not handled below.
		DialogProgress.getInstance().unRegistDialogProgress();
		if (TransMethods.FUN_SEND_MESSAGE.equals(method)) {// 发送短信
			// Re-enables the send button that SendOrder disabled, whatever the outcome.
			bSend.setClickable(true);
			SmsSendResult resultData = (SmsSendResult) data;
			// Success requires the return code to equal NET_00; the send dialog is then closed and
			// a success toast shown. Any other non-null reply shows the server's message and
			// leaves the dialog open for another try, and a null reply shows a generic failure
			// toast.
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				// 关闭
				if (mDialog != null) {
					mDialog.dismiss();
				}
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_20));
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_19));
			}
		} else if (TransMethods.FUN_SEND_EMAIL.equals(method)) {// 发送邮件
			bSend.setClickable(true);
			EmailSendResult resultData = (EmailSendResult) data;
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				// 关闭
				if (mDialog != null) {
					mDialog.dismiss();
				}
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.send_email_success));
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_19));
			}
		}
		// The return value is always null.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoHome();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				GoHome();
				return;
			case R.id.gps:
				GoMap();
				return;
			case R.id.send:
				// With a cancelled payment, this button acts as a back button, matching the "back"
				// label set in UpdateView.
				if (isCancle) {
					GoHome();
				} else {
					SendOrder();
				}
				return;
			default:
				return;
			}
		}
	};

	SendInterface mSendInterface = new SendInterface() {

		@Override
		public void Cancle() {
			// Cancelling resets the application's start time to 0, re-enables the send button and
			// closes the dialog.
			mApp.setStartTime(0);
			bSend.setClickable(true);
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

		@Override
		public void Ok(String phone) {
			// The entered address is used only when an order id came with the intent; otherwise
			// nothing is requested.
			if (!StringUtil.isNull(mOrderId)) {
				SendSms(phone, mOrderId);
			}
		}

	};

	/**
	 * Sends the order by SMS for a phone number or by e-mail for an address.
	 */
	private void SendSms(String phone, String mOrderId) {
		// Each branch that sends also opens the progress dialog, which setReslut closes when the
		// reply arrives. Input that fails the login-name check and has no "@" shows an error
		// toast, and no request is made.
		if (AccountEngine.CheckLoginName(phone)) {
			DialogProgress.getInstance().registDialogProgress(mThis);
			mAccountEngine.RequestSmsSend(mCommunicate, kfbHandler, mThis, mSellerMp,
					BusinessType.SendOrder, mOrderId, phone);
		} else if (phone.contains("@")) {
			DialogProgress.getInstance().registDialogProgress(mThis);
			mAccountEngine.requestEmailSend(mCommunicate, kfbHandler, mThis, phone,
					BusinessType.SendOrder, mOrderId);
		} else {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_num_error));
		}
	}

	/**
	 * Hides the back button when the payment was cancelled. Receipt fields are filled only when an
	 * OrderDetail came with the intent; otherwise the views keep their layout text.
	 */
	private void UpdateView(OrderDetail mOrder) {
		if (isCancle) {
			bBack.setVisibility(View.GONE);
			bSend.setText(ResourcesUtil.getString(mThis, R.string.back));
		}
		if (mOrder != null) {
			tName.setText(mMerName);
			String mRpid = mOrder.getSerialNo();
			int length;
			// Serial numbers longer than 10 characters are shown from index 10 on, so a
			// 16-character serial shows its last 6. Shorter ones are shown whole, and null or
			// empty ones as blank.
			if (!StringUtil.isNull(mRpid) && (length = mRpid.length()) > 10) {
				tSeralNo.setText(mRpid.substring(10, length));
			} else if (!StringUtil.isNull(mRpid)) {
				tSeralNo.setText(mRpid);
			} else {
				tSeralNo.setText("");
			}
			// The mer_id view shows the order id, not a merchant id.
			tMerId.setText(mOrderId);
			tKsn.setText(mOrder.getMerSNNo());
			tCard.setText(mConsumeEngine.standardCardNo(mOrder.getBankCardNo()));
			tDate.setText(mOrder.getOrderDate());
			String nameP = getResources().getString(StaticData.resUnitNameP);
			String nameN = getResources().getString(StaticData.resUnitNameN);
			// A non-zero global currency shows the foreign-currency amount, and zero shows the
			// total fee; either is formatted by the consume engine and wrapped between the unit
			// prefix and suffix strings.
			if (StaticData.currency != 0) {
				tAmount
						.setText(nameP + mConsumeEngine.standardAmount(mOrder.getForeignCurAmount()) + nameN);
			} else {
				tAmount.setText(nameP + mConsumeEngine.standardAmount(mOrder.getTotalFee()) + nameN);
			}
			UpdateImage();
		}
	}

	private void UpdateImage() {
		// 签名
		byte[] mSignByte = getIntent().getByteArrayExtra("SIGN");
		// 判断
		if (mSignByte != null && mSignByte.length > 0) {
			// The signature comes from the "SIGN" byte extra. Only when bytes are present is the
			// image view resized to 350 by 160, scaled through the screen adaptation helpers, and
			// the decoded bitmap shown.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ScreenAdaptationS.getloacHorizontalpx(350), ScreenAdaptationS.getloacVerticalpx(160));
			tSign.setLayoutParams(params);
			Bitmap sign = BitmapFactory.decodeByteArray(mSignByte, 0, mSignByte.length);
			tSign.setImageBitmap(sign);
		}
	}

	private void SendOrder() {
		// Stays disabled until the dialog is cancelled or a send reply arrives, so repeated taps
		// cannot open more dialogs.
		bSend.setClickable(false);
		mDialog = new SendDialog(mThis, mSendInterface, R.style.activity_dialog);
		// A touch outside the dialog will not close it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	private void GoHome() {
		Intent intent = new Intent();
		// A cancelled payment opens the tab screen with Index 1, its transaction tab; otherwise no
		// index is passed and the consume tab opens.
		intent.setClass(mThis, TabActivityKFB.class);
		if (isCancle) {
			intent.putExtra("Index", 1);
		}
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	private void GoMap() {
		TransactionEngine.checkMap(mThis, mOrderDetail, LOOK_MAP);
	}
}
