/*
 * Shows a failure screen titled with the device-number error, with a back button and a
 * customer-service call button. onCreate reads the "Index" extra, which names the screen that led
 * here, plus the order id and detail. GoBack passes the order id and detail on when returning to
 * the revoke screen. The back key and back button both go through GoBack, which always finishes
 * this screen after choosing where to go.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.addvalue.QQRechargeActivity;
import com.ixrirel.boxpay.qpos.controllers.addvalue.RechargeActivity;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

public class PosErrorActivity extends ActivityKFB {

	private PosErrorActivity mThis = this;

	private MyApplication mApp;

	private Button bBack, bTel;

	private TextView tTitle;

	/**
	 * Code of the screen that opened this one. GoBack starts a new screen for 0, 1, 4 and 6,
	 * returns RESULT_OK to the caller for 2, 3 and 5, and simply finishes for any other value.
	 */
	private int index = 0;

	/**
	 * Used only when index is 1, where it is forwarded to RevokeActivity together with the order
	 * detail.
	 */
	private String mOrderId = "";

	private OrderDetail mOrderDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pos_error_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// 检查内存被回收
		if (!super.CheckMemory()) {
			// 接收参数
			index = this.getIntent().getIntExtra("Index", 0);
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
		bTel = (Button) findViewById(R.id.tel);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.ksn_fail));
		// 客服
		bTel.setText(ResourcesUtil.getString(mThis, R.string.toast_custom_ss)
				+ ResourcesUtil.getString(mThis, R.string.custom_service));
		// 返回和客服
		bBack.setOnClickListener(mListener);
		bTel.setOnClickListener(mListener);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks on views other than the two buttons are ignored.
			switch (v.getId()) {
			case R.id.back:
				GoBack();
				return;
			case R.id.tel:
				GoTel();
				return;
			}
		}
	};

	/**
	 * Returns to the screen the error came from, chosen by the "Index" extra.
	 */
	private void GoBack() {
		Intent intent = new Intent();
		// Case 0 opens the tab screen on its default consume tab, and case 1 gives RevokeActivity
		// the same order id and detail so it can show the same order again.
		switch (index) {
		case 0:
			intent.setClass(mThis, TabActivityKFB.class);
			mThis.startActivity(intent);
			break;
		case 1:
			intent.setClass(mThis, RevokeActivity.class);
			intent.putExtra("OrderId", mOrderId);
			intent.putExtra("OrderDetail", mOrderDetail);
			mThis.startActivity(intent);
			break;
		case 2:
			// Only sets RESULT_OK without starting anything, so the activity that started this one
			// for a result is shown again.
			mThis.setResult(RESULT_OK);
			break;
		case 3:
			mThis.setResult(RESULT_OK);
			break;
		case 4:
			intent.setClass(mThis, RechargeActivity.class);
			mThis.startActivity(intent);
			break;
		case 5:
			mThis.setResult(RESULT_OK);
			break;
		case 6:
			intent.setClass(mThis, QQRechargeActivity.class);
			mThis.startActivity(intent);
			break;
		}
		// Runs after every case, including unknown indexes, and finishes with the left slide
		// animation.
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	private void GoTel() {
		// Placing the call is left entirely to AppEngine.
		AppEngine.CallCustomService(mThis);
	}
}
