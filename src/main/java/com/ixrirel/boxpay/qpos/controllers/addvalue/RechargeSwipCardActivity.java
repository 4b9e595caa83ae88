/*
 * Runs the card-reader step of a phone or QQ top-up. It reads the launch extras and uses a stored
 * device record to choose a Bluetooth or wired reader. It opens the reader on a background
 * HandlerThread, and MyHandler turns the numbered messages sent to mHandler into the next step:
 * read card, trade, submit, fail or leave. After a card is read, it looks up the location, derives
 * a serial, submits through MerchantEngine, and setReslut routes the reply to a result screen or a
 * retry dialog. isFinish stops the screen being left twice, isSubmiting stops plug events from
 * interrupting a submission, and a three-minute timer shows the failure dialog if nothing
 * finishes.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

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
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.AddMobilePosResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.QQRechargeResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.cswiper.Qpos2_1Manager;
import com.ixrirel.boxpay.model.base.spec.enums.CardType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.consume.PosErrorActivity;
import com.ixrirel.boxpay.qpos.controllers.consume.SwipFialDialog;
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
 * 充值刷卡界面(手机充值/QB充值)
 */
public class RechargeSwipCardActivity extends ActivityKFB {

	/**
	 * Used by the anonymous listeners, runnables and handlers below, where plain this would mean
	 * the inner object.
	 */
	private RechargeSwipCardActivity mThis = this;
	private MyApplication mApp;

	// 视图
	private Button bBack;// 返回
	private TextView tTitle;// 标题
	private TextView tAmount;// 交易金额
	private RelativeLayout lQMain;// 刷卡器视图容器
	private QposCardView mSwipView;// qpos 视图
	private SwipFialDialog mDialog;// 交易失败提示框

	/**
	 * Set by onPlug and read by InitCard and the password-failure dialog to decide whether the
	 * wired reader can be opened.
	 */
	private boolean isPlugin = false; // 标识QPOS设备插入状态
	private int mWidth = 0, mHeight = 0; // 控件尺寸

	// 数据
	private int mIndex = 0; // 充值类型 ,0、1:手机充值 2、3:QQ充值
	/**
	 * Normalised by standardAmount in InitData, then shown and also passed to doTradeEx as the
	 * trade amount.
	 */
	private String mDisAmount = null; // 交易金额:显示的金额
	private String mAmount = null; // 交易金额:充值金额

	private String mPhone = null; // 手机号
	/**
	 * Filled by mRunnable with the coordinate as text, or an empty string when no fix was found,
	 * before SubmitConsume sends it.
	 */
	private String sGpsLon;
	private String sGpsLit;
	private String mArea = null;// 手机充值区域参数
	private String mMobileType = null;// 手机充值类型参数

	/**
	 * Once true, the timeout timer, the plug listener and MyHandler all ignore further events, and
	 * the result methods will not start a second screen.
	 */
	private boolean isFinish = false; // 表示交易是否完成
	/**
	 * Single-shot timer created in InitData and cancelled in onDestroy.
	 */
	private Timer TimeOut = null; // 刷卡超时定时器

	/**
	 * Sent as the OrderId extra only when mIndex is 1.
	 */
	private String mOrderId = "";// 订单ID

	private IMyLocation mLocation;
	/**
	 * Passed to getCardId when the reader is asked for the card.
	 */
	private String merKsn = null; // 商户刷卡器序列号
	private MerchantEngine mMerchantEngine;
	private ConsumeEngine mConsumeEngine;

	private Qpos2_1Manager mSwiperDevice;
	/**
	 * Replaced each time a new HandlerThread is started, so runnables and dialogs always post to
	 * the most recent one.
	 */
	MyHandler mHandler = null;
	/**
	 * Every HandlerThread started here is kept so onDestroy can quit them all; the list is
	 * synchronized because threads are added from both the UI thread and handler threads.
	 */
	private final List<HandlerThread> mHandlerThreads = Collections
			.synchronizedList(new ArrayList<HandlerThread>());
	private String mMerId = null;// 商戶ID

	/**
	 * Serial sent with the transaction, derived in message 7 from StaticData.CardKsn and
	 * StaticData.CardPwd.
	 */
	private String mMerSNNo = null;
	private CardType mCardType = CardType.Stripe;// 卡类型
	/**
	 * Double.MIN_VALUE in both coordinates is read by mRunnable as no location.
	 */
	private double GpsLon = 0;// 经度
	private double GpsLit = 0;// 纬度
	private String address = null; // GPS定位信息：详细地址

	/**
	 * Set when submission starts and cleared on any non-success reply, so plugging or unplugging
	 * the reader is ignored while a request is pending.
	 */
	private boolean isSubmiting = false; // 表示正在交易
	/**
	 * Chosen by getSwiper before the reader manager is built, and used to pick the open, close and
	 * timing paths.
	 */
	private boolean isBluetooth = false; // true:蓝牙刷卡器，false:非蓝牙刷卡器
	private String mAddress = null; // 蓝牙MAC地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.swip_card_main,
				R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		// When CheckMemory returns true none of the set-up runs and mSwiperDevice stays null,
		// which onDestroy checks for.
		if (!super.CheckMemory()) {
			// Must come first: it creates mConsumeEngine and the reader, and InitData uses the
			// engine.
			initIntent();

			InitView();

			InitData();
		}
	}

	@Override
	protected void InitView() {

		bBack = (Button) this.findViewById(R.id.back);
		tTitle = (TextView) this.findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.please_swip));
		tAmount = (TextView) this.findViewById(R.id.consume_num);
		lQMain = (RelativeLayout) this.findViewById(R.id.layout_q);

		// 添加事件
		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoTabActivity(true);
			}
		});
	}

	@Override
	protected void InitData() {
		// 【注意】GPS 定位
		mLocation = MyLocation.getLocationInstance(this.getApplicationContext());
		mLocation.startRequestLocation();
		mDisAmount = mConsumeEngine.standardAmount(mDisAmount);
		tAmount.setText(mDisAmount);

		// 控件尺寸
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lQMain
				.getLayoutParams();
		// Raw layout-param width and height, passed to QposCardView so the reader view fills the
		// container.
		mWidth = params.width;
		mHeight = params.height;

		// Fires once after 3 * 60 * 1000 = 180000 ms, three minutes; if no result screen has been
		// reached, the swipe-failure dialog opens.
		TimeOut = new Timer();
		TimeOut.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so the dialog is shown through runOnUiThread.
				if (!isFinish) {
					mThis.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GoSwipFial();
						}
					});
				}
			}
		}, 3 * 60 * 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		InitCard();
	}

	@Override
	protected void onDestroy() {
		// Set before quitting the threads so any message or timer task that still arrives does
		// nothing.
		isFinish = true;
		synchronized (mHandlerThreads) {
			for (HandlerThread thread : mHandlerThreads) {
				thread.quit();
			}
			mHandlerThreads.clear();
		}
		// After a restart (CheckMemory) neither the reader nor the timer was set up.
		if (mSwiperDevice == null) {
			super.onDestroy();
			return;
		}

		// A Bluetooth reader is closed with closeBT and a wired one with close, matching how it
		// was opened.
		if (isBluetooth) {
			mSwiperDevice.closeBT();
		} else {
			mSwiperDevice.close();
		}

		mSwiperDevice.cancleListener();
		mSwiperDevice.Destory();
		TimeOut.cancel();

		super.onDestroy();
	}

	@Override
	public IServiceData setReslut(String objName, IServiceData servicePack) {
		// Removes the progress dialog that Submit registered, whatever the reply.
		MDialogProgress.getInstance().unRegistDialogProgress();

		// 手机充值
		if (TransMethods.FUN_TELEPHONE_POS.equals(objName)) {
			AddMobilePosResult temp = (AddMobilePosResult) servicePack;
			if ((temp != null)
					&& (StringUtil.isEqual(TransMethods.NET_00,
							temp.getmRetCode()))) {
				GoSuccess(temp);
			} else {
				if (temp != null) {
					isSubmiting = false;
					if (StringUtil.isEqual("200021",
							temp.getmRetCode())) {
						showDialog(temp.getmMessage());
					} else if (StringUtil.isEqual(TransMethods.NET_13,
							temp.getmRetCode())) {
						showDialogPwdFall(temp.getmMessage());
					} else if (StringUtil.isEqual(TransMethods.NET_15,
							temp.getmRetCode())) {
						GoConsumeError(0, null);
					} else {
						GoConsumeError(2, temp.getmMessage());
					}
				} else {
					isSubmiting = false;
					GoConsumeError(2, null);
				}
			}
		}
		// QQ充值
		else if (TransMethods.FUN_QQ_RECHARGE.equals(objName)) {
			QQRechargeResult temp = (QQRechargeResult) servicePack;
			if ((temp != null)
					&& (StringUtil.isEqual(TransMethods.NET_00,
							temp.getmRetCode()))) {
				GoSuccess(temp);
			} else {
				if (temp != null) {
					isSubmiting = false;
					if (StringUtil.isEqual("200021",
							temp.getmRetCode())) {
						showDialog(temp.getmMessage());
					} else if (StringUtil.isEqual(TransMethods.NET_13,
							temp.getmRetCode())) {
						showDialogPwdFall(temp.getmMessage());
					} else if (StringUtil.isEqual(TransMethods.NET_15,
							temp.getmRetCode())) {
						GoConsumeError(0, null);
					} else {
						GoConsumeError(2, temp.getmMessage());
					}
				} else {
					isSubmiting = false;
					GoConsumeError(2, null);
				}
			}
		}

		// The return value is null in every case.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the back button is hidden during a card read, the back key is consumed and
			// does nothing; otherwise it leaves like the back button.
			if ((bBack != null) && (bBack.getVisibility() == View.GONE)) {
			} else {
				GoTabActivity(true);
			}
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * 获取传递过来的参数
	 */
	private void initIntent() {
		Intent mIntent = this.getIntent();
		// Index 0 or 1 means phone top-up and 2 or 3 means QQ; the value also picks the
		// PosErrorActivity index in GoKsnFial.
		mIndex = mIntent.getIntExtra("Index", 0);
		mAmount = mIntent.getStringExtra("Amount");
		mDisAmount = mIntent.getStringExtra("DisAmount");
		mPhone = mIntent.getStringExtra("mPhone");
		mArea = mIntent.getStringExtra("mArea");
		mMobileType = mIntent.getStringExtra("mMobileType");

		mMerchantEngine = MerchantEngine.getInstance();
		mConsumeEngine = ConsumeEngine.getInstance();

		// Without merchant info, merKsn and mMerId stay null, and getSwiper looks the device up
		// with a null id.
		if (StaticData.mMerchantInfo != null) {
			merKsn = StaticData.mMerchantInfo.getMerSNNo();
			mMerId = StaticData.mMerchantInfo.getMerId();

		}

		// Must run before the manager is built, because the constructor takes isBluetooth.
		getSwiper();

		mSwiperDevice = new Qpos2_1Manager(mThis.getApplicationContext(),
				isBluetooth);
		mSwiperDevice.setListener(mStatusListener);
		if (isBluetooth) {
			// Bluetooth is switched on only if it is off, and the stored MAC address is set in
			// both cases.
			boolean isBT = mSwiperDevice.isBTEnabled();
			if (!isBT) {
				mSwiperDevice.OpenBT();
				mSwiperDevice.getBTVersion();
			}
			mSwiperDevice.setBluetoothAddress(mAddress);
		}
	}

	/**
	 * 蓝牙刷卡器查询
	 */
	private void getSwiper() {
		BluetoothSql mDevice = mMerchantEngine.GetBlueDecice(mThis, mMerId);

		if (mDevice == null) {
			isBluetooth = false;
		} else {
			// Only status "1" selects the Bluetooth reader; a missing record or any other status
			// falls back to the wired reader.
			if (StringUtil.isEqual("1", mDevice.getStatus())) {
				isBluetooth = true;
				mAddress = mDevice.getAddress();
			} else {
				isBluetooth = false;
			}
		}
	}

	/**
	 * 初始化刷卡器视图
	 */
	private void InitCard() {
		// The view is added on the UI thread 10 ms later, and only once, though this runs on every
		// onResume. The reader is only opened here if a plug event has already arrived or the
		// reader is Bluetooth.
		final Timer TimeR = new Timer();
		TimeR.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling inside its only run ends the Timer's thread.
				TimeR.cancel();
				mThis.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mSwipView != null) {
							return;
						}
						mSwipView = new QposCardView(mThis, mWidth, mHeight, 0,
								isBluetooth);
						lQMain.addView(mSwipView);
						if (isPlugin || isBluetooth) {
							OpenAndSwip();
						}
					}
				});
			}
		}, 10);
	}

	/**
	 * 设置刷卡器状态
	 * 
	 * @param index
	 */
	private void setViews(int index) {
		// States used here: 1 while the card id is read, 2 before the trade, 0 when the reader is
		// gone after a password failure.
		mSwipView.setIndexView(index);
	}

	/**
	 * 打开刷卡器
	 */
	private void OpenAndSwip() {
		// For Bluetooth the read starts 500 ms later and only if the screen has not finished in
		// the meantime; the wired path starts at once on the calling thread.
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
								// A new HandlerThread and handler are created on every open, so
								// mRunnable2 and the messages it triggers run off the UI thread.
								HandlerThread handlerThread = new HandlerThread(
										"AppView");
								handlerThread.start();
								mHandlerThreads.add(handlerThread);
								mHandler = new MyHandler(
										handlerThread.getLooper());
								mHandler.post(mRunnable2);
							}
						});
					}
				}
			}, 500);
		} else {
			setViews(1);
			HandlerThread handlerThread = new HandlerThread("AppView");
			handlerThread.start();
			mHandlerThreads.add(handlerThread);
			mHandler = new MyHandler(handlerThread.getLooper());
			mHandler.post(mRunnable2);
		}
	}

	private StatusListener mStatusListener = new StatusListener() {

		@Override
		public void onStatus(int arg0) {
		}

		@Override
		public void onSendData(String arg0) {
		}

		@Override
		public void onPlug(boolean arg0) {
			// Called by the reader library with the new plug state; plugging in starts a read, and
			// unplugging leaves the screen unless a submission is in progress or the screen has
			// finished.
			isPlugin = arg0;
			if (!isFinish) {
				if (!isSubmiting) {
					if (isPlugin) {
						OpenAndSwip();
					} else {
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
		public void onReceiveData(String arg0) {
		}

		@Override
		public void LocalBTNameChanged(String arg0) {
			
		}

		@Override
		public void RemoteBTDevice(DeviceBean arg0) {
			
		}
	};

	/**
	 * 返回上一界面
	 */
	private void GoTabActivity(boolean ffails) {
		// Result code 0 is set in every case, whatever ffails is; the parameter is not read.
		mThis.setResult(0);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 刷卡失败提示
	 */
	private void GoSwipFial() {

		// Not cancelable by touching outside, so the user must pick one of mSendInterface's
		// buttons.
		mDialog = new SwipFialDialog(mThis, mSendInterface,
				R.style.activity_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 跳转刷卡器错误界面
	 */
	private void GoKsnFial() {
		Intent intent = new Intent();
		intent.setClass(mThis, PosErrorActivity.class);
		// Maps the top-up type to the error screen's index: 0→3, 1→4 (with the order id), 2→5,
		// 3→6; any other value sends no index.
		if (mIndex == 1) {
			intent.putExtra("Index", 4);
			intent.putExtra("OrderId", mOrderId);
		} else if (mIndex == 0) {
			intent.putExtra("Index", 3);
		} else if (mIndex == 2) {
			intent.putExtra("Index", 5);
		} else if (mIndex == 3) {
			intent.putExtra("Index", 6);
		}

		mThis.startActivity(intent);
		mThis.finish();

		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * 弹框点击事件接口
	 */
	SendInterface mSendInterface = new SendInterface() {
		// 关闭提示框
		@Override
		public void Cancle() {
			// Closing keeps the user on this screen; the reader state is left unchanged.
			if(mDialog != null){
				mDialog.dismiss();	
			}
		}

		// 放弃交易
		@Override
		public void Ok(String paramString) {
			// Gives up the top-up: the activity finishes, then the dialog is dismissed.
			GoTabActivity(true);
			if(mDialog != null){
				mDialog.dismiss();	
			}
		}
	};

	private void SubmitConsume(String swipTrackData, String ksn) {
		isSubmiting = true;
		String chipData = "";
		String track2Data = "";
		// The card type comes from StaticData, not from the reader call, so it reflects the last
		// card read.
		int icFlags = StaticData.CardType; // 0:磁条 1：Ic
		if (icFlags == 1) {
			mCardType = CardType.IC;// 刷卡类型
			if (!StringUtil.isNull(swipTrackData)) {
				// For IC cards track2Data stays empty and chipData starts at character 28; a
				// 100-character value yields its last 72 characters.
				chipData = swipTrackData.substring(28);
			}

		} else {
			mCardType = CardType.Stripe;
			track2Data = swipTrackData;
		}

		// 手机充值
		if ((mIndex == 0) || (mIndex == 1)) {
			mMerchantEngine.RequestAddMobilePos(mCommunicate, kfbHandler,
					mAmount, mDisAmount, ksn, track2Data, "", StaticData.CardPwd, sGpsLon,sGpsLit,
					mPhone, "", "", mArea, mMobileType, mCardType, chipData);
		}
		// QQ充值
		else if ((mIndex == 2) || (mIndex == 3)) {
			mMerchantEngine.RequestAddQQRecharge(mCommunicate, kfbHandler,
					mAmount, mDisAmount, ksn, track2Data, "", StaticData.CardPwd, sGpsLon,sGpsLit,
					mPhone, "", mCardType, chipData);
		}
	}

	/**
	 * 充值成功进入界面
	 */
	private void GoSuccess(AddMobilePosResult temp) {
		// Stops a repeated reply from opening the result screen twice.
		if (!isFinish) {
			isFinish = true;
			Intent intent = new Intent();
			intent.setClass(mThis, RechargeStateActivity.class);
			intent.putExtra("Status", 1);
			intent.putExtra("Index", mIndex);
			intent.putExtra("Amount", temp.getmAmount());
			intent.putExtra("Phone", temp.getmPhone());

			this.startActivity(intent);
			mThis.finish();

			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}

	}

	/**
	 * QQ充值成功
	 */
	private void GoSuccess(QQRechargeResult temp) {
		if (!isFinish) {
			isFinish = true;
			Intent intent = new Intent();
			intent.setClass(mThis, RechargeStateActivity.class);
			intent.putExtra("Status", 1);
			intent.putExtra("Index", mIndex);
			intent.putExtra("Amount", temp.getmAmount());
			// The QQ number travels under the same "Phone" key the result screen uses for phone
			// top-ups.
			intent.putExtra("Phone", temp.getmQQ());
			this.startActivity(intent);
			mThis.finish();

			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	/**
	 * 充值失败
	 */
	private void GoConsumeError(int status, String msg) {
		// Status 0 and 2 come from setReslut; Msg may be null.
		if (!isFinish) {
			isFinish = true;
			Intent intent = new Intent();
			intent.setClass(mThis, RechargeStateActivity.class);
			intent.putExtra("Status", status);
			intent.putExtra("Index", mIndex);
			intent.putExtra("Msg", msg);

			mThis.startActivity(intent);
			mThis.finish();

			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	/**
	 * 开启线程获取定位后提交交易
	 */
	private void Submit() {
		// The progress dialog stays until setReslut removes it.
		MDialogProgress.getInstance().registDialogProgress(mThis);

		isSubmiting = true;
		// Location lookup runs on its own thread; mRunnable then sends message 7 to this new
		// handler.
		HandlerThread handlerThread = new HandlerThread("AppMapView");

		handlerThread.start();
		mHandlerThreads.add(handlerThread);
		mHandler = new MyHandler(handlerThread.getLooper());
		mHandler.post(mRunnable);
	}

	Runnable mRunnable1 = new Runnable() {

		@Override
		public void run() {
			mSwiperDevice.updateKey(mHandler);
		}
	};

	Runnable mRunnable2 = new Runnable() {

		@Override
		public void run() {
			// Runs on a HandlerThread. The back button is hidden on the UI thread while the reader
			// is asked for the card with merKsn, and the outcome arrives as messages on mHandler.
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

	Runnable mRunnable3 = new Runnable() {

		@Override
		public void run() {
			// Starts the trade with the displayed amount; results come back as messages on
			// mHandler.
			mSwiperDevice.doTradeEx(mHandler, mDisAmount);
		}
	};

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// The address is looked up only once; later submissions reuse it and the stored
				// coordinates.
				if (StringUtil.isNull(address)) {
					address = mLocation.getGPSAddress();

					if (StringUtil.isNull(address)) {
						// With no address, a new location request starts, but the coordinates are
						// still read from the current instance.
						mLocation = MyLocation.getLocationInstance(getApplicationContext());
						mLocation.startRequestLocation();
					}
					GpsLon = mLocation.getLongitude();
					GpsLit = mLocation.getLatitude();
				}
				String LON = "";
				String LAT = "";
				// Only when both coordinates equal Double.MIN_VALUE are they sent as empty
				// strings; e.g. 0.0 and 0.0 are sent as "0.0".
				if ((GpsLon == Double.MIN_VALUE)
						&& (GpsLit == Double.MIN_VALUE)) {
					LON = "";
					LAT = "";
				} else {
					LON = GpsLon + "";
					LAT = GpsLit + "";
				}
				sGpsLon = LON;
				sGpsLit = LAT;

				// Message 7 goes to the same handler, whose handler moves the submission to the UI
				// thread.
				Message msg = mHandler.obtainMessage();
				msg.what = 7;
				mHandler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message is dropped once the screen has finished.
			if (!isFinish) {
				switch (msg.what) {
				// 0、刷卡
				case 0: {
					mThis.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bBack != null) {
								bBack.setVisibility(View.VISIBLE);
							}
							setViews(2);
							// Posted from the UI thread but run on the handler's thread.
							mHandler.post(mRunnable3);
						}
					});
					break;
				}
				// 1、提交交易
				case 1: {
					// Runs on the handler thread and starts another thread for the location
					// lookup.
					Submit();
					break;
				}
				// 2、刷卡失败
				case 2: {
					mThis.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GoSwipFial();
						}
					});
					break;
				}
				// 3、刷卡器错误
				case 3: {
					mThis.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bBack != null) {
								bBack.setVisibility(View.VISIBLE);
							}
							// Stops a pending card read before leaving for the error screen.
							mHandler.removeCallbacks(mRunnable2);
							GoKsnFial();
						}
					});
					break;
				}
				// 4、取消交易，返回上一界面
				case 4: {
					GoTabActivity(true);
					break;
				}
				case 6: {
					// Code 6 also ends in the swipe-failure dialog.
					GoSwipFial();
					break;
				}
				// 7、提交数据
				case 7: {
					mThis.runOnUiThread(new Thread() {
						@Override
						public void run() {
							String ktemp = StaticData.CardPwd;
							String cardksn = StaticData.CardKsn;

							// When CardPwd is longer than 6 characters, the serial is CardKsn
							// minus its last 6 characters, then "E", then the last 5 characters of
							// CardPwd. For example, CardKsn "ABCDEFGHIJ" and CardPwd "1234567"
							// give "ABCD" + "E" + "34567" = "ABCDE34567". Otherwise the serial is
							// null.
							if(ktemp!=null&& ktemp.length()>6)
							{
								int len=ktemp.length();
								mMerSNNo = cardksn.substring(0,
										cardksn.length() - 6) + "E"+ktemp.substring(len-5, len);
							}
							else
								mMerSNNo = null;
							LogOut.E("mMerSNNo:" + mMerSNNo);
							// Card data is read from StaticData, filled in earlier by the reader
							// calls.
							SubmitConsume(StaticData.CardData, mMerSNNo);
						}
					});
					break;
				}
				default:
					break;
				}
			}
		}

	};

	/**
	 * 弹出提示窗
	 * 
	 * @param text
	 *            提示信息
	 */
	private void showDialog(String text) {
		// Both buttons only close the dialog; isSubmiting is already false, so the user can plug
		// the reader in again or leave.
		new AlertDialog.Builder(mThis)
				.setTitle(R.string.toast_tip)
				.setMessage(text)
				.setPositiveButton(R.string.toast_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.setNegativeButton(R.string.toast_cancal,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	/**
	 * 弹出提示窗
	 * 
	 * @param text
	 *            提示信息
	 */
	private void showDialogPwdFall(String text) {
		// Not cancelable, so OK is the only way out and it decides whether to read again.
		new AlertDialog.Builder(mThis)
		.setTitle(R.string.toast_tip)
		.setMessage(text)
		.setPositiveButton(R.string.toast_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// After a password failure the card is read again if the reader is still
						// plugged in or is Bluetooth. Otherwise the reader view returns to state 0.
						if (isPlugin || isBluetooth) {
							setViews(1);
							// Reuses the last handler, so the card read runs on that handler's
							// thread again.
							mHandler.post(mRunnable2);
						} else {
							setViews(0);
						}
					}
				}).setCancelable(false).show();

	}

}
