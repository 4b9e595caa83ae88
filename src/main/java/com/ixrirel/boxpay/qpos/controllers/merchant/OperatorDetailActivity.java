/*
 * Shows one operator's number, name and phone, fetched by the OperatorId extra, and opens
 * ModifyOperatorActivity to change the name, phone or password. Each successful edit marks the
 * screen as updated and fetches the details again. On leaving, that mark is returned as an
 * isUpdate extra with RESULT_OK, which the operator list uses to decide whether to reload. Without
 * an edit, the result code passed to GoBack is returned.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.Operator;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LookOperatorResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * Description:操作人详情
 */
public class OperatorDetailActivity extends ActivityKFB implements android.view.View.OnClickListener {
	/**
	 * Request code for the modify screen, checked in onActivityResult.
	 */
	public static final int EDIT_OPERATOR = 2001;
	//Data
	private OperatorDetailActivity mThis = OperatorDetailActivity.this;
	private MyApplication mApp;
	private MerchantEngine mMerchantEngine;
	/**
	 * Read from the OperatorId extra in onCreate and sent unchanged with each detail request and
	 * to the modify screen.
	 */
	private String operatorId;

	//Control
	private Button bBack;
	private TextView tNo, tName, tPhone;
	private RelativeLayout lName, lPhone, lPwd;

	/**
	 * Becomes true after any edit returns RESULT_OK and is never reset. GoBack therefore reports
	 * an update even if the later fetch failed.
	 */
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operator_detail_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		if (!super.CheckMemory()) {
			operatorId = getIntent().getStringExtra("OperatorId");
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		TextView tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.operator_detail));
		bBack = (Button) findViewById(R.id.back);
		lName = (RelativeLayout) findViewById(R.id.l_name);
		lPhone = (RelativeLayout) findViewById(R.id.l_phone);
		lPwd = (RelativeLayout) findViewById(R.id.l_pwd);
		tNo = (TextView) findViewById(R.id.no);
		tName = (TextView) findViewById(R.id.name);
		tPhone = (TextView) findViewById(R.id.phone);
		bBack.setOnClickListener(mThis);
		lName.setOnClickListener(mThis);
		lPhone.setOnClickListener(mThis);
		lPwd.setOnClickListener(mThis);
	}

	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();
		// 查看操作员详情
		getOperator();
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// The dialog is dismissed for every reply. Only the detail reply updates the views, and a
		// failed reply leaves the previous values shown.
		DialogProgress.getInstance().unRegistDialogProgress();
		if (TransMethods.FUN_LOOK_OPERATOR.equals(method)) {
			LookOperatorResult resultData = (LookOperatorResult) data;
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				UpdateView(resultData);
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One intent serves all three rows. Index picks the field to edit (1 for name, 2 for
		// phone, 0 for password), and Value carries the current text, which is not sent for the
		// password.
		Intent intent = new Intent();
		intent.setClass(mThis, ModifyOperatorActivity.class);
		switch (id) {
		case R.id.l_name:
			intent.putExtra("Index", 1);
			intent.putExtra("Operator", operatorId);
			intent.putExtra("Value", tName.getText().toString());
			mThis.startActivityForResult(intent, EDIT_OPERATOR);
			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.l_phone:
			intent.putExtra("Index", 2);
			intent.putExtra("Operator", operatorId);
			intent.putExtra("Value", tPhone.getText().toString());
			mThis.startActivityForResult(intent, EDIT_OPERATOR);
			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.l_pwd:
			intent.putExtra("Index", 0);
			intent.putExtra("Operator", operatorId);
			mThis.startActivityForResult(intent, EDIT_OPERATOR);
			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.back:
			GoBack(RESULT_CANCELED);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled edits change nothing.
		if (EDIT_OPERATOR == requestCode && resultCode == RESULT_OK) {
			isUpdate = true;
			getOperator();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack(RESULT_CANCELED);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取操作员
	private void getOperator() {
		DialogProgress.getInstance().registDialogProgress(mThis);
		mMerchantEngine.requestOperatorDetail(mCommunicate, kfbHandler, operatorId);
	}

	// 更新界面
	private void UpdateView(LookOperatorResult resultData) {
		// getmOperator is used without a null check, so a successful reply must carry an operator.
		if (resultData != null) {
			Operator mOperator = resultData.getmOperator();
			tNo.setText(mOperator.getNo());
			tName.setText(mOperator.getName());
			tPhone.setText(mOperator.getPhone());
		}
	}

	// 有修改时带回更新标记
	private void GoBack(int code) {
		// Both the back button and the back key pass RESULT_CANCELED. Once an edit has succeeded,
		// RESULT_OK with isUpdate is returned instead, and OperatorActivity reads this to reload
		// its list.
		Intent data = new Intent();
		if (isUpdate) {
			data.putExtra("isUpdate", true);
			mThis.setResult(RESULT_OK, data);
		} else {
			mThis.setResult(code);
		}
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
