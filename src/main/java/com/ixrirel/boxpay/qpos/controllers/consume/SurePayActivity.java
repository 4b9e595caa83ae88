/*
 * Collects a six-digit card PIN on a keypad whose digit labels are shuffled, then submits either a
 * consume or, when the Cancle extra is set, a revoke of an earlier order through ConsumeEngine.
 * Submit hands work to a background HandlerThread that reads GPS data and builds the merchant
 * serial string from StaticData, then switches back to the UI thread to send the request. Results
 * arrive in setReslut. A success moves on to SignActivity, a refused result shows a dialog or
 * TransactionErrorActivity, and a missing result starts up to three reversal requests. Back
 * navigation returns to SwipCardActivity with the extras this screen was opened with.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.location.IMyLocation;
import com.ixrirel.boxpay.model.base.pub.location.MyLocation;
import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ReverseTransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.RevokeTransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.TransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.SignType;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.MDialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * 完成交易，获取输入密码
 */
public class SurePayActivity extends ActivityKFB {

	private SurePayActivity mThis = this;

	private MyApplication mApp;
	private TextView tTitle;
	private Button bBack;

	private TextView tTip;
	/**
	 * Six mask views, one per PIN position; the nth becomes visible when the nth digit is entered
	 * and is hidden again when that digit is removed.
	 */
	private TextView[] lPwd = new TextView[6];
	private Button bOk;
	private Button bDel;
	/**
	 * Ten keypad buttons; RandomDigit gives them shuffled labels, so a button's id does not tell
	 * which digit it enters.
	 */
	private Button[] lBtn = new Button[10];

	// random digit in password
	private StringBuffer sbPwd = null;
	/**
	 * Pool of digit strings that RandomDigit draws from; it is empty again once the shuffle has
	 * run.
	 */
	private ArrayList<String> lDigit = new ArrayList<String>();
	private int size = 10;

	/**
	 * Count of reversal requests sent after a failed call; it is set to 1 before the first one and
	 * capped at 3.
	 */
	private int mRevCount = 0;
	private String sAmount = null;
	private boolean isCancle = false;
	private String mOrderId;
	private OrderDetail mOrderDetail = null;

	/**
	 * Built in MyHandler from StaticData.Ksn, the letter E and StaticData.Factor, and reused by
	 * the reversal requests.
	 */
	private String mMerSNNo = null;

	private SignType mSignType = SignType.MD5;

	private ConsumeEngine mConsumeEngine;

	/**
	 * Filled by mRunnable on the background thread and written as strings into the OrderDetail
	 * passed to SignActivity.
	 */
	private double GpsLon = 0;
	private double GpsLit = 0;
	private IMyLocation myLocation;
	/**
	 * Caches the first non-empty GPS address; once it is set, later submits skip the location
	 * lookup and keep the earlier coordinates.
	 */
	private String address = null;
	MyHandler mHandler = null;

	private boolean isSubmiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sure_pay_main, R.id.layout_main);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		// Extras are read and the screen is built only when CheckMemory returns false; otherwise
		// the views and sbPwd stay unset.
		boolean isChecked = super.CheckMemory();
		if (!isChecked) {
			Intent mIntent = this.getIntent();
			isCancle = mIntent.getBooleanExtra("Cancle", false);
			sAmount = mIntent.getStringExtra("Amount");
			mOrderId = mIntent.getStringExtra("OrderId");
			mOrderDetail = (OrderDetail) mIntent.getSerializableExtra("OrderDetail");

			// InitView shuffles the keypad before InitData creates sbPwd; both run inside
			// onCreate, so no key press can reach addPwd with a null buffer.
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {

		tTitle = (TextView) findViewById(R.id.title);
		bBack = (Button) findViewById(R.id.back);
		tTip = (TextView) findViewById(R.id.tip);

		// The title depends on whether this screen confirms a revoke or a plain consume.
		if (isCancle)
			tTitle.setText(ResourcesUtil.getString(mThis, R.string.sure_pays));
		else
			tTitle.setText(ResourcesUtil.getString(mThis, R.string.sure_pay));

		lPwd[0] = (TextView) findViewById(R.id.pwd1);
		lPwd[1] = (TextView) findViewById(R.id.pwd2);
		lPwd[2] = (TextView) findViewById(R.id.pwd3);
		lPwd[3] = (TextView) findViewById(R.id.pwd4);
		lPwd[4] = (TextView) findViewById(R.id.pwd5);
		lPwd[5] = (TextView) findViewById(R.id.pwd6);
		lBtn[0] = (Button) findViewById(R.id.digit0);
		lBtn[1] = (Button) findViewById(R.id.digit1);
		lBtn[2] = (Button) findViewById(R.id.digit2);
		lBtn[3] = (Button) findViewById(R.id.digit3);
		lBtn[4] = (Button) findViewById(R.id.digit4);
		lBtn[5] = (Button) findViewById(R.id.digit5);
		lBtn[6] = (Button) findViewById(R.id.digit6);
		lBtn[7] = (Button) findViewById(R.id.digit7);
		lBtn[8] = (Button) findViewById(R.id.digit8);
		lBtn[9] = (Button) findViewById(R.id.digit9);
		bOk = (Button) findViewById(R.id.equal);
		bDel = (Button) findViewById(R.id.del);

		bBack.setOnClickListener(mListener);
		bOk.setOnClickListener(mListener);
		bDel.setOnClickListener(mListener);
		for (int i = 0; i < 10; i++)
			lBtn[i].setOnClickListener(mListener);

		setTypeface(); // New Typeface
		RandomDigit(); // random digit
	}

	@Override
	protected void InitData() {
		sbPwd = new StringBuffer();

		// Location updates start here so that a fix may already exist when Submit runs mRunnable.
		myLocation = MyLocation.getLocationInstance(getApplicationContext());
		myLocation.startRequestLocation();
		mConsumeEngine = ConsumeEngine.getInstance();

		// The amount is normalised once here; the tip shows this value and GoSwipCard passes it
		// back.
		sAmount = mConsumeEngine.standardAmount(sAmount);

		int mColor = ResourcesUtil.getColor(mThis, R.color.my_orange);
		if (isCancle) {
			String Date = "";
			// Without an order detail the time stays empty; otherwise the 14-character
			// yyyyMMddHHmmss order date is cut down to its HH:mm:ss time for the revoke tip.
			if (mOrderDetail != null) {
				mOrderDetail.getOrderDate();
				Date = DateUtil.StringToFormat(mOrderDetail.getOrderDate(), "yyyyMMddHHmmss", "HH:mm:ss");
			}
			tTip.setText(mConsumeEngine.makeRevokePayTip(mThis, StaticData.CardNo, sAmount, Date, mColor));
		} else
			tTip.setText(mConsumeEngine.makeSurePayTip(mThis, StaticData.CardNo, sAmount, mColor));
	}

	/*
	 * on Communication callback Function result
	 */
	@Override
	public IServiceData setReslut(String Funcation, IServiceData outObj) {

		// The progress dialog shown by Submit is removed before any branch runs, so reversal
		// retries run without it.
		MDialogProgress.getInstance().unRegistDialogProgress();

		// NET_00 leads to signing, a refused result shows a dialog or the error screen, and a null
		// result is treated as no answer and starts the first reversal.
		if (TransMethods.FUN_TRANSACTION.equals(Funcation)) { // Consume

			TransactionResult mData = (TransactionResult) outObj;

			if (mData != null && StringUtil.isEqual(TransMethods.NET_00, mData.getmRetCode())) {
				GoSignActivity(mData);
			} else if (mData != null) {
				isSubmiting = false;
				// A 200021 code shows a dialog whose buttons only close it, and NET_13 shows one
				// that clears the entered PIN; in both cases the user stays on this screen.
				if (StringUtil.isEqual("200021", mData.getmRetCode()))
					showDialog(mData.getmMessage());
				else if (StringUtil.isEqual(TransMethods.NET_13, mData.getmRetCode()))
					showDialogPwdFall(mData.getmMessage());
				else
					GoConsumeError(ResourcesUtil.getString(mThis, R.string.toast_2), mData.getmMessage());
			} else {
				isSubmiting = true;
				// Starts the attempt count at 1 for the first reversal, which is sent just below.
				mRevCount = 1;
				mThis.ReverseConsume();
			}
		} else if (TransMethods.FUN_REVERSE_TRANSACTION.equals(Funcation)) { // Reverse
																				// Consume

			ReverseTransactionResult mData = (ReverseTransactionResult) outObj;

			// A successful reversal also ends on the error screen, with fixed texts, and sets
			// StaticData.updateDeal.
			if (mData != null && StringUtil.isEqual(TransMethods.NET_00, mData.getmRetCode())) {
				StaticData.updateDeal = true;
				isSubmiting = true;
				String mTitle = ResourcesUtil.getString(mThis, R.string.toast_3);
				String mTip = ResourcesUtil.getString(mThis, R.string.toast_4);
				GoConsumeError(mTitle, mTip);
			} else if (mData != null) {
				// Retry rule: mRevCount starts at 1 and a failed reversal is resent while the
				// count is below 3. Attempts 1, 2 and 3 are sent, and a third failure opens the
				// error screen with the server message.
				if (mRevCount < 3) {
					mRevCount++;
					isSubmiting = true;
					ReverseConsume();
				} else {
					isSubmiting = false;
					String mTitle = ResourcesUtil.getString(mThis, R.string.toast_3);
					GoConsumeError(mTitle, mData.getmMessage());
				}
			} else {
				// A null reversal result follows the same three-attempt limit but shows a fixed
				// message instead of a server one.
				if (mRevCount < 3) {
					mRevCount++;
					isSubmiting = true;
					ReverseConsume();
				} else {
					isSubmiting = false;
					String mTitle = ResourcesUtil.getString(mThis, R.string.toast_3);
					String mTip = ResourcesUtil.getString(mThis, R.string.toast_5);
					GoConsumeError(mTitle, mTip);
				}
			}
		}

		else if (TransMethods.FUN_REVOKE_TRANSACTION.equals(Funcation)) { // Revoke

			RevokeTransactionResult mData = (RevokeTransactionResult) outObj;

			// Handled like the consume branch: success goes to signing, a refusal to a dialog or
			// the error screen, and no result to a reversal of the revoke.
			if (mData != null && StringUtil.isEqual(TransMethods.NET_00, mData.getmRetCode())) {
				StaticData.updateDeal = true;
				isSubmiting = true;
				GoSignActivity(mData);
			} else if (mData != null) {
				isSubmiting = false;
				if (StringUtil.isEqual("200021", mData.getmRetCode()))
					showDialog(mData.getmMessage());
				else if (StringUtil.isEqual(TransMethods.NET_13, mData.getmRetCode()))
					showDialogPwdFall(mData.getmMessage());
				else {
					String mTitle = ResourcesUtil.getString(mThis, R.string.toast_6);
					GoConsumeError(mTitle, mData.getmMessage());
				}
			} else {
				isSubmiting = true;
				mRevCount = 1;
				mThis.ReverseRevoke();
			}
		}

		else if (TransMethods.FUN_REVERSE_REVOKE_TRANSACTION.equals(Funcation)) { // Reverse
																					// revoke

			ReverseTransactionResult mData = (ReverseTransactionResult) outObj;

			// Reversal of a revoke, with the same three-attempt limit as the consume reversal and
			// its own title texts.
			if (mData != null && StringUtil.isEqual(TransMethods.NET_00, mData.getmRetCode())) {
				StaticData.updateDeal = true;
				isSubmiting = true;
				String mTitle = ResourcesUtil.getString(mThis, R.string.toast_7);
				String mTip = ResourcesUtil.getString(mThis, R.string.toast_8);
				GoConsumeError(mTitle, mTip);
			} else if (mData != null) {
				if (mRevCount < 3) {
					mRevCount++;
					isSubmiting = true;
					ReverseRevoke();
				} else {
					isSubmiting = false;
					String mTitle = ResourcesUtil.getString(mThis, R.string.toast_7);
					GoConsumeError(mTitle, mData.getmMessage());
				}
			} else {
				if (mRevCount < 3) {
					mRevCount++;
					isSubmiting = true;
					ReverseRevoke();
				} else {
					isSubmiting = false;
					String mTitle = ResourcesUtil.getString(mThis, R.string.toast_7);
					String mTip = ResourcesUtil.getString(mThis, R.string.toast_9);
					GoConsumeError(mTitle, mTip);
				}
			}

		}

		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		// Back returns to the card swipe screen instead of only closing this one, and true marks
		// the key as handled.
		case KeyEvent.KEYCODE_BACK: {
			GoSwipCard();
			result = true;
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * Each step picks a random index among the digits still in lDigit, labels button i with that
	 * digit and removes it from the pool. Example: at i = 9 the pool has 10 entries and
	 * nextInt(10) may give 3, so button 9 shows 3 and the pool drops to 9 entries. Each digit
	 * lands on exactly one button.
	 */
	private void RandomDigit() {

		for (int i = 0; i < size; i++)
			lDigit.add("" + i);

		SecureRandom mRandom = new SecureRandom();
		for (int i = size - 1; i >= 0; i--) {
			int index = mRandom.nextInt(i + 1);
			String sTemp = lDigit.get(index);
			lBtn[i].setText(sTemp);
			lDigit.remove(index);
		}
	}

	/**
	 * Appends one digit while fewer than six are held. The length before the append is the index
	 * of the mask to show, so with two digits entered the third mask, lPwd[2], appears. A seventh
	 * press only shows a toast.
	 */
	private void addPwd(String sTxt) {

		int size = sbPwd.length();

		if (size < 6) {
			sbPwd.append(sTxt);
			lPwd[size].setVisibility(View.VISIBLE);
		} else
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_1));
	}

	/**
	 * Removes the last digit and hides its mask; an empty buffer is left as it is.
	 */
	private void delPwd() {

		int size = sbPwd.length();

		if (size > 0) {
			sbPwd.delete(size - 1, size);
			lPwd[size - 1].setVisibility(View.GONE);
		}
	}

	/**
	 * Clears every digit from the end backwards and hides each mask, so the keypad is ready for a
	 * new PIN; a null buffer is left alone.
	 */
	private void delPwdAll() {
		if (sbPwd != null) {
			int size = sbPwd.length();
			for (int i = size; i > 0; i--) {
				if (size > 0) {
					sbPwd.delete(i - 1, i);
					lPwd[i - 1].setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Marks a submit as in progress and takes a fresh order id from the engine; later reversals
	 * and the error screen use this mOrderId.
	 */
	private void SubmitConsume(String sTD, String Sn, String Amount) {

		isSubmiting = true;
		mOrderId = mConsumeEngine.CreatOrderId();
	}

	/**
	 * Sends the revoke for mOrderId with the card data sTD, the merchant serial Sn and the entered
	 * digits; the FUN_REVOKE_TRANSACTION branch of setReslut handles revoke results.
	 */
	private void RevokeConsume(String sTD, String Sn) {

		isSubmiting = true;

		mConsumeEngine.requestRevokeTransaction(mThis.mCommunicate, mThis.kfbHandler, mSignType, "", mOrderId, Sn,
				"cardNum", sbPwd.toString(), sTD);
	}

	/**
	 * Posts the reversal to the UI thread, so it can be called from any thread; it reuses mOrderId
	 * and mMerSNNo from the failed request.
	 */
	private void ReverseConsume() {

		mThis.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mConsumeEngine.requestReverse(mThis.mCommunicate, mThis.kfbHandler, mOrderId, mMerSNNo, mSignType);
			}
		});

	}

	private void ReverseRevoke() {

		mThis.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mConsumeEngine.requestReverseRevoke(mCommunicate, mThis.kfbHandler, mOrderId, mMerSNNo, mSignType);
			}
		});
	}

	/**
	 * Copies the fields of the server result into a new OrderDetail, adds the GPS coordinates as
	 * strings with no signature yet, then replaces this screen with SignActivity.
	 */
	private void GoSignActivity(TransactionResult mData) {

		StaticData.updateDeal = true;

		OrderDetail mOrder = new OrderDetail();

		mOrder.setMerName(mData.getmMerName());
		mOrder.setSerialNo(mData.getmSerialNo());
		mOrder.setMerId(mData.getmMerId());
		mOrder.setMerSNNo(mData.getmMerSNNo());
		mOrder.setBankCardNo(mData.getmBankCardNo());
		mOrder.setOrderDate(mData.getmOrderDate());
		mOrder.setTotalFee(mData.getmTotalFee());
		mOrder.setSignaturePic(null);
		mOrder.setGpsLon(GpsLon + "");
		mOrder.setGpsLit(GpsLit + "");

		Intent intent = new Intent();
		intent.setClass(mThis, SignActivity.class);
		intent.putExtra("OrderDetail", mOrder);
		intent.putExtra("OrderId", mData.getmOrderId());
		intent.putExtra("isCancle", isCancle);
		this.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Revoke counterpart of the method above; it builds the same OrderDetail fields from a
	 * RevokeTransactionResult.
	 */
	private void GoSignActivity(RevokeTransactionResult mData) {

		StaticData.updateDeal = true;

		OrderDetail mOrder = new OrderDetail();

		mOrder.setMerName(mData.getmMerName());
		mOrder.setSerialNo(mData.getmSerialNo());
		mOrder.setMerId(mData.getmMerId());
		mOrder.setMerSNNo(mData.getmMerSNNo());
		mOrder.setBankCardNo(mData.getmBankCardNo());
		mOrder.setOrderDate(mData.getmOrderDate());
		mOrder.setTotalFee(mData.getmTotalFee());
		mOrder.setSignaturePic(null);
		mOrder.setGpsLon(GpsLon + "");
		mOrder.setGpsLit(GpsLit + "");

		Intent intent = new Intent();
		intent.setClass(mThis, SignActivity.class);
		intent.putExtra("OrderDetail", mOrder);
		intent.putExtra("OrderId", mData.getmOrderId());
		intent.putExtra("Cancle", isCancle);
		this.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Opens the error screen with the given texts and with the order this screen was opened with,
	 * then finishes this activity so back does not return here.
	 */
	private void GoConsumeError(String Title, String Tip) {
		Intent intent = new Intent();
		intent.setClass(mThis, TransactionErrorActivity.class);
		intent.putExtra("Title", Title);
		intent.putExtra("Toast", Tip);
		intent.putExtra("Cancle", isCancle);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Accepts a buffer holding exactly six digits or none; any other length, or a buffer not yet
	 * created, only shows a toast. When accepted, it shows the progress dialog and starts a new
	 * HandlerThread whose handler runs mRunnable off the UI thread.
	 */
	private void Submit() {

		if (sbPwd == null) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_10));
		} else if ((sbPwd.length() != 6 && sbPwd.length() != 0)) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_10));
		} else {
			MDialogProgress.getInstance().registDialogProgress(mThis);
			HandlerThread mThread = new HandlerThread("AppMapView");
			mThread.start();
			mHandler = new MyHandler(mThread.getLooper());
			mHandler.post(mRunnable);

		}
	}

	/**
	 * Runs on the Submit thread's looper. Message 0, sent by mRunnable, builds mMerSNNo and queues
	 * the revoke or consume on the UI thread, then quits the looper so the thread ends. The UI
	 * work is already queued, so quitting does not cancel it.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public MyHandler() {

		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				mThis.runOnUiThread(new Thread() {
					@Override
					public void run() {
						StringBuffer sn = new StringBuffer();
						sn.append(StaticData.Ksn);
						sn.append("E");
						String ff = StaticData.Factor;
						sn.append(ff);
						mMerSNNo = sn.toString();
						if (isCancle)
							RevokeConsume(StaticData.CardData, mMerSNNo);
						else
							SubmitConsume(StaticData.CardData, mMerSNNo, sAmount);
					}
				});
				getLooper().quit();
			}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Runs on the background thread. When no address is cached it asks for one, restarts location
	 * requests if the address is still empty, and reads the current coordinates; it then sends
	 * message 0 to mHandler on the same thread.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (StringUtil.isNull(address)) {
				address = myLocation.getGPSAddress();
				if (StringUtil.isNull(address)) {
					myLocation = MyLocation.getLocationInstance(getApplicationContext());
					myLocation.startRequestLocation();
				}
				GpsLon = myLocation.getLongitude();
				GpsLit = myLocation.getLatitude();
			}

			if (GpsLon != Double.MIN_VALUE || GpsLit != Double.MIN_VALUE) {
				String mLon = GpsLon + "";
				String mLit = GpsLit + "";
			}

			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	};

	View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Digit keys are told apart by their label, not their id, because RandomDigit shuffled
			// the labels.
			int viewId = v.getId();
			String txt = ((Button) v).getText().toString();

			switch (viewId) {

			// Digit 1
			case R.id.digit1:
				// Digit 2
			case R.id.digit2:
				// Digit 3
			case R.id.digit3:
				// Digit 4
			case R.id.digit4:
				// Digit 5
			case R.id.digit5:
				// Digit 6
			case R.id.digit6:
				// Digit 7
			case R.id.digit7:
				// Digit 8
			case R.id.digit8:
				// Digit 9
			case R.id.digit9:
				// Digit 0
			case R.id.digit0: {
				addPwd(txt);
			}
				break;

			case R.id.del: {
				delPwd();
			}
				break;
			case R.id.equal: {
				Submit();
			}
				break;
			case R.id.back: {
				GoSwipCard();
			}
				break;
			}
		}
	};

	/**
	 * Shows the server message; both buttons only close the dialog, and the entered PIN is kept.
	 */
	private void showDialog(String Content) {
		new AlertDialog.Builder(mThis).setTitle(R.string.toast_tip).setMessage(Content)
				.setPositiveButton(R.string.toast_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(R.string.toast_cancal, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * The dialog cannot be cancelled, so the user must press OK, which clears the whole PIN for a
	 * fresh entry.
	 */
	private void showDialogPwdFall(String Content) {
		new AlertDialog.Builder(mThis).setTitle(R.string.toast_tip).setMessage(Content)
				.setPositiveButton(R.string.toast_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delPwdAll();
					}
				}).setCancelable(false).show();
	}

	/**
	 * Returns to the card swipe screen with the amount, flag, order id and detail it needs to
	 * rebuild, using the left slide animations of a backwards move.
	 */
	private void GoSwipCard() {
		Intent intent = new Intent();
		intent.setClass(mThis, SwipCardActivity.class);
		intent.putExtra("Amount", sAmount);
		intent.putExtra("Cancle", isCancle);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Applies the font asset to the delete and digit buttons; the OK button keeps its default
	 * font.
	 */
	private void setTypeface() {
		Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
		bDel.setTypeface(mTypeface);
		for (int i = 0; i < 10; i++) {
			lBtn[i].setTypeface(mTypeface);
		}
	}

}
