/*
 * Lets the merchant choose between a wired card reader and a Bluetooth one, keeping the choice in
 * a BluetoothSql record looked up by merchant id through MerchantEngine. On creation InitView
 * wires three clickable views to one listener, then InitData reads the merchant id from StaticData
 * and calls UpdateView, which reads the stored record and appends the swipeCardSet_ok string to
 * the label of the selected option. Choosing the wired option writes status "0" at once. Choosing
 * Bluetooth shows a WifiSetDialog whose ok callback turns the adapter on if needed (request code
 * 2088) and then opens BluetoothConnectActivity with FIND_EF. Returning from any request other
 * than 2088 re-reads the record and refreshes both labels.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.BluetoothUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.WifiSetDialog;

public class SwipeCardSetActivity extends ActivityKFB {

	private SwipeCardSetActivity mThis = this;

	private MyApplication mApp;

	private Button bBack;
	private LinearLayout bLine;
	private LinearLayout bWife;

	private TextView tTitle;
	private TextView tLine;
	private TextView tBluetooth;

	// 进入扫描蓝牙页面的关键字
	public static final int FIND_EF = 2001;
	public static final int LOOK_MORE = 2014;

	private BluetoothUtil mBluetoothUtil;

	private MerchantEngine mMerchantEngine;

	/**
	 * Stays null when StaticData.mMerchantInfo is null at InitData time, and is then passed as is
	 * to every engine lookup and to new records.
	 */
	private String mUserId = null;

	/**
	 * Written only by getSwiper and read only by UpdateView, so it is correct only right after a
	 * getSwiper call.
	 */
	private boolean isBluetooth = false;



	/**
	 * InitView must run before InitData, because InitData ends in UpdateView, which writes to
	 * tLine and tBluetooth.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.swipecard_set_main, R.id.layout_main);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.swipeCardSet_title);

		bBack = (Button) findViewById(R.id.back);

		bLine = (LinearLayout) findViewById(R.id.btn_line);
		bWife = (LinearLayout) findViewById(R.id.btn_wife);

		tLine = (TextView) findViewById(R.id.tv_line);
		tBluetooth = (TextView) findViewById(R.id.tv_wife);

		bBack.setOnClickListener(mClickListener);
		bLine.setOnClickListener(mClickListener);
		bWife.setOnClickListener(mClickListener);
	}

	/**
	 * A missing record and any status other than exactly "1" (for example "0" or null) both count
	 * as the wired reader.
	 */
	private void getSwiper() {
		BluetoothSql mDevice = mMerchantEngine.GetBlueDecice(mThis, mUserId);
		if (mDevice == null) {
			isBluetooth = false;
		} else {
			if (StringUtil.isEqual("1", mDevice.getStatus())) {
				isBluetooth = true;
			} else {
				isBluetooth = false;
			}
		}
	}

	@Override
	protected void InitData() {
		mBluetoothUtil = new BluetoothUtil();

		mMerchantEngine = MerchantEngine.getInstance();

		if (StaticData.mMerchantInfo != null) {
			mUserId = StaticData.mMerchantInfo.getMerId();
		}

		UpdateView();
	}

	/**
	 * Example: a stored status "1" gives the Bluetooth label plus the ok string and a plain wired
	 * label; any other case puts the ok string on the wired label instead.
	 */
	private void UpdateView() {
		getSwiper();
		String s1 = ResourcesUtil.getString(mThis,
				R.string.swipeCardSet_select_line);
		String s2 = ResourcesUtil.getString(mThis,
				R.string.swipeCardSet_select_wife);
		String s3 = ResourcesUtil.getString(mThis,
				R.string.swipeCardSet_ok);
		if (isBluetooth) {
			tLine.setText(s1);
			tBluetooth.setText(s2 + s3);
		} else {
			tLine.setText(s1 + s3);
			tBluetooth.setText(s2);
		}
	}

	/**
	 * With no stored record, a new one carrying only the user id is added; an existing record gets
	 * status "0". The labels are then set to the wired state directly, without reading the record
	 * back.
	 */
	private void SetLine() {
		BluetoothSql mDevice = mMerchantEngine.GetBlueDecice(mThis, mUserId);
		if (mDevice == null) {
			mDevice = new BluetoothSql();
			mDevice.setUser(mUserId);
			mMerchantEngine.AddBluetooth(mThis, mDevice);
		} else {
			mDevice.setStatus("0");
			mMerchantEngine.UpdateBluetooth(mThis, mDevice);
		}
		String s1 = ResourcesUtil.getString(mThis,
				R.string.swipeCardSet_select_line);
		String s2 = ResourcesUtil.getString(mThis,
				R.string.swipeCardSet_select_wife);
		String s3 = ResourcesUtil.getString(mThis,
				R.string.swipeCardSet_ok);
		tLine.setText(s1 + s3);
		tBluetooth.setText(s2);
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.back:
				GoBack();
				break;
			case R.id.btn_line:
				SetLine();
				break;
			case R.id.btn_wife:
				// The stored choice is not changed here; the dialog's ok path leads to the connect
				// screen, and the labels are refreshed in onActivityResult when that screen
				// returns.
				mDialog = new WifiSetDialog(mThis, R.style.activity_dialog,
						mBluetoothInterface);
				mDialog.show();

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds the most recently created dialog so the callbacks below can dismiss it; each tap on
	 * the Bluetooth option creates a new one.
	 */
	WifiSetDialog mDialog;

	/**
	 * Passed to every WifiSetDialog: ok dismisses the dialog and continues to openBluetooth, while
	 * cancle only dismisses it and changes nothing.
	 */
	BluetoothInterface mBluetoothInterface = new BluetoothInterface() {

		@Override
		public void ok() {

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			openBluetooth();

		}

		@Override
		public void cancle() {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};


	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		if (TransMethods.FUN_FEEDBACK.equals(method)) {
		}
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2088 is the request code openBluetooth passes to setEnable; only RESULT_OK continues to
		// the connect screen, so refusing to turn the adapter on leaves everything unchanged.
		// Every other request, such as FIND_EF returning from BluetoothConnectActivity, re-reads
		// the record and refreshes the labels.
		if (requestCode == 2088) {
			if (resultCode == RESULT_OK) {
				goSwiperSet();
			}
		} else {
			UpdateView();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The hardware back key leaves the same way as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Used by both the back button and the hardware back key, so the caller always receives
	 * RESULT_OK; the transition is set after finish so the left slide plays on exit.
	 */
	private void GoBack() {
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	// 启动蓝牙
	private void openBluetooth() {
		// When the adapter is off, the 2088 request code routes the result back to
		// onActivityResult, which then calls goSwiperSet; when it is already on, the connect
		// screen opens directly.
		if (!mBluetoothUtil.isEnable()) {

			mBluetoothUtil.setEnable(mThis, true, 2088);
		} else {
			goSwiperSet();
		}

	}

	private void goSwiperSet() {
		Intent intent = new Intent();
		intent.setClass(mThis, BluetoothConnectActivity.class);
		startActivityForResult(intent, FIND_EF);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

}
