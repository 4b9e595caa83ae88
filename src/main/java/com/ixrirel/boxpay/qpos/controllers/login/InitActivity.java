/*
 * Startup splash that checks the network, requests client initialisation and then routes to the
 * guide or the login screen. onCreate clears StaticData.isLogin, InitView shows the background
 * image, and InitData records connectivity in StaticData.HasNet. After 500 ms it loads the public
 * key into StaticData and asks AppEngine.GetInit to run the init request. The reply comes back
 * through setReslut: a NET_00 code builds an UpdateInfo and starts GuideActivity for a new install
 * or LoginActivity otherwise, and any other outcome shows a dialog whose button terminates the
 * application.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.ixrirel.boxpay.model.base.pub.security.RSAUtil;
import com.ixrirel.boxpay.model.base.pub.utility.NetworkUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.app.UpdateInfo;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.InitResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.io.IOException;
import java.io.InputStream;

public class InitActivity extends ActivityKFB {

	private InitActivity mThis = this;
	private ImageView mImage;
	private Bitmap mBp;
	private MyApplication mApp;

	private AppEngine mAppEngine;
	/**
	 * Bound to the thread that constructs the activity; its pending runnable is cleared in
	 * onDestroy.
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_main, R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		StaticData.isLogin = false;
		super.setIsrestart(false);
		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		mImage = (ImageView) findViewById(R.id.image);
		InputStream is = getResources().openRawResource(R.drawable.init_bg);
		mBp = BitmapFactory.decodeStream(is, null, null);
		mImage.setImageBitmap(mBp);
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void InitData() {
		NetworkUtil mManager = new NetworkUtil(mThis);
		// Only the flag and the toast depend on this check; the init request below is posted
		// either way.
		if (mManager.isConnected()) {
			StaticData.HasNet = true;
		} else {
			StaticData.HasNet = false;
			SingleToast.ShowToast(mThis.getApplicationContext(),
					ResourcesUtil.getString(mThis, R.string.toast_net_error));
		}
		// The 500 ms delay keeps the splash image on screen before the key load and the request
		// start.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				StaticData.mPubKey = RSAUtil.getPemKey(mThis,
						StaticData.mPubKeyName);
				// GoNext relies on this assignment having happened before the init result is
				// delivered.
				mAppEngine = AppEngine.getInstance(mThis
						.getApplicationContext());
				mAppEngine.GetInit(mThis.mCommunicate, mThis.kfbHandler);
			}
		}, 500);
	}

	@Override
	public IServiceData setReslut(String method, IServiceData resultDataObject) {
		// Only the client-init reply is handled; any other method falls through, and the method
		// always returns null.
		if (TransMethods.FUN_CLIENT_INIT.equals(method)) {
			InitResult resultData = (InitResult) resultDataObject;
			// A result whose return code equals NET_00 proceeds to GoNext. A different code, or a
			// null result, shows the failure dialog instead.
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00,
							resultData.getmRetCode())) {
				GoNext(resultData);
			} else if (resultData != null) {
				ShowNet();
			} else {
				ShowNet();
			}
		}
		return null;
	}

	private void GoNext(InitResult resultData) {
		String terminalId = resultData.getmTerminalId();
		// A new install goes to the guide, otherwise straight to login.
		boolean isNew = mAppEngine.CheckIsNew(mThis);
		String version = resultData.getmNewClientType();
		boolean update = mAppEngine.CheckClientUpdate(version);
		UpdateInfo mUpdateInfo = new UpdateInfo();
		mUpdateInfo.SetAll(update, resultData.getmNewClientType(),
				resultData.getmNewVersion(), resultData.getmDescription(),
				resultData.getmUpdateUrl());
		Intent intent = new Intent();
		if (isNew) {
			intent.setClass(mThis, GuideActivity.class);
		} else {
			// The terminal id from the response is stored only on this path; the guide path leaves
			// it untouched.
			mAppEngine.UpdateTerminalId(terminalId);
			intent.setClass(mThis, LoginActivity.class);
		}
		// The guide gets no "Login" extra, so its isLogin stays true and it later passes this same
		// UpdateInfo on to LoginActivity.
		intent.putExtra("UpdateInfo", mUpdateInfo);
		startActivity(intent);
		this.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * The dialog has only a positive button, and pressing it calls onTerminate on the application
	 * object.
	 */
	private void ShowNet() {
		new AlertDialog.Builder(mThis)
				.setTitle(ResourcesUtil.getString(mThis, R.string.toast_25))
				.setMessage(ResourcesUtil.getString(mThis, R.string.toast_26))
				.setPositiveButton(
						ResourcesUtil.getString(mThis,
								R.string.forgetpsd_Sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (mApp != null) {
									mApp.onTerminate();
								}
							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		// Drops the delayed init runnable if the activity is destroyed within the 500 ms window,
		// so GetInit is not started for a finished activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if (mBp != null && !mBp.isRecycled()) {
			mBp.recycle();
		}
	}
}
