/*
 * Runs the card balance lookup screen. It picks a Bluetooth or plugged-in card reader from the
 * merchant's saved device, reads a card through Qpos2_1Manager on a background HandlerThread, and
 * sends the card data to ConsumeEngine.requestCardRemain. mHandler is handed to the reader calls,
 * and the message codes that arrive on it move the screen along: 0 starts the trade step, 1
 * submits the lookup, 2 and 6 show the swipe-failure dialog, 3 opens the reader error screen and 4
 * leaves. The server reply comes back through setReslut, which opens the success screen, a dialog
 * or the error screen. The shared flag isFinish, set in onDestroy, keeps the timeout, the delayed
 * Bluetooth read and handler messages from acting after the screen closes.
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

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LookCardRemainResult;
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
import com.ixrirel.boxpay.qpos.controllers.consume.TransactionErrorActivity;
import com.ixrirel.boxpay.qpos.controllers.more.SurePwdActivity;
import com.ixrirel.boxpay.qpos.controllers.transaction.SendInterface;
import com.ixrirel.boxpay.qpos.views.custom.MDialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.QposCardView;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import zenmeza.qpos.Controller.StatusListener;
import zenmeza.qpos.PosBlueTooth.DeviceBean;

import java.util.Timer;
import java.util.TimerTask;

public class CardRemainActivity extends ActivityKFB {

	
	private CardRemainActivity mThis = this;
	private MyApplication   mApp;
	private Button 			bBack;
	
	private RelativeLayout 	lQMain;
	
	private TextView        tTitle;
	private TextView		tAmount;
	
	/**
	 * Created in onCreate only when CheckMemory returns false. The same instance serves both the
	 * read and the trade step and is closed in onDestroy.
	 */
	private Qpos2_1Manager  mSwiperDevice;
	
	private ConsumeEngine 	mConsumeEngine;
	
	private MerchantEngine  mMerchantEngine;
	
	private SwipFialDialog mDialog;
	private RemainPayDialog mPayDialog;
	
	/**
	 * Set by onPlug. Together with isBluetooth it decides whether InitCard and the retry dialog
	 * start a read at once.
	 */
	private boolean isPlugin = false;
	
	/**
	 * Size of the reader area, taken from layout_q's layout params in InitData and passed to
	 * QposCardView so the card view matches that area.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	private QposCardView mSwipView;

	private int mSwipCount = 0;//被拨起次数
	
	/**
	 * Set true only in onDestroy. The timeout, the delayed Bluetooth read and MyHandler all check
	 * it so they do nothing on a closed screen.
	 */
	private boolean isFinish = false;
	private Timer TimeOut = null;
	
	//获取KSN，商户的编号	   
	private  String merKsn=null;
	
	/**
	 * Bound to a HandlerThread named AppView, which is created on the first OpenAndSwip. It stays
	 * null until then, and onDestroy quits its looper.
	 */
	MyHandler mHandler = null;
	
	//临时参数
	private String mMerId = null;
	/**
	 * Passed as ksn to the balance request. Submit builds it, or sets it to null when the password
	 * is too short.
	 */
	private String mMerSNNo = null;
	private CardType mCardType = CardType.Stripe;
	private boolean isSubmiting = false;
	
	//蓝牙相关
	private boolean isBluetooth = false;
	/**
	 * isBluetooth and mAddress are chosen once in getSwiper, before the reader is created, because
	 * Qpos2_1Manager takes the flag in its constructor.
	 */
	private String mAddress = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_remain_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();  
		mApp.addActivity(mThis);
		// The reader, the engines and the timeout are set up only when CheckMemory returns false.
		// Otherwise only the layout exists, which is why onDestroy checks mSwiperDevice for null.
		if (!super.CheckMemory()) {// 判断内存，有内存才能加载
			mMerchantEngine = MerchantEngine.getInstance();
			if (StaticData.mMerchantInfo != null) {
				merKsn = StaticData.mMerchantInfo.getMerSNNo();// 商户编号
				mMerId = StaticData.mMerchantInfo.getMerId();
			}
			// getSwiper must run before the manager is built, because it sets isBluetooth and
			// mAddress, which the constructor and setBluetoothAddress use.
			getSwiper();
			mSwiperDevice = new  Qpos2_1Manager(mThis.getApplicationContext(),isBluetooth);
			mSwiperDevice.setListener(mStatusListener);
			if(isBluetooth){//蓝牙方式
				// Bluetooth is switched on only when it is off. The device address is set in
				// either case.
				if(!mSwiperDevice.isBTEnabled()){
					mSwiperDevice.OpenBT();
					mSwiperDevice.getBTVersion();
				}
				mSwiperDevice.setBluetoothAddress(mAddress);
			}
			InitView();
			InitData();
			//超时
			TimeOut = new Timer();
			TimeOut.schedule(new TimerTask(){
						public void run(){
							if(isFinish == false){
								mThis.runOnUiThread(new Runnable(){
									public void run(){
										GoSwipFial();// 显示刷卡失败
									}
								});
							}
						}
					}, 180000);
			
		}
	}	
	
	
	@Override
	protected void InitView() {
		bBack = (Button)findViewById(R.id.back);
		tTitle = (TextView)findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.please_swip));
		tAmount = (TextView)findViewById(R.id.consume_num);
		lQMain = (RelativeLayout)findViewById(R.id.layout_q);
		// Leaves with RESULT_OK. mRunnable2 hides this button while a card read runs.
		bBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				GoTabActivity(true);
			}
		});
	}
	/**
	 * 获取刷卡器
	 */
	private void getSwiper(){
		// With no saved device, or a status other than "1", the plugged-in reader is used. Status
		// "1" selects Bluetooth with the stored address.
		BluetoothSql mDevice = mMerchantEngine.GetBlueDecice(mThis,mMerId);
		if(mDevice == null){
			isBluetooth = false;
		}else{
			if(StringUtil.isEqual("1", mDevice.getStatus())){
				isBluetooth = true;
				mAddress = mDevice.getAddress();
			}else{
				isBluetooth = false;
			}
		}
	}
	
	@Override
	protected void InitData() {
		mConsumeEngine = ConsumeEngine.getInstance();
		if(StaticData.mMerchantInfo != null){
			merKsn = StaticData.mMerchantInfo.getMerSNNo();//商户编号
		}
		// The cast needs layout_q to have margin layout params. The width and height are raw
		// values, so they can be the MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lQMain.getLayoutParams();
		mWidth = params.width;
		mHeight = params.height;		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// mSwipView is created only once, so later resumes don't add a second card view or start
		// another read.
		if(mSwipView == null){
			InitCard();
		}
		
		
	}
	
	protected void onRestart() {
		super.onRestart();
	}
	
	
	/**
	 * Runs on a resume while no QposCardView is shown, and adds one. Reading starts only if a
	 * reader is plugged in or Bluetooth is used. Otherwise onPlug starts it later.
	 */
	private void InitCard() {
		// The one-shot timer cancels itself and hands the work back to the UI thread, where the
		// view is added.
		final Timer TimeR = new Timer();
		TimeR.schedule(new TimerTask(){
			public void run(){
				TimeR.cancel();
				mThis.runOnUiThread(new Runnable(){
					public void run(){
						mSwipView = new QposCardView(mThis, mWidth, mHeight,0,isBluetooth);
						lQMain.addView(mSwipView);
						if(isPlugin || isBluetooth){
							OpenAndSwip();
						}
					}
				});
			}
		}, 10);

	}
	
	
	/**
	 * Called with 0 while waiting for a plug, 1 when a read starts and 2 once message 0 arrives.
	 */
	private void setViews(int index){
		mSwipView.setIndexView(index);
	}

	
	/**
	 * Bluetooth waits 500 ms before reading, and skips it if the screen is finishing. The first
	 * call starts a HandlerThread for mHandler, later calls reuse it. mRunnable2 then runs getCardId
	 * off the UI thread.
	 */
	private void OpenAndSwip(){
		if(isBluetooth){
			final Timer TimeB = new Timer();
			TimeB.schedule(new TimerTask(){
				public void run(){
					TimeB.cancel();
					if(!isFinish){
						mThis.runOnUiThread(new Runnable(){
							public void run(){
								setViews(1);
								if(mHandler == null){
									HandlerThread handlerThread = new HandlerThread("AppView");
									handlerThread.start(); 
									mHandler = new MyHandler(handlerThread.getLooper()); 
								}
								mHandler.post(mRunnable2); 
							}
						});
					}
				}
			}, 500);
			
		}else{
			setViews(1);
			if(mHandler == null){
				HandlerThread handlerThread = new HandlerThread("AppView");
				handlerThread.start(); 
				mHandler = new MyHandler(handlerThread.getLooper()); 
			}
			mHandler.post(mRunnable2); 
		}
	}
	
	
	private void GoTabActivity(boolean stop){
		// Sets RESULT_OK and slides back to the left. The back button, the back key, an unplug,
		// message 4 and the dialog Ok handlers all leave this way.
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	private void GoPentment(){
		Intent intent = new Intent();
		intent.setClass(mThis, SurePwdActivity.class);
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	
	private void GoSwipFial(){
		// The swipe-failure dialog can't be dismissed by touching outside it. Its buttons report
		// back through mSendInterface.
		mDialog = new SwipFialDialog(mThis, mSendInterface,
				R.style.activity_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	

	private void GoKsnFial(){
		Intent intent = new Intent();
		intent.setClass(mThis, PosErrorActivity.class);
		// Reached from message 3 after the reader drops, with the extra Index set to 2.
		intent.putExtra("Index", 2);
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	private void showLowAdc() {
		SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_11));
	}
	@Override
	protected void onDestroy() {
		// isFinish goes true before anything is torn down, so a handler message or timer run that
		// arrives meanwhile does nothing.
		isFinish = true;
		// After a restart (CheckMemory) neither the reader nor the timer was set up.
		if(mSwiperDevice == null){
			super.onDestroy();
			return;
		}
		// The close call matches the connection type chosen in getSwiper.
		if(isBluetooth){
			mSwiperDevice.closeBT();
		}else{
			mSwiperDevice.close();// 断开连接
		}
		mSwiperDevice.cancleListener();
		mSwiperDevice.Destory();
		TimeOut.cancel();
		if(mHandler != null){
			// Quitting the looper ends the AppView HandlerThread, so anything posted to mHandler
			// after this is not run.
			mHandler.getLooper().quit();
		}
		super.onDestroy();
	}
	
	private void LookRemain(String cardData,String ksn){
		RequestRemain(cardData,ksn);
	}
	

	private void RequestRemain(String cardData,String ksn){
		// The progress dialog opened here is closed at the start of setReslut.
		MDialogProgress.getInstance().registDialogProgress(mThis);
		String date = DateUtil.GetNowDate("yyyyMMddHHmmss");
		//电子现金
		String icInfo = "";
		String cardInfo = "";
		// CardType 1 means IC data. The first 28 characters of cardData are skipped, the rest goes
		// as icInfo and cardInfo stays empty. Otherwise all of cardData goes as stripe data.
		// Example: a 100-character IC cardData gives an icInfo of characters 28 to 99, 72 in all.
		// When StringUtil.isNull rejects cardData, icInfo stays empty.
		if(StaticData.CardType == 1){
			mCardType = CardType.IC;
			if(!StringUtil.isNull(cardData)){
				icInfo = cardData.substring(28);
			}
		}else{
			mCardType = CardType.Stripe;
			cardInfo = cardData;
		}
		mConsumeEngine.requestCardRemain(mCommunicate,kfbHandler,ksn,date,StaticData.CardPwd,cardInfo,mCardType,icInfo);
	}
	
	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		MDialogProgress.getInstance().unRegistDialogProgress();
		// Only the balance lookup is handled; for any other method the call just closes the
		// progress dialog. NET_00 opens the success screen, and code 200021 shows a plain message
		// dialog. NET_13 offers a retry through showDialogPwdFall. Any other code opens the error
		// screen with the server message, and a null result shows the generic toast_5 message.
		if(TransMethods.FUN_LOOK_CARD_REMAIN.equals(method)){
			LookCardRemainResult resultData = (LookCardRemainResult)data;
			if(resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())){
				GoSucess(resultData);
			}else if(resultData != null){
				if(StringUtil.isEqual("200021", resultData.getmRetCode())){
					showDialog(resultData.getmMessage());
				}else if(StringUtil.isEqual(TransMethods.NET_13, resultData.getmRetCode())){
					showDialogPwdFall(resultData.getmMessage());
				}else{
					GoConsumeError(ResourcesUtil.getString(mThis, R.string.toast_45), resultData.getmMessage());
				}
			}else{
				String title = ResourcesUtil.getString(mThis, R.string.toast_45);
				GoConsumeError(title, ResourcesUtil.getString(mThis, R.string.toast_5));
			}
		}
		return null;
	}
	
	private void GoConsumeError(String title,String msg){
		Intent intent = new Intent();
		intent.setClass(mThis, TransactionErrorActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("Toast", msg);
		// Remain true goes to TransactionErrorActivity along with the title and message.
		intent.putExtra("Remain", true);
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	//刷卡调转 发起交易 
	private   void  Submit(){
		// Runs on the AppView thread when message 1 arrives. Example: a 16-character CardKsn and
		// an 8-character CardPwd give the first 10 KSN characters followed by password characters
		// 3 to 8, 16 characters in all. A null password, or one of 6 characters or fewer, sends
		// null as ksn.
		String mCardPwd = StaticData.CardPwd;
		String mCardId = StaticData.CardKsn;
		int length = 0;
		//密码不为空并且密码长度大于6
		if(mCardPwd != null && mCardPwd.length()>6){
			 length = mCardPwd.length();
			//mMerSNNo = mCardId去掉后6位 + 密码的后6位
			 mMerSNNo = mCardId.substring(0,mCardId.length()-6) + mCardPwd.substring(length - 6, length); 
		}else{//密码为空或者密码长度不大于6
			mMerSNNo = null;
		}

		LookRemain(StaticData.CardData, mMerSNNo);
	}
	
	private void showDialog(String text){
		// Both buttons only close the dialog. The screen stays on its current step.
		new AlertDialog.Builder(mThis)
        .setTitle(R.string.toast_tip)
        .setMessage(text)
        .setPositiveButton(R.string.toast_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .setNegativeButton(R.string.toast_cancal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .show();
	}
	
	
	private void showDialogPwdFall(String text){
		new AlertDialog.Builder(mThis)
                .setTitle(R.string.toast_tip)
                .setMessage(text)
                .setPositiveButton(R.string.toast_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// On retry a plugged-in or Bluetooth reader starts a new card read at once.
                    	// Otherwise the view goes back to state 0 and waits for onPlug.
                    	if(isPlugin || isBluetooth){
    						setViews(1);
    						mHandler.post(mRunnable2); 
    					}else{
    						setViews(0);
    					}
                    }
                })
                .setCancelable(false).show();
	}
	
	
	/**
	 * Passes the card number and amount from the reply to RemainSucessActivity and closes this
	 * screen. A null result does nothing.
	 */
	private void GoSucess(LookCardRemainResult resultData){
		if(resultData != null){
			Intent intent = new Intent();
			intent.setClass(mThis, RemainSucessActivity.class);
			intent.putExtra("Card", resultData.getmCardNo());
			intent.putExtra("Amount", resultData.getmAmount());
			mThis.startActivity(intent);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
	
	/**
	 * Runs on the AppView looper. Cases 0, 2 and 3 switch to the UI thread with runOnUiThread,
	 * while case 1 submits directly on the AppView thread. Codes not listed are ignored, and so is
	 * every message once isFinish is set.
	 */
	class  MyHandler extends  Handler {
		  public MyHandler(){} 

		  public MyHandler(Looper looper){ 
		   super(looper); 

		  } 

		  @Override 
		  public  void  handleMessage(Message msg) { 
			  if(!isFinish){
			  switch (msg.what) {
				// The card read has finished. The back button shows again, the view moves to state
				// 2 and the trade step mRunnable3 is queued on this same thread.
				case 0:
					mThis.runOnUiThread(new Runnable(){
						public void run(){
							if(bBack!=null){
								bBack.setVisibility(View.VISIBLE);
							}
							//让图层动画消失
							setViews(2);
							//输入密码
							mHandler.post(mRunnable3); 
						}
					});
					break;
				case 1:
					Submit();
					break;
				case 2:
					mThis.runOnUiThread(new Runnable() {
						public void run() {
						// 显示刷卡失败
							GoSwipFial();
						}
						});
					break;
				case 3:
					mThis.runOnUiThread(new Runnable() {
						public void run() {
						// 掉线之后
							if(bBack!=null){
								bBack.setVisibility(View.VISIBLE);
							}
							// Drops any read still queued before leaving for the reader error
							// screen.
							mHandler.removeCallbacks(mRunnable2);
							GoKsnFial();
						}
					});
					break;
				case 4:
						GoTabActivity(true);
					break;
				case 6:
					GoSwipFial();
					break; 
			  }
			  }
			}
	}
	
	
	Runnable mRunnable1 = new Runnable(){
		public void run(){
			// Asks the reader to update its key and report back to mHandler.
			mSwiperDevice.updateKey(mHandler);
		}
	};
	
	
	/**
	 * Posted by OpenAndSwip and by the password retry. It hides the back button on the UI thread,
	 * then starts the card read with merKsn on the AppView thread.
	 */
	Runnable mRunnable2 = new Runnable(){
		public void run(){
			if(bBack!=null)
			mThis.runOnUiThread(new Thread() 
			    { public void run() 
			        { 
			    		bBack.setVisibility(View.GONE);
			        } 
			    });
			mSwiperDevice.getCardId(mHandler,merKsn);
		}
	};
	
	
	/**
	 * Queued by message 0. doTradeEx gets a null second argument and reports to mHandler.
	 */
	Runnable mRunnable3 = new Runnable(){
		public void run(){
				//直接发起查询信息查余额
				mSwiperDevice.doTradeEx(mHandler,null);
		}
	};
	
	private StatusListener mStatusListener=new StatusListener(){

		@Override
		public void LocalBTNameChanged(String arg0) {
			
		}

		@Override
		public void RemoteBTDevice(DeviceBean arg0) {
			
		}

		@Override
		public void onCommTimeConsuming(long arg0) {
			
		}

		@Override
		public void onConnTimeConsuming(long arg0) {
			
		}

		@Override
		public void onPlug(boolean arg0) {
			// Each plug event resets mSwipCount. While the screen is live, plugging in starts a
			// read and unplugging leaves the screen.
			isPlugin = arg0;
			mSwipCount = 0;
			if(isFinish == false && isSubmiting == false){
				if(isPlugin){
					OpenAndSwip();
				}else{
					GoTabActivity(false);
				}
			}
		}

		@Override
		public void onReceiveData(String arg0) {
			
		}

		@Override
		public void onSendData(String arg0) {
			
		}

		@Override
		public void onStatus(int msg) {
		}

		
		
		
	};
	
	
	SendInterface mSendInterface = new SendInterface() {
		// Ok on the swipe-failure dialog leaves the screen. Cancle only closes the dialog and
		// leaves the screen as it is.
		public void Ok(String phone) {
			GoTabActivity(true);
			if(mDialog!=null){
				mDialog.dismiss();
			}
		}
		public void Cancle() {
			if(mDialog!=null){
				mDialog.dismiss();
			}
		}
	};
	
	SendInterface mRemainInterface = new SendInterface() {
		// Follows the same pattern as mSendInterface, but for mPayDialog.
		public void Ok(String pwd) {
			GoTabActivity(true);
			if(mPayDialog!=null){
				mPayDialog.dismiss();
			}
		}
		public void Cancle() {
			if(mPayDialog!=null){
				mPayDialog.dismiss();
			}
		}
	};
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves only while the back button is not GONE, so it is ignored during a
		// card read yet still reported as handled by returning true. Other keys get the default
		// handling.
		boolean isTrue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(bBack==null || bBack.getVisibility() != View.GONE){
				GoTabActivity(true);
			}
		}else{
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}

}
