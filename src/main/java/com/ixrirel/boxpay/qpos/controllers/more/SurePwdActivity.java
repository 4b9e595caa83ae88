/*
 * Collects a six-digit password on a shuffled keypad, asks the consume engine for the card's
 * balance, and then routes to a success, error or retry screen. Submit accepts an empty or
 * six-digit entry, disables OK and posts mRunnable to a background HandlerThread. mRunnable reads
 * GPS data there and sends message 0 to MyHandler on that same thread. MyHandler hops back to the
 * UI thread, where LookRemain checks the entry again and RequestRemain sends the request. The
 * reply arrives in setReslut, which re-enables OK and picks the next screen by return code.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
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
import com.ixrirel.boxpay.model.base.pub.location.LocationUtils;
import com.ixrirel.boxpay.model.base.pub.location.MyLocation;
import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LookCardRemainResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.CardType;
import com.ixrirel.boxpay.model.base.spec.enums.SignType;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.addvalue.CardRemainActivity;
import com.ixrirel.boxpay.qpos.controllers.addvalue.RemainSucessActivity;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.consume.TransactionErrorActivity;
import com.ixrirel.boxpay.qpos.views.custom.MDialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.util.ArrayList;

import org.json.JSONException;

public class SurePwdActivity extends ActivityKFB {
	
	private SurePwdActivity mThis = this;
	private MyApplication mApp;
	
	//----------------------- View -----------------------//
	private TextView tTitle, tTip;
	private Button bBack, bOk, bDel;
	//----------------------- 数字按钮 -----------------------//
	private StringBuffer sbPwd = null;
	/**
	 * One dot per entered digit: index n is shown when the (n+1)th digit is added and hidden again
	 * when that digit is removed.
	 */
	private TextView[] lPwd = new TextView[6];
	/**
	 * Scratch pool used only by RandomDigit; it is filled with "0" to "9" and drained back to
	 * empty by the end of each call.
	 */
	private ArrayList<String> lDigit = new ArrayList<String>();
	private Button[] lBtn	= new Button[10];
	/**
	 * Number of digit buttons shuffled by RandomDigit; it must match the length of lBtn.
	 */
	private int size = 10;
	
	//----------------------- 请求值 -----------------------//
	private String mMerId = null;
	private String mSellerMp = null;
	private String mMerSNNo = null;
	private IMyLocation myLocation;// 该类主要负责百度,GPS相关的初始化与请求。
	private String sGpsLon, sGpsLit;
	/**
	 * Last coordinates read from myLocation; they start at 0.0 and are refreshed only while
	 * address is still empty.
	 */
	private double GpsLon = 0.0;
	private double GpsLit = 0.0;
	/**
	 * Cached GPS address; once it is non-empty, later submits skip the location lookup and reuse
	 * GpsLon and GpsLit.
	 */
	private String address = null;
	
	private ConsumeEngine mConsumeEngine;
	
	SignType mSignType = SignType.MD5;
	/**
	 * Created on the first Submit and bound to a background looper; onDestroy quits that looper.
	 */
	MyHandler mHandler = null;
	
	//----------------------- 初始化 -----------------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sure_pay_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// InitData runs after InitView because it writes into tTip; both are skipped when
		// CheckMemory returns true.
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the HandlerThread started in Submit; mHandler is still null if
		// no submit ever happened.
		if (mHandler != null) {
			mHandler.getLooper().quit();
		}
	}
	/**
	 * 初始化界面
	 */
	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		bBack = (Button) findViewById(R.id.back);
		tTip = (TextView) findViewById(R.id.tip);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.look_remain));
		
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
		bOk  = (Button) findViewById(R.id.equal);
		bDel = (Button) findViewById(R.id.del);
		
		bBack.setOnClickListener(mListener);
		bOk.setOnClickListener(mListener);
		bDel.setOnClickListener(mListener);
		for(int i=0; i<10; i++) {
			lBtn[i].setOnClickListener(mListener);
		}
		
		setTypeface();
		
		// Digit labels are shuffled once per screen, so each digit sits in a different place
		// between visits while the button ids stay fixed; the click listener reads the label, not
		// the id.
		RandomDigit();
	}
	
	@Override
	protected void InitData() {
		// sbPwd is created here, so it is null until InitData runs, which is the case LookRemain
		// and Submit check for.
		sbPwd = new StringBuffer();
		myLocation = MyLocation.getLocationInstance(getApplicationContext());
		myLocation.startRequestLocation();
		
		mConsumeEngine = ConsumeEngine.getInstance();
		
		tTip.setText(ResourcesUtil.getString(mThis, R.string.bank_tip) +"\n" + StaticData.CardNo);
		
		// Merchant id and mobile stay null when no merchant info is loaded.
		if (StaticData.mMerchantInfo != null) {
			mMerId = StaticData.mMerchantInfo.getMerId();
			mSellerMp = StaticData.mMerchantInfo.getMerMobileNo();
		}
	}
	//--------------------------------------------添加数字----------------------------------------//
	private void RandomDigit() {
		// 先把所有的数放到List里面
		for(int i=0; i< size; i++) {
			lDigit.add(i+"");
		}
		// 倒序取出数放在数字按钮里
		for(int i=size-1; i>=0; i--) {
			// index is picked from the i+1 digits still left, and removing it gives each button a
			// distinct digit. For example, on the first pass i=9 and any of the ten digits can
			// land on lBtn[9]; on the last pass i=0 and the one remaining digit goes to lBtn[0].
			int index = (int) (Math.random()*(i+1));
			String digit = lDigit.get(index);
			lBtn[i].setText(digit);
			lDigit.remove(index);
		}
	}
	/**
	 * 添加密码
	 * @param value
	 */
	private void addPwd(String value) {
		// The length before appending is the index of the dot to reveal: with two digits entered,
		// the third digit shows lPwd[2].
		int size = sbPwd.length();
		if(size<6) {
			sbPwd.append(value);
			lPwd[size].setVisibility(View.VISIBLE);
		} else {
			// 使用自定义Toast提示
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_1));
		}
	}
	
	private void delPwd() {
		int size = sbPwd.length();
		if(size>0) {
			// Removes the last digit and hides its dot; for example, length 3 deletes position 2
			// and hides lPwd[2]. Does nothing on an empty entry.
			sbPwd.delete(size-1, size);
			lPwd[size-1].setVisibility(View.GONE);
		}
	}
	
	private void delPwdAll() {
		int size = sbPwd.length();
		// Walks from the last digit back to the first, hiding each dot, so the entry and the dots
		// end up empty together.
		for(int i=size; i>0; i--) {
			if(size>0) {
				sbPwd.delete(i-1, i);
				lPwd[i-1].setVisibility(View.GONE);
			}
		}
	}
	
	private void SetPwdBg(int index, boolean isLast) {
	}
	
	private void LookRemain(String CardData, String ksn) {
		if (sbPwd == null) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_10));
			return;
		}
		// Only an empty entry or exactly six digits may be sent; any other length shows toast_10
		// and re-enables the OK button that Submit disabled.
		if(sbPwd.length()!=6 && sbPwd.length()!=0) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_10));
			bOk.setEnabled(true);
			return;
		}
		
		RequestRemain();
	}
	
	private void RequestRemain() {
		// The progress dialog shown here is dismissed at the top of setReslut.
		MDialogProgress.getInstance().registDialogProgress(mThis);
		
		StringBuffer sb = new StringBuffer();
		sb.append(StaticData.Ksn);
		sb.append("E");
		String ff = StaticData.Factor;
		sb.append(ff);
		// Uses the same serial format that MyHandler builds: Ksn, the letter E, then Factor. For
		// example, Ksn "K1" and Factor "F2" give "K1EF2".
		String mMerSNNo = sb.toString();
		// The timestamp is the current time as 14 digits, from the year down to the seconds.
		String date = DateUtil.GetNowDate("yyyyMMddHHmmss");
		// Sends the typed password (which may be empty), the card data from StaticData and the
		// stripe card type; setReslut handles the reply when it is called with
		// FUN_LOOK_CARD_REMAIN.
		mConsumeEngine.requestCardRemain(mCommunicate, kfbHandler, mMerSNNo, date, sbPwd.toString(), StaticData.CardData, CardType.Stripe, "");
	}

	@Override
	public IServiceData setReslut(String method, IServiceData info) {
		// The progress dialog is dismissed for every method, before any branch runs.
		MDialogProgress.getInstance().unRegistDialogProgress();
		if(TransMethods.FUN_LOOK_CARD_REMAIN.equals(method))
		{
			// OK is re-enabled before routing, undoing the disable done in Submit.
			bOk.setEnabled(true);
			LookCardRemainResult mData = (LookCardRemainResult)info;
			// Return code NET_00 opens the balance screen; a null result or any other code takes
			// one of the branches below.
			if(mData!=null && StringUtil.isEqual(TransMethods.NET_00, mData.getmRetCode())) {
				GoSucess(mData);
			}
			else
			{
				if(mData!=null) {
					// This code shows a plain dialog whose buttons only dismiss it, leaving the
					// entry as typed.
					if (StringUtil.isEqual("200021", mData.getmRetCode())) {
						showDialog(mData.getmMessage());
					} else if (StringUtil.isEqual(TransMethods.NET_13, mData.getmRetCode())) {
						showDialogPwdFall(mData.getmMessage());
					} else {
						GoConsumeError(ResourcesUtil.getString(mThis, R.string.toast_45), mData.getmMessage());
					} 
				}
				else
				{
					// With no result object, the error screen gets the toast_45 title and an empty
					// message.
					String title = ResourcesUtil.getString(mThis, R.string.toast_45);
					ResourcesUtil.getString(mThis, R.string.toast_5);
					GoConsumeError(title, "");
				}
			}
		}
		// Always returns null, whatever the method.
		return null;
	}
	
	private void GoConsumeError(String title, String toast) {
		Intent mIntent = new Intent();
		mIntent.setClass(mThis, TransactionErrorActivity.class);
		mIntent.putExtra("Title", title);
		mIntent.putExtra("Toast", toast);
		mIntent.putExtra("Remain", true);
		mThis.startActivity(mIntent);
		mThis.finish();
		// Forward screens use the right_in/right_out animation, while the exits back to the card
		// screen use left_in/left_out.
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	/**
	 * 提交
	 */
	private void Submit() {
		if (sbPwd == null) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_10));
			return;
		}
		if (sbPwd.length() == 6 || sbPwd.length() == 0) {
			// The first submit starts a HandlerThread that later submits reuse. MyHandler is bound to
			// that thread's looper, so mRunnable's location calls stay off the UI thread.
			if (mHandler == null) {
				HandlerThread handlerThread = new HandlerThread("AppMapView");
				handlerThread.start();
				mHandler = new MyHandler(handlerThread.getLooper());
			}
			// OK stays disabled until setReslut or the length check in LookRemain enables it
			// again, so repeated taps cannot queue more requests.
			bOk.setEnabled(false);
			mHandler.post(mRunnable);
		} else {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_10));
		}
	}
	// ------------------------------------------------------------- AlertDialog---------------------------------------------------------------------//
	private void showDialog(String msg) {
		new AlertDialog.Builder(mThis).setTitle(R.string.toast_tip).setMessage(msg)
				.setPositiveButton(R.string.toast_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.setNegativeButton(R.string.toast_cancal, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.show();
	}
	
	private void showDialogPwdFall(String msg) {
		// 点击确定后清空密码输入框里的值
		new AlertDialog.Builder(mThis).setTitle(R.string.toast_tip).setMessage(msg)
		.setPositiveButton(R.string.toast_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Clears every digit and hides all dots, ready for a fresh entry.
				delPwdAll();
			}
		}) .setCancelable(false).show();
	}

	//-------------------------------------------------------- OnClick --------------------------------------------------------------------//
	View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Every view given this listener is a Button, so the cast holds; digit buttons pass
			// their shuffled label to addPwd.
			Button mView = (Button) v;
			String value = mView.getText().toString();
			switch (id) {
				case R.id.digit0:
				case R.id.digit1:
				case R.id.digit2:
				case R.id.digit3:
				case R.id.digit4:
				case R.id.digit5:
				case R.id.digit6:
				case R.id.digit7:
				case R.id.digit8:
				case R.id.digit9:
					addPwd(value);
					break;
				case R.id.del:
					delPwd();
					break;
				case R.id.equal:
					Submit();
					break;
				case R.id.back:
					GoSwipCard();
					break;
			}
		}
	};
	Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				// Location is read only while no address is cached; once an address is found,
				// later runs reuse the stored coordinates.
				if (StringUtil.isNull(address)) {
					address = myLocation.getGPSAddress();
					if (StringUtil.isNull(address)) {
						// With no address yet, a fresh location instance restarts its request so
						// that a later submit can find one; the coordinates below are still read
						// from that instance.
						myLocation = MyLocation.getLocationInstance(getApplicationContext());
						myLocation.startRequestLocation();
					}
					GpsLon = myLocation.getLongitude();
					GpsLit = myLocation.getLatitude();
				}
				
				String gpsLon, gpsLit;
				// Both coordinates become empty strings only when both equal Double.MIN_VALUE;
				// otherwise both are formatted, so the initial 0.0 becomes "0.0".
				if (GpsLon != Double.MIN_VALUE || GpsLit != Double.MIN_VALUE) {
					gpsLon = "" + GpsLon;
					gpsLit = "" + GpsLit;
				} else {
					gpsLon = "";
					gpsLit = "";
				}
				
				// BaiDuCase takes latitude first and longitude second. Its first element is kept
				// as sGpsLon and its second as sGpsLit, and a null result leaves the previous
				// values in place.
				String[] mPoint = LocationUtils.BaiDuCase(gpsLit, gpsLon);
				if (mPoint != null) {
					sGpsLon = mPoint[0];
					sGpsLit = mPoint[1];
				}
				
				// Missing converted values fall back to "0".
				if (StringUtil.isNull(sGpsLon)) {
					sGpsLon = "0";
				}
				if (StringUtil.isNull(sGpsLit)) {
					sGpsLit = "0";
				}
				// Message 0 goes to MyHandler on this same background thread, which then moves the
				// request to the UI thread.
				Message msg3 = mHandler.obtainMessage();
				msg3.what = 0;
				mHandler.sendMessage(msg3);
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSONException still sends message 0, so the balance request goes ahead with
				// whatever coordinates were already stored.
				mHandler.sendEmptyMessage(0);
			}
		}
	};
	class MyHandler extends Handler {
		public MyHandler() {
		}
		public MyHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					// The request touches views such as toasts, bOk and the progress dialog, so it
					// runs on the UI thread. The Thread object is only used as a Runnable here; no
					// new thread is started.
					mThis.runOnUiThread(new Thread() {
						@Override
						public void run() {
							StringBuffer sb = new StringBuffer();
							sb.append(StaticData.Ksn);
							sb.append("E");
							String ff = StaticData.Factor;
							sb.append(ff);
							// The serial is stored in the field here, while RequestRemain builds
							// its own copy of the same value.
							mMerSNNo = sb.toString();
							// LookRemain re-checks the entry length, because the digit keys stay
							// enabled and digits can change while the location lookup runs.
							LookRemain(StaticData.CardData, mMerSNNo);
						}
					});
					break;
			}
		}
	}
	
	/*
	 * 返回操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo;
		switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            // Hardware back returns to the card screen just like the on-screen back button,
	            // and the key is reported as handled.
	            GoSwipCard();
	            boo = true;
	            break;
	        default:
	        	boo = super.onKeyDown(keyCode, event);
	        	break;
		}
		return boo;
	}
	
	private void GoSwipCard() {
		Intent mIntent = new Intent();
		mIntent.setClass(mThis, CardRemainActivity.class);
		mThis.startActivity(mIntent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	/**
	 * 设置自定义字体样式
	 */
	private void setTypeface() {
		AssetManager mgr = getAssets();// 得到AssetManager
		// The font is loaded from the app assets on each InitView and applied to the delete key
		// and all ten digits, but not to OK.
		Typeface tf = Typeface.createFromAsset(mgr, "fonts/HelveticaNeueLTStd-Th.otf");// 根据路径得到Typeface
		bDel.setTypeface(tf);
		for(int i=0; i<10; i++) {
			lBtn[i].setTypeface(tf);
		}
	}
	
	private void GoSucess(LookCardRemainResult mData) {
		// Nothing happens for a null result; setReslut calls this only with a non-null result.
		if(mData!=null) {
			Intent mIntent = new Intent();
			mIntent.setClass(mThis, RemainSucessActivity.class);
			mIntent.putExtra("Card", StaticData.CardNo);
			// The success screen gets the card number from StaticData and the amount from the
			// reply.
			mIntent.putExtra("Amount", mData.getmAmount());
			mThis.startActivity(mIntent);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
}
