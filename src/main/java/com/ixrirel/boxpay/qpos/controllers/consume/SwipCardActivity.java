/*
 * Drives one card read on a QPOS reader and turns it into a consume request or, when the Cancle
 * extra is true, a revoke request, then routes the server reply to the signature screen, the error
 * screen or a reversal. onCreate runs initIntent, InitView and InitData in that order. onResume
 * then adds the card view, and once a reader is plugged in or Bluetooth is configured, OpenAndSwip
 * starts a HandlerThread whose MyHandler receives the reader's numbered messages. Message 1 runs a
 * location lookup on a second thread, which posts message 7 to build the request, and the reply
 * arrives in setReslut. Timers, the handler and the navigation methods share the isFinish flag so
 * that only the first outcome leaves the screen, and isSubmiting stops reader plug events from
 * interrupting a request.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.location.IMyLocation;
import com.ixrirel.boxpay.model.base.pub.location.MyLocation;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ReverseTransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.RevokeTransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.TransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.cswiper.Qpos2_1Manager;
import com.ixrirel.boxpay.model.base.spec.enums.BankCardType;
import com.ixrirel.boxpay.model.base.spec.enums.CardType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.enums.SignType;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.transaction.SendInterface;
import com.ixrirel.boxpay.qpos.views.custom.MDialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.QposCardView;

import zenmeza.qpos.Controller.StatusListener;
import zenmeza.qpos.PosBlueTooth.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * 刷卡界面
 */

public class SwipCardActivity extends ActivityKFB {

	/**
	 * Reference to the activity that inner classes and timer tasks use as the Context and for
	 * runOnUiThread.
	 */
	private SwipCardActivity mThis = this;
	/**
	 * Last plug state reported by onPlug; together with isBluetooth it decides whether InitCard
	 * and the wrong-PIN dialog start a read.
	 */
	private boolean isPlugin = false;
	/**
	 * Copied from lQMain's layout params in InitData and passed with mHeight to the QposCardView
	 * created in InitCard.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Comes from the Amount extra and is reformatted by standardAmount in InitData; it is shown on
	 * screen and sent to the reader and the consume request.
	 */
	private String mAmount = null;
	/**
	 * Sent instead of mAmount as the consume amount when StaticData.currency is non-zero;
	 * doTradeEx also receives it.
	 */
	private String mRMB = null;
	private String foreignCurOrderId = null;
	/**
	 * Reversal attempt counter; setReslut sets it to 1 before the first reversal and raises it
	 * before each retry.
	 */
	private int mRevCount = 0;
	/**
	 * Set once an outcome starts leaving the screen or the activity is destroyed; the timeout
	 * task, MyHandler and the Go methods check it, so later events do nothing.
	 */
	private boolean isFinish = false;
	/**
	 * True when the Cancle extra asks to revoke mOrderId instead of making a new consume.
	 */
	private boolean isCancle = false;
	/**
	 * Holds the OrderId extra for a revoke; SubmitConsume overwrites it with a new id, which the
	 * reversal requests then use.
	 */
	private String mOrderId = "";
	private OrderDetail mOrderDetail = null;
	/**
	 * Merchant serial taken from StaticData.mMerchantInfo and passed to getCardId; it stays null
	 * if no merchant info is loaded.
	 */
	private String merKsn = null;
	/**
	 * Replaced each time a HandlerThread is started in OpenAndSwip or Submit, so new posts always
	 * go to the newest thread.
	 */
	MyHandler mHandler = null;
	private String mMerId = null;;
	/**
	 * Built in message 7 from the card KSN and PIN data; the reversal requests reuse it.
	 */
	private String mMerSNNo = null;
	private SignType mSignType = SignType.MD5;
	private CardType mCardType = CardType.Stripe;
	/**
	 * Last coordinates read; they keep their earlier values once address is non-empty, because
	 * mRunnable then skips the location read.
	 */
	private double GpsLon = 0.0D;

	private double GpsLit = 0.0D;
	private String address = null;
	/**
	 * String forms of the coordinates; they are sent with the consume and copied into the
	 * OrderDetail for SignActivity.
	 */
	private String sGpsLon;
	private String sGpsLit;

	/**
	 * True from Submit until a reply, dialog or navigation clears it; while it is set, onPlug
	 * ignores plug and unplug events.
	 */
	private boolean isSubmiting = false;
	/**
	 * Chosen by getSwiper: true when a stored device has status "1", with its address kept in
	 * mAddress.
	 */
	private boolean isBluetooth = false;
	private String mAddress = null;
	private Button bBack;
	private TextView tTitle;
	private TextView tAmountTitle;
	private TextView tAmount;
	private RelativeLayout lQMain;
	
	private MyApplication mApp;
	private ConsumeEngine mConsumeEngine;
	private Qpos2_1Manager mSwiperDevice;
	private MerchantEngine mMerchantEngine;

	private QposCardView mSwipView;
	private SwipFialDialog mDialog;
	private IMyLocation myLocation;
	private Timer TimeOut = null;
	/**
	 * Every HandlerThread started here is added so that onDestroy can quit them all; the list is
	 * synchronized because timer, UI and handler threads all touch it.
	 */
	private final List<HandlerThread> mHandlerThreads = Collections
			.synchronizedList(new ArrayList<HandlerThread>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swip_card_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// 检验内存
		if (!super.CheckMemory()) {
			// Order matters: InitView reads the isCancle set by initIntent, and InitData needs
			// both mConsumeEngine and lQMain.
			this.initIntent();
			this.InitView();
			this.InitData();
		}
	}

	@Override
	protected void InitView() {
		bBack = (Button) findViewById(R.id.back);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(
				ResourcesUtil.getString(mThis, R.string.please_swip));
		tAmountTitle = (TextView) findViewById(R.id.consume_title);
		tAmount = (TextView) findViewById(R.id.consume_num);
		lQMain = (RelativeLayout) findViewById(R.id.layout_q);
		// isCancle is already set by initIntent, so revoke screens get the reversal amount title.
		if (isCancle) {
			tAmountTitle.setText(ResourcesUtil.getString(mThis,
					R.string.reverse_amount));
		}
		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back to RevokeActivity for a revoke, or to the home tab otherwise, and
				// finishes this screen.
				GoTabActivity(true);
			}
		});
	}

	@Override
	protected void InitData() {
		this.myLocation = MyLocation.getLocationInstance(getApplicationContext());
		myLocation.startRequestLocation();
		// The formatted value replaces the raw extra, so the display, the reader and the request
		// all use the same amount.
		this.mAmount = this.mConsumeEngine.standardAmount(this.mAmount);
		String nameP = getResources().getString(StaticData.resUnitNameP);
		String nameN = getResources().getString(StaticData.resUnitNameN);
		tAmount.setText(nameP + mAmount + nameN);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lQMain
				.getLayoutParams();
		mWidth = params.width;
		mHeight = params.height;
		// Overall limit of 180000 ms (three minutes): if nothing has set isFinish by then, the
		// failure dialog opens on the UI thread.
		TimeOut = new Timer();
		TimeOut.schedule(new TimerTask() {

			@Override
			public void run() {
				if (!isFinish) {
					mThis.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							GoSwipFial();
						}
					});
				}
			}
		}, 180000);
	}

	/**
	 * 操作逻辑
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// InitCard sets mSwipView, so later resumes do not add a second card view.
		if (this.mSwipView == null) {
			this.InitCard();
		}
	}

	@Override
	protected void onDestroy() {
		// Set first so that timer tasks and queued handler messages firing during teardown do
		// nothing.
		this.isFinish = true;
		// After a restart (CheckMemory) neither the reader nor the timer was set up.
		if (this.mSwiperDevice == null) {
			super.onDestroy();
			return;
		}
		// Closes the link that matches the mode chosen in getSwiper, then detaches the listener
		// and releases the manager.
		if (this.isBluetooth)
			this.mSwiperDevice.closeBT();
		else {
			this.mSwiperDevice.close();
		}
		mSwiperDevice.cancleListener();
		mSwiperDevice.Destory();
		// Iterating a synchronizedList needs its lock held; quitting each looper drops work still
		// queued on it.
		synchronized (mHandlerThreads) {
			for (HandlerThread t : mHandlerThreads) {
				t.quit();
			}
		}
		TimeOut.cancel();
		super.onDestroy();
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Closes the progress dialog that Submit opened, before any branch runs.
		MDialogProgress.getInstance().unRegistDialogProgress();
		if (TransMethods.FUN_TRANSACTION.equals(method)) {
			TransactionResult resultData = (TransactionResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00,
							resultData.getmRetCode())) {
				// Return code NET_00 means success, and the reply opens the signature screen.
				this.GoSignActivity(resultData);
			} else if (resultData != null) {
				// Code 200021 and NET_13 keep the user on this screen with a dialog that clears
				// isSubmiting; only the NET_13 dialog restarts the read.
				if (StringUtil.isEqual("200021", resultData.getmRetCode())) {
					//判断卡是否正确
					showDialog(resultData.getmMessage());
				} else if (StringUtil.isEqual(
						TransMethods.NET_13,
						resultData.getmRetCode())) {
					//判断卡密码是否正确
					showDialogPwdFall(resultData.getmMessage());
				} else {
					GoConsumeError(ResourcesUtil.getString(mThis,R.string.toast_2),
							resultData.getmMessage());
				}
			} else {
				// 无返回包，直接冲正
				mRevCount = 1;
				// A null consume reply starts the reversal sequence with a count of 1.
				mThis.ReverseConsume();
			}
		} else if (TransMethods.FUN_REVERSE_TRANSACTION.equals(method)) {
			ReverseTransactionResult resultData = (ReverseTransactionResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00,
							resultData.getmRetCode())) {
				// A successful reversal still ends on the error screen, with the reversal titles,
				// and sets StaticData.updateDeal like the other paths that change a deal.
				StaticData.updateDeal = true;
				String title = ResourcesUtil.getString(mThis,R.string.toast_3);				
				String msg = ResourcesUtil.getString(mThis,R.string.toast_4);
				GoConsumeError(title, msg);
			} else if (resultData != null) {
				// 返回包错误，再冲
				if (mRevCount < 3) {
					// Retry trace: failures at counts 1 and 2 send the second and third reversals,
					// and a failure at count 3 shows the error, so at most three reversal requests
					// go out.
					mRevCount++;
					this.ReverseConsume();
				} else {
					String title = ResourcesUtil.getString(mThis,R.string.toast_3);										
					// 冲正失败
					GoConsumeError(title, resultData.getmMessage());
				}

			} else {// 无返回包，再冲
				if (mRevCount < 3) {
					mRevCount++;
					this.ReverseConsume();
				} else {
					// 冲正失败
					String title = ResourcesUtil.getString(mThis,R.string.toast_3);					
					String msg = ResourcesUtil.getString(mThis,R.string.toast_5);
					GoConsumeError(title, msg);
				}
			}
		} else if (TransMethods.FUN_REVOKE_TRANSACTION.equals(method)) {
			// Revoke replies mirror consume replies, except that success also sets updateDeal here
			// and a null reply reverses the revoke.
			RevokeTransactionResult resultData = (RevokeTransactionResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00,
							resultData.getmRetCode())) {
				StaticData.updateDeal = true;
				this.GoSignActivity(resultData);
			} else if (resultData != null) {
				if (StringUtil.isEqual("200021", resultData.getmRetCode())) {
					//判断卡是否正确
					showDialog(resultData.getmMessage());
				} else if (StringUtil.isEqual(
						TransMethods.NET_13,
						resultData.getmRetCode())) {
					//判断卡密码是否正确
					showDialogPwdFall(resultData.getmMessage());
				} else {
					String title = ResourcesUtil.getString(mThis,R.string.toast_6);
					GoConsumeError(title, resultData.getmMessage());
				}

			} else {
				// 无返回包，直接冲正
				mRevCount = 1;
				mThis.ReverseRevoke();
			}
		} else if (TransMethods.FUN_REVERSE_REVOKE_TRANSACTION.equals(method)) {
			// Reversing a revoke follows the same three-attempt rule as the consume reversal, with
			// its own titles and messages.
			ReverseTransactionResult resultData = (ReverseTransactionResult) data;
			if (resultData != null
					&& StringUtil.isEqual(
							TransMethods.NET_00,
							resultData.getmRetCode())) {
				StaticData.updateDeal = true;
				String title = ResourcesUtil.getString(mThis,R.string.toast_7);									
				String msg = ResourcesUtil.getString(mThis,R.string.toast_8);
				GoConsumeError(title, msg);
			} else if (resultData != null) {
				// 返回包错误，再冲
				if (mRevCount < 3) {
					mRevCount++;
					this.ReverseRevoke();
				} else {
					// 冲正失败
					String title = ResourcesUtil.getString(mThis,R.string.toast_7);										
					GoConsumeError(title, resultData.getmMessage());
				}

			} else {// 无返回包，再冲
				if (mRevCount < 3) {
					mRevCount++;
					this.ReverseRevoke();
				} else {
					// 冲正失败
					String title = ResourcesUtil.getString(mThis,R.string.toast_7);										
					String msg = ResourcesUtil.getString(mThis,R.string.toast_9);
					GoConsumeError(title, msg);
				}
			}
		}
		return null;
	}

	/**
	 * 键盘监听事件,返回键作逻辑处理 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While mRunnable2 has hidden the back button during a read, the back key is swallowed;
		// otherwise it acts like the back button.
		if (keyCode == (KeyEvent.KEYCODE_BACK)) {
			if (bBack != null && bBack.getVisibility() == View.GONE) {
				return true;
			}
			GoTabActivity(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the screen's extras and the merchant identity, picks plug-in or Bluetooth mode, and
	 * creates the reader manager with mStatusListener attached.
	 */
	private void initIntent() {
		this.mMerchantEngine = MerchantEngine.getInstance();
		Intent data = this.getIntent();
		this.isCancle = data.getBooleanExtra("Cancle", false);
		this.mAmount = data.getStringExtra("Amount");
		this.mRMB = data.getStringExtra("RMB");
		this.foreignCurOrderId = data.getStringExtra("ForeignCurOrderId");
		this.mOrderId = data.getStringExtra("OrderId");
		this.mOrderDetail = (OrderDetail) data.getSerializableExtra("OrderDetail");
		this.mConsumeEngine = ConsumeEngine.getInstance();
		if (StaticData.mMerchantInfo != null) {
			this.merKsn = StaticData.mMerchantInfo.getMerSNNo();
			this.mMerId = StaticData.mMerchantInfo.getMerId();
		}
		// getSwiper needs the mMerId set just above, and it must run before the manager is built
		// because the constructor takes isBluetooth.
		this.getSwiper();
		this.mSwiperDevice = new Qpos2_1Manager(
				this.mThis.getApplicationContext(), isBluetooth);
		this.mSwiperDevice.setListener(this.mStatusListener);
		if (isBluetooth) {
			// If Bluetooth is off, it is switched on and its version read before the stored
			// address is set.
			if (!this.mSwiperDevice.isBTEnabled()) {
				this.mSwiperDevice.OpenBT();
				this.mSwiperDevice.getBTVersion();
			}
			this.mSwiperDevice.setBluetoothAddress(this.mAddress);
		}
	}

	private void getSwiper() {
		// A missing stored device, or any status other than "1", means a plug-in reader.
		BluetoothSql mDevice = this.mMerchantEngine.GetBlueDecice(this.mThis,
				this.mMerId);
		if (mDevice == null) {
			this.isBluetooth = false;
		} else if (StringUtil.isEqual("1", mDevice.getStatus())) {
			this.isBluetooth = true;
			this.mAddress = mDevice.getAddress();
		} else {
			this.isBluetooth = false;
		}
	}

	/**
	 * The 10 ms timer defers view creation, then moves to the UI thread to add the card view sized
	 * from mWidth and mHeight; a plug-in reader that is not yet plugged waits for onPlug to call
	 * OpenAndSwip.
	 */
	private void InitCard() {
		final Timer TimeR = new Timer();
		TimeR.schedule(new TimerTask() {

			@Override
			public void run() {
				// One-shot timer: it is cancelled from inside its own task so that its thread
				// ends.
				TimeR.cancel();
				mThis.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mSwipView = new QposCardView(mThis, mWidth, mHeight, 0,
								isBluetooth);
						lQMain.addView(mSwipView);
						if (isPlugin || isBluetooth) {
							OpenAndSwip();
						}
					}
				});
			}
		}, 10L);
	}

	/**
	 * Index 1 is set before reading the card, 2 before the PIN step, and 0 when the reader must be
	 * plugged in again.
	 */
	private void setViews(int index) {
		this.mSwipView.setIndexView(index);
	}

	/**
	 * Starts a read by creating a HandlerThread with a MyHandler on it and posting mRunnable2, so
	 * the reader call runs off the UI thread; Bluetooth first waits 500 ms and drops the start if
	 * isFinish is already set.
	 */
	private void OpenAndSwip() {
		if (isBluetooth) {
			final Timer TimeB = new Timer();
			TimeB.schedule(new TimerTask() {

				@Override
				public void run() {
					TimeB.cancel();
					if (!isFinish) {
						mThis.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								setViews(1);
								HandlerThread handlerThread = new HandlerThread(
										"AppView");
								handlerThread.start();
								mHandlerThreads.add(handlerThread);
								mHandler = new MyHandler(handlerThread
										.getLooper());
								mHandler.post(mRunnable2);
							}
						});
					}
				}
			}, 500);
		} else {
			this.setViews(1);
			HandlerThread handlerThread = new HandlerThread("AppView");
			handlerThread.start();
			mHandlerThreads.add(handlerThread);
			mHandler = new MyHandler(handlerThread.getLooper());
			mHandler.post(mRunnable2);
		}
	}

	private void GoTabActivity(boolean stop) {
		Intent intent = new Intent();
		// Revoke flows return to RevokeActivity with the same order so the user can start over;
		// other flows return to the home tab.
		if (isCancle) {
			// 返回到撤销消费界面
			intent.setClass(mThis, RevokeActivity.class);
			intent.putExtra("OrderId", mOrderId);
			intent.putExtra("OrderDetail", mOrderDetail);
		} else {
			// 返回到首页
			intent.setClass(mThis, TabActivityKFB.class);
		}
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	private void GoSwipFial() {
		// Its buttons report to mSendInterface, and setCanceledOnTouchOutside(false) stops outside
		// taps from closing it.
		mDialog = new SwipFialDialog(this.mThis, this.mSendInterface,
				R.style.activity_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Ok leaves the screen like the back button; Cancle only closes the dialog and leaves the read
	 * and timers as they were.
	 */
	SendInterface mSendInterface = new SendInterface() {

		@Override
		public void Ok(String phone) {
			GoTabActivity(true);
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

		@Override
		public void Cancle() {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
	};

	/**
	 * Used on message 3: PosErrorActivity gets Index 1 for a revoke or 0 for a consume, along with
	 * the order and its detail.
	 */
	private void GoKsnFial() {
		Intent intent = new Intent();
		intent.setClass(this.mThis, PosErrorActivity.class);
		if (isCancle) {
			// 撤销消费失败
			intent.putExtra("Index", 1);
		} else {
			intent.putExtra("Index", 0);
		}
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		this.mThis.startActivity(intent);
		this.mThis.finish();
		this.mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Receives the reader manager's numbered messages on the current HandlerThread, not on the UI
	 * thread, so the UI steps are wrapped in runOnUiThread.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once isFinish is set, late reader messages are dropped.
			if (isFinish) {
				return;
			}
			LogOut.E("msg.what:" + msg.what);
			switch (msg.what) {
			case 0:// 插卡
				mThis.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (bBack != null) {
							bBack.setVisibility(View.VISIBLE);
						}
						// Card inserted: the PIN view is set, and mRunnable3 runs on this same
						// handler's thread.
						setViews(2);
						mHandler.post(mRunnable3);
					}
				});
				break;
			case 1:// 获取卡号
				// Card read: Submit moves to a new thread for the location lookup, which later
				// posts message 7.
				Submit();
				break;
			case 2:// 超时
				mThis.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						GoSwipFial();
					}
				});

				break;
			case 3:// 刷卡失败
				mThis.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (bBack != null) {
							bBack.setVisibility(View.VISIBLE);
						}
						// mRunnable2 is removed so a queued read does not start again before
						// PosErrorActivity opens.
						mHandler.removeCallbacks(mRunnable2);
						GoKsnFial();
					}
				});

				break;
			case 4:// 插拔卡
				GoTabActivity(true);
				break;
			case 6:// 超时
				GoSwipFial();
				break;
			case 7:// 刷卡成功，获取GPS
				mThis.runOnUiThread(new Thread() {
					@Override
					public void run() {
						// Only when CardPwd has more than 6 characters: the KSN loses its last 6
						// characters, then "E" and the last 5 characters of CardPwd are appended.
						// Example: a 20-character KSN and a 16-character CardPwd give KSN
						// characters 0 to 13, then "E", then CardPwd characters 11 to 15, 20
						// characters in all. Otherwise mMerSNNo becomes null.
						String mCardPwd = StaticData.CardPwd;
						String mCardId = StaticData.CardKsn;
						if (mCardPwd != null && mCardPwd.length() > 6) {
							int length = mCardPwd.length();
							mMerSNNo = mCardId
									.substring(0, mCardId.length() - 6)
									+ "E"
									+ mCardPwd.substring(length - 5, length);
						} else {
							mMerSNNo = null;
						}
						LogOut.E("mMerSNNo:" + mMerSNNo);

						// A revoke sends the original mOrderId; a consume creates a new id inside
						// SubmitConsume.
						if (isCancle) {
							// 撤销消费
							RevokeConsume(StaticData.CardData, mMerSNNo);
						} else {
							SubmitConsume(StaticData.CardData, mMerSNNo,
									mAmount, mRMB);
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 提交消费
	 */
	private void SubmitConsume(String cardData,String ksn,String amount,String rmb) {
		// A fresh order id is made for each submission and kept in mOrderId, so a reversal and the
		// error screen refer to the same order.
		this.mOrderId = this.mConsumeEngine.CreatOrderId();
		String icInfo = "";
		String cardInfo = "";
		// CardType 1 marks an IC card: icInfo is cardData without its first 28 characters (a
		// 100-character string keeps 72) and cardInfo stays empty; any other value sends the whole
		// string as stripe data.
		if (StaticData.CardType == 1) {
			this.mCardType = CardType.IC;
			if (!StringUtil.isNull(cardData)) {
				icInfo = cardData.substring(28);
			}
		} else {
			this.mCardType = CardType.Stripe;
			cardInfo = cardData;
		}
		String money = amount;
		// A non-zero currency sends the RMB amount instead of the displayed one.
		if(StaticData.currency != 0){
			money = rmb;
		}
		// The GPS strings set by mRunnable and StaticData.CardPwd travel with the request.
		this.mConsumeEngine.requestTransaction(
				this.mThis.mCommunicate,
				this.mThis.kfbHandler,
				this.mSignType,
				"",
				this.mOrderId,
				money,
				ksn,
				cardInfo, "mac", "cardNum",
				BankCardType.Debit, "", StaticData.CardPwd,
				this.sGpsLon, this.sGpsLit, this.mCardType, icInfo, this.foreignCurOrderId);
	}
	
	/**
	 * Splits the card data the same way as SubmitConsume, but keeps the mOrderId from the intent
	 * and sends no amount.
	 */
	private void RevokeConsume(String cardData,String ksn) {
		String icInfo = "";
		String cardInfo = "";
		if (StaticData.CardType == 1) {
			this.mCardType = CardType.IC;
			if (!StringUtil.isNull(cardData)) {
				icInfo = cardData.substring(28);
			}
		} else {
			this.mCardType = CardType.Stripe;
			cardInfo = cardData;
		}
		this.mConsumeEngine.requestRevokeTransaction(
				this.mThis.mCommunicate, this.mThis.kfbHandler,
				this.mSignType, "", this.mOrderId, ksn,
				"cardNum",
				StaticData.CardPwd, cardInfo,
				this.mCardType, icInfo);
	}

	/**
	 * 冲正消费
	 */
	private void ReverseConsume() {
		// Posted to the UI thread; it reverses mOrderId with the same mMerSNNo used in the
		// consume.
		mThis.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mConsumeEngine.requestReverse(mThis.mCommunicate,
						mThis.kfbHandler, mOrderId, mMerSNNo,
						mSignType);
			}
		});
	}
	
	/**
	 * 冲正撤销
	 */
	private void ReverseRevoke()
	  {
	    // Same as ReverseConsume but for a revoke, again with the current mOrderId and mMerSNNo.
	    this.mThis.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mConsumeEngine
			            .requestReverseRevoke(SwipCardActivity.this.mCommunicate, 
			            		SwipCardActivity.this.kfbHandler, SwipCardActivity.this.mOrderId, SwipCardActivity.this.mMerSNNo, 
			            		SwipCardActivity.this.mSignType);
			}});
	  }
	
	/**
	 * 消费成功
	 * 
	 * @param resultData
	 */
	private void GoSignActivity(TransactionResult resultData) {
		// Guarded by isFinish, so a late reply or timer after leaving the screen cannot open a
		// second screen.
		if (this.isFinish) {
			return;
		}
		this.isFinish = true;
		this.isSubmiting = false;
		StaticData.updateDeal = true;
		// The OrderDetail for SignActivity is built from the reply, with no signature yet and the
		// coordinates that were sent with the request.
		OrderDetail mOrder = new OrderDetail();
		mOrder.setMerName(resultData.getmMerName());
		mOrder.setSerialNo(resultData.getmSerialNo());
		mOrder.setMerId(resultData.getmMerId());
		mOrder.setMerSNNo(resultData.getmMerSNNo());
		mOrder.setBankCardNo(resultData.getmBankCardNo());
		mOrder.setOrderDate(resultData.getmOrderDate());
		mOrder.setTotalFee(resultData.getmTotalFee());
		mOrder.setSignaturePic(null);
		mOrder.setGpsLon(this.sGpsLon);
		mOrder.setGpsLit(this.sGpsLit);
		mOrder.setMerType(resultData.getMerType());
		mOrder.setForeignCurAmount(resultData.getForeignCurAmount());//设置外卡消费的外币金额
		mOrder.setForeignCurType(resultData.getForeignCurType());//设置外卡消费的外币币种

		Intent intent = new Intent();
		intent.setClass(this.mThis, SignActivity.class);
		intent.putExtra("OrderDetail", mOrder);
		intent.putExtra("OrderId", resultData.getmOrderId());
		intent.putExtra("isCancle", isCancle);// 撤销消费
		startActivity(intent);
		this.mThis.finish();
		this.mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	/**
	 * 撤销交易成功
	 *
	 */
	private void GoSignActivity(RevokeTransactionResult resultData) {
		// Same steps as the consume version; here the revoke flag travels under the Cancle key.
		if (this.isFinish) {
			return;
		}
		this.isFinish = true;
		this.isSubmiting = false;
		StaticData.updateDeal = true;
		OrderDetail mOrder = new OrderDetail();
		mOrder.setMerName(resultData.getmMerName());
		mOrder.setSerialNo(resultData.getmSerialNo());
		mOrder.setMerId(resultData.getmMerId());
		mOrder.setMerSNNo(resultData.getmMerSNNo());
		mOrder.setBankCardNo(resultData.getmBankCardNo());
		mOrder.setOrderDate(resultData.getmOrderDate());
		mOrder.setTotalFee(resultData.getmTotalFee());
		mOrder.setSignaturePic(null);
		mOrder.setGpsLon(this.sGpsLon);
		mOrder.setGpsLit(this.sGpsLit);
		mOrder.setMerType(resultData.getMerType());
		mOrder.setForeignCurAmount(resultData.getForeignCurAmount());//设置外卡消费的外币金额
		mOrder.setForeignCurType(resultData.getForeignCurType());//设置外卡消费的外币币种

		Intent intent = new Intent();
		intent.setClass(this.mThis, SignActivity.class);
		intent.putExtra("OrderDetail", mOrder);
		intent.putExtra("OrderId", resultData.getmOrderId());
		intent.putExtra("Cancle", isCancle);// 撤销消费

		startActivity(intent);
		this.mThis.finish();
		this.mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	/**
	 * 消费失败
	 * 
	 * @param title
	 * @param msg
	 */
	private void GoConsumeError(String title, String msg) {
		// Clears isSubmiting and passes on the revoke flag, the order id and the order detail.
		if (this.isFinish) {
			return;
		}
		this.isFinish = true;
		this.isSubmiting = false;
		Intent intent = new Intent();
		intent.setClass(this.mThis, TransactionErrorActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("Toast", msg);
		intent.putExtra("Cancle", this.isCancle);
		intent.putExtra("OrderId", this.mOrderId);
		intent.putExtra("OrderDetail", this.mOrderDetail);
		this.mThis.startActivity(intent);
		this.mThis.finish();
		this.mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	private void Submit() {
		// Opens the progress dialog that setReslut later closes; the new mHandler points at this
		// thread, so message 7 is handled here.
		MDialogProgress.getInstance().registDialogProgress(mThis);
		this.isSubmiting = true;
		HandlerThread handlerThread = new HandlerThread("AppMapView");
		handlerThread.start();
		mHandlerThreads.add(handlerThread);
		this.mHandler = new MyHandler(handlerThread.getLooper());
		this.mHandler.post(this.mRunnable);
	}
	
	private StatusListener mStatusListener = new StatusListener() {
		
		@Override
		public void onStatus(int arg0) {
		}
		
		@Override
		public void onSendData(String arg0) {
		}
		
		@Override
		public void onReceiveData(String arg0) {
		}
		
		// Ignored once the screen is finished or while a request is being submitted; plugging in
		// starts a read, and unplugging leaves the screen.
		@Override
		public void onPlug(boolean arg0) {
			isPlugin = arg0;
			if (!isFinish) {
				if (!isSubmiting) {
					if (isPlugin) {
						// 刷卡器已插入，开始刷卡
						OpenAndSwip();
					} else {
						// 刷卡器已拔出，并且不在提交数据，直接结束
						GoTabActivity(false);
					}
				}
			}
		}
		
		@Override
		public void onConnTimeConsuming(long arg0) {
		}
		
		@Override
		public void onCommTimeConsuming(long arg0) {
		}
		
		@Override
		public void RemoteBTDevice(DeviceBean arg0) {
		}
		
		@Override
		public void LocalBTNameChanged(String arg0) {
		}
	};
	
	Runnable mRunnable1 = new Runnable() {

		@Override
		public void run() {
			// 更新密钥
			mSwiperDevice.updateKey(mHandler);
		}
	};

	/**
	 * Hides the back button, which also makes the back key swallowed, then calls getCardId, which
	 * reports back through mHandler.
	 */
	Runnable mRunnable2 = new Runnable() {

		@Override
		public void run() {
			// 等待刷卡
			if (bBack != null) {
				mThis.runOnUiThread(new Thread() {

					@Override
					public void run() {
						bBack.setVisibility(View.GONE);
					}
				});
			}
			mSwiperDevice.getCardId(mHandler, merKsn);
		}
	};

	/**
	 * PIN and trade step, run with both amounts after message 0.
	 */
	Runnable mRunnable3 = new Runnable() {

		@Override
		public void run() {
			// 获取pin
			mSwiperDevice.doTradeEx(mHandler, mAmount,mRMB);
		}
	};

	/**
	 * The GPS address is fetched only when none is cached; if it is still empty, a new location
	 * request starts, but the current coordinates are read anyway.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				String lon = "";
				String lat = "";
				if (StringUtil.isNull(address)) {
					address = myLocation.getGPSAddress();
					if (StringUtil.isNull(address)) {
						myLocation = MyLocation.getLocationInstance( getApplicationContext() );
						myLocation.startRequestLocation();
					}
					GpsLon = myLocation.getLongitude();
					GpsLit = myLocation.getLatitude();
				}

				// The coordinates become strings unless both are Double.MIN_VALUE, in which case
				// empty strings are sent; the initial 0.0 still formats as "0.0".
				if (GpsLon != Double.MIN_VALUE || GpsLit != Double.MIN_VALUE) {
					lon = GpsLon + "";
					lat = GpsLit + "";
				} else {
					lon = "";
					lat = "";
				}
				sGpsLon = lon;
				sGpsLit = lat;
				
				// Message 7 goes to this same handler; if anything above throws, the stack trace
				// is printed and no message is sent.
				Message messaged = mHandler.obtainMessage();
				messaged.what = 7;// 刷卡成功，获取GPS
				mHandler.sendMessage(messaged);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};	
	
	/**
	 * Clears isSubmiting so reader plug events act again; both buttons only close the dialog.
	 */
	private void showDialog(String text) {
		this.isSubmiting = false;
		new AlertDialog.Builder(this.mThis)
                .setTitle(R.string.toast_tip)
                .setMessage(text)
                .setPositiveButton(R.string.toast_ok,
                    new DialogInterface.OnClickListener() {

                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        return;
                      }
                    })
                .setNegativeButton(R.string.toast_cancal,
                    new DialogInterface.OnClickListener() {

                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        return;
                      }
                    }).show();
	}
	
	
	/**
	 * The dialog is not cancelable, so the user must press OK before the read can restart.
	 */
	private void showDialogPwdFall(String text) {
		this.isSubmiting = false;
		
		new AlertDialog.Builder(this.mThis)
				.setTitle(R.string.toast_tip)
				.setMessage(text)
				.setPositiveButton(R.string.toast_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// After a wrong PIN, the read restarts on the existing mHandler if
								// the reader is still plugged or is Bluetooth. Otherwise view 0
								// waits for onPlug.
								if (isPlugin || isBluetooth) {
									setViews(1);
									// 刷卡器已插入，重新开始刷卡
									mHandler.post(mRunnable2);
								} else {
									setViews(0);
								}
							}
						}).setCancelable(false).show();
	}	
}
