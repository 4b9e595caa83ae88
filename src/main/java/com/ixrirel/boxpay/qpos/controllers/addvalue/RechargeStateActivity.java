/*
 * Shows the outcome of a recharge passed in through the starting Intent. Status 0 means waiting, 1
 * means success with amount and phone, and 2 means failure with the server message or a default
 * text. onCreate reads the extras, InitView binds the views and one shared click listener, and
 * InitData picks the image, the texts and which sections are visible. Both the OK button and the
 * back key open ValueAddServiceActivity and finish this screen.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;

public class RechargeStateActivity extends ActivityKFB {

	private RechargeStateActivity mThis = this;
	private MyApplication mApp;
	/**
	 * 0 waiting, 1 success, 2 failure; any other value leaves the layout's defaults untouched, and
	 * a missing extra counts as 0.
	 */
	private int mStatus = 0;
	private int mIndex = 0;
	private String mAmount;
	private String mPhone;
	/**
	 * Optional failure text; when StringUtil.isNull reports it empty, recharge_state_false is
	 * shown instead.
	 */
	private String mMsg = null;
	private Button bOk;
	private Button bCall;
	private TextView tMoney;
	private TextView tPhone;
	private TextView tImage;
	private TextView tPoint;
	private LinearLayout LySuccess;
	private TextView tWaitPoint;
	/**
	 * Prefix and suffix placed around the amount, loaded in InitData.
	 */
	String sRMB_f;
	String sRMB_s;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_state_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// The extras are read before InitView and InitData, which depend on them, and only when
		// CheckMemory returns false.
		if (!super.CheckMemory()) {
			Intent data = getIntent();
			mStatus = data.getIntExtra("Status", 0);
			mIndex = data.getIntExtra("Index", 0);
			mAmount = data.getStringExtra("Amount");
			mPhone = data.getStringExtra("Phone");
			mMsg = data.getStringExtra("Msg");
			InitView();
			InitData();
		}

	}

	@Override
	protected void InitView() {
		bOk = (Button) findViewById(R.id.btn_ok);
		bCall = (Button) findViewById(R.id.btn_call);
		tMoney = (TextView) findViewById(R.id.tv_money);
		tPhone = (TextView) findViewById(R.id.tv_phone);
		tImage = (TextView) findViewById(R.id.tv_image);
		tPoint = (TextView) findViewById(R.id.tv_point);
		tWaitPoint = (TextView) findViewById(R.id.tv_wait_point);
		LySuccess = (LinearLayout) findViewById(R.id.ly_success);
		bOk.setOnClickListener(mClickListener);
		bCall.setOnClickListener(mClickListener);
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_ok:
				goBack();
				break;
			case R.id.btn_call:
				showCall();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void InitData() {
		sRMB_f = ResourcesUtil
				.getString(mThis, R.string.transaction_rmb_f);
		sRMB_s = ResourcesUtil
				.getString(mThis, R.string.transaction_rmb_s);
		if (mStatus == 0) {
			tImage.setBackgroundResource(R.drawable.wait176x175);
			tPoint.setText(ResourcesUtil.getString(mThis,
					R.string.recharge_state_wait));
			tWaitPoint.setVisibility(View.VISIBLE);
			// The customer-service call button is hidden only in the waiting state; success and
			// failure keep the layout's visibility.
			bCall.setVisibility(View.GONE);
		} else if (mStatus == 1) {
			tImage.setBackgroundResource(R.drawable.success176x175);
			tPoint.setText(ResourcesUtil.getString(mThis,
					R.string.recharge_state_success));
			// The amount is shown as prefix + amount + suffix; for an amount of "50" the text is
			// sRMB_f + "50" + sRMB_s, and the second setText replaces the first.
			StringBuffer sf = new StringBuffer();
			sf.append(sRMB_f);
			sf.append(mAmount);
			sf.append(sRMB_s);
			tMoney.setText(mAmount);
			tMoney.setText(sf.toString());
			tPhone.setText(mPhone);
			LySuccess.setVisibility(View.VISIBLE);
			tWaitPoint.setVisibility(View.GONE);
		} else if (mStatus == 2) {
			tImage.setBackgroundResource(R.drawable.false176x175);
			if (StringUtil.isNull(mMsg)) {
				tPoint.setText(ResourcesUtil.getString(mThis,
						R.string.recharge_state_false));
			} else {
				tPoint.setText(mMsg);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Back is handled like the OK button instead of just closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/** 返回 ***/
	private void goBack() {
		// Starts ValueAddServiceActivity again rather than returning a result, then finishes this
		// screen with the left-slide transition.
		Intent data = new Intent();
		data.setClass(mThis, ValueAddServiceActivity.class);
		mThis.startActivity(data);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/** 联系客服 **/
	protected void showCall() {
		// Hands this activity to AppEngine, which places the customer-service call.
		AppEngine.CallCustomService(mThis);
	}

}
