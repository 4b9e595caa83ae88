/*
 * Collects a new operator's name, phone and password and checks them on the device. If they pass,
 * it sends an add-operator request through the merchant engine while a progress dialog is shown.
 * The reply arrives in setReslut, which closes the dialog and either finishes with RESULT_OK or
 * shows the error in a toast. The back button and the back key finish with RESULT_CANCELED.
 * InitData must have run before the add button works, because AddOperator calls the engine that
 * InitData fetches.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.AddOperatorResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * 业务-添加操作员
 */
public class AddOperatorActivity extends ActivityKFB implements View.OnClickListener {
	/**
	 * Lets the anonymous listeners reach the activity, where a bare this would mean the listener
	 * itself.
	 */
	private AddOperatorActivity mThis = this;
	// 基本控件
	private MyApplication mApp;
	private Button bBack, bAdd;
	private EditText eName, ePhone, ePwd;
	private CheckBox bDisplay;

	// 引擎
	private MerchantEngine mMerchantEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_operator_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);

		// 操作堆栈
		mApp = MyApplication.getInstance();
		// Registered before the memory check, so it happens whether or not the views are set up.
		mApp.addActivity(mThis);
		// 检查内存是否被回收
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		TextView tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.add_operator_title));
		bBack = (Button) findViewById(R.id.back);
		bAdd = (Button) findViewById(R.id.add);
		eName = (EditText) findViewById(R.id.name);
		ePhone = (EditText) findViewById(R.id.phone);
		ePwd = (EditText) findViewById(R.id.pwd);
		// 是否显示密码
		bDisplay = (CheckBox) findViewById(R.id.display);
		// The input type follows the checkbox from the start: checked gives the masked password
		// variation and unchecked gives the visible one. The listener below applies the same
		// mapping on each change.
		if (bDisplay.isChecked()) {
			ePwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			ePwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		// Caps the password at 20 characters, so longer typed or pasted input is cut off.
		ePwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		bDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ePwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					ePwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		// 设置按钮监听
		bBack.setOnClickListener(mThis);
		bAdd.setOnClickListener(mThis);
	}

	@Override
	protected void InitData() {
		// 引擎初始化
		mMerchantEngine = MerchantEngine.getInstance();

	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Closed before the method check, so any reply closes the dialog opened in AddOperator.
		DialogProgress.getInstance().unRegistDialogProgress();
		if (TransMethods.FUN_ADD_OPERATOR.equals(method)) {
			AddOperatorResult resultData = (AddOperatorResult) data;
			// Success needs a non-null result whose return code equals NET_00; the caller then
			// receives RESULT_OK.
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				// 请求成功--更新UI--显示请求结果数据
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.add_operator_ok));
				GoBack(Activity.RESULT_OK);
			} else if (resultData != null) {
				String msg = resultData.getmMessage();
				String mChinese = "ch";
				LogOut.E("msg:" + msg);
				// Only this exact server message is swapped for English, and only when the
				// app_language resource is not "ch"; any other message is shown as received.
				if (!StringUtil.isEqual(mChinese, ResourcesUtil.getString(mThis,R.string.app_language)) && StringUtil.isEqual(msg, "操作员数量已达上限")){
					msg = "Operator number has reached its limit";
				}
				SingleToast.ShowToast(mThis, msg);
			} else {
				// A null result is treated as a network failure.
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}

		}
		// Always returns null; the caller gets nothing back from this method.
		return null;
	}

	// 重写返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		// The back key is consumed by returning true so the base class does not handle it again;
		// the caller gets RESULT_CANCELED.
		case KeyEvent.KEYCODE_BACK:
			GoBack(Activity.RESULT_CANCELED);
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			GoBack(Activity.RESULT_CANCELED);
			break;
		case R.id.add:
			AddOperator();
			break;
		default:
			break;
		}
	}

	private void GoBack(int code) {
		// The result is set before finish so the launching activity receives it; the transition
		// override after finish gives the slide-out animation.
		mThis.setResult(code);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	// 添加操作员
	private void AddOperator() {
		String mName = eName.getText().toString();
		String mPhone = ePhone.getText().toString();
		String mPwd = ePwd.getText().toString();
		// Checks run in order and stop at the first failure, showing one toast: empty name, empty
		// phone, phone rejected by CheckLoginName, empty password, password rejected by CheckPwd.
		// For example, a filled name with an empty phone shows operator_phone_null and sends
		// nothing.
		if (StringUtil.isNull(mName)) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.operator_name_null));
		} else if (StringUtil.isNull(mPhone)) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.operator_phone_null));
		} else if (!AccountEngine.CheckLoginName(mPhone)) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_error));
		} else if (StringUtil.isNull(mPwd)) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_pwd_null));
		} else if (!AccountEngine.CheckPwd(mPwd)) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.error_pwd_format));
		} else {
			// 进入请求
			DialogProgress.getInstance().registDialogProgress(mThis);
			mMerchantEngine.requestAddOperator(mCommunicate, kfbHandler, mName,
					mPhone, mPwd);
		}

	}
}
