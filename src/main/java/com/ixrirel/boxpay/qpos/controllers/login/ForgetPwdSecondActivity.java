/*
 * Second step of password recovery. It sends an SMS code to the phone passed in, checks the code
 * the user types with the server, and on success opens ForgetPwdThirdActivity. onCreate reads the
 * Cancle, OrderId, OrderDetail and Phone extras, and both exits (forward and back) pass these four
 * values on unchanged. Requests go through the AccountEngine singleton together with mCommunicate
 * and kfbHandler, and each reply arrives in setReslut, which picks a branch by method name. A
 * progress dialog is shown before each request and dismissed in setReslut.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.SmsSendResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.VertifyCheckCodeResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.BusinessType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.CodeButton;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * 类描述: 找回密码第二页验证手机界面
 */
public class ForgetPwdSecondActivity extends ActivityKFB
{
	public final static int FIND_PWD = 2010;
	/**
	 * Holds this activity so the anonymous listeners below can pass it as a Context and reach its
	 * members without writing ForgetPwdSecondActivity.this.
	 */
	private ForgetPwdSecondActivity mThis = this;

	private TextView tPhonum, tMessage, tNewpwd, tTitle;

	private Button bBack, bGo;
	private CodeButton bCode;
	private EditText eCode;

	private MyApplication mApp;
	private AccountEngine mAccountEngine;

	private String mPhone = "";
	private boolean isCancle = false;
	private String mOrderId = "";
	private OrderDetail mOrderDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.forgetpsd_second_main, R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		Intent intent = getIntent();
		isCancle = intent.getBooleanExtra("Cancle", false);
		// getStringExtra returns null when the key is absent, so mOrderId (and mPhone below) can
		// end up null despite the "" initializer.
		mOrderId = intent.getStringExtra("OrderId");
		mOrderDetail = (OrderDetail) intent.getSerializableExtra("OrderDetail");
		mPhone = intent.getStringExtra("Phone");

		// The base class is told not to restart. In cancel mode, if CheckMemory is true, the
		// views, listeners and mAccountEngine are never set up.
		super.setIsrestart(false);
		if (isCancle && super.CheckMemory())
		{

		}
		else
		{
			// ---------------以下完成按键及数据的初始化--------------//
			InitView();
			// InitData must run after InitView, because it calls bCode and eCode, which InitView
			// looks up.
			InitData();
		}
	}

	/**
	 * 初始化界面信息
	 */
	@Override
	protected void InitView()
	{
		tPhonum = (TextView) findViewById(R.id.tv_phonum);
		tPhonum.setText(R.string.forgetpsd_tPhonum);
		tMessage = (TextView) findViewById(R.id.tv_message);
		tMessage.setText(R.string.forgetpsd_tMessage);
		tNewpwd = (TextView) findViewById(R.id.tv_newpwd);
		tNewpwd.setText(R.string.forgetpsd_tNewpwd);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.forgetpsd_tTitle);

		bBack = (Button) findViewById(R.id.back);
		bGo = (Button) findViewById(R.id.bt_go);
		bGo.setText(R.string.forgetpsd_bGo);
		eCode = (EditText) findViewById(R.id.et_code);
		eCode.setHint(R.string.forgetpsd_eCode);
		
		bCode = (CodeButton) findViewById(R.id.bt_code);

		// ----------添加界面监听-----------//
		bBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GoBack();
			}
		});

		bCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no phone from the intent, the listener only shows a toast and sends no
				// request.
				if (StringUtil.isNull(mPhone))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_mPhone));
				}
				else
				{
					// 获取验证码
					DialogProgress.getInstance().registDialogProgress(mThis);
					// The reply comes back through kfbHandler into setReslut under
					// FUN_SEND_MESSAGE; the progress dialog stays up until then.
					mAccountEngine.RequestSmsSend(mThis.mCommunicate, mThis.kfbHandler, mThis, mPhone, BusinessType.FindPwd, "", "");
				}
			}
		});

		bGo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String checkCode = eCode.getText().toString();
				if (StringUtil.isNull(checkCode))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.toast_code_null));
				}
				else if (!AccountEngine.CheckIdentifyCode(checkCode))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.toast_checkCode_error));
				}
				else
				{
					// 验证验证码
					DialogProgress.getInstance().registDialogProgress(mThis);
					// The reply is handled in setReslut under FUN_VERTIFY_CHECK_CODE.
					mAccountEngine.RequestCheckCode(mThis.mCommunicate, mThis.kfbHandler, mPhone, checkCode);
				}
			}
		});
	}

	@Override
	protected void InitData()
	{
		mAccountEngine = AccountEngine.getInstance();
		
		// ForgetPwdThirdActivity.GoBack sets "Sms" to true, so returning from the third step
		// requests a fresh code at once. When the flag is false or absent, no request is made: the
		// timer starts and the success toast is shown directly.
		boolean isUpdateSms = getIntent().getBooleanExtra("Sms", false);
		if (isUpdateSms)
		{
			DialogProgress.getInstance().registDialogProgress(mThis);
			mAccountEngine.RequestSmsSend(mThis.mCommunicate, mThis.kfbHandler, mThis, mPhone, BusinessType.FindPwd, "", "");
		}
		else
		{
			// Uses the same value of 60 as the restart after a successful send in setReslut.
			bCode.StartTime(60);
			eCode.setFocusable(true);			//设置EditText获取焦点
			eCode.setFocusableInTouchMode(true);
			eCode.requestFocus();
			bCode.setBackgroundResource(R.drawable.code231x78_1);
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_Successfully));
		}
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data)
	{
		// The dialog is dismissed for every reply, before the method is checked, including methods
		// that match neither branch.
		DialogProgress.getInstance().unRegistDialogProgress();

		if (TransMethods.FUN_SEND_MESSAGE.equals(method))
		{
			SmsSendResult resultData = (SmsSendResult) data;
			// Only the NET_00 return code counts as success. A non-null result with another code
			// shows the server's message, and a null result shows the network error toast.
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode()))
			{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_Successfully));
				bCode.StartTime(60);
				eCode.setFocusable(true);			//设置EditText获取焦点
				eCode.setFocusableInTouchMode(true);
				eCode.requestFocus();
				// Clears any code typed earlier, since a new one has just been sent.
				eCode.setText("");
				bCode.setBackgroundResource(R.drawable.code231x78_1);
			}
			else if (resultData != null)
			{
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			}
			else
			{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}
		else if (TransMethods.FUN_VERTIFY_CHECK_CODE.equals(method))
		{
			VertifyCheckCodeResult resultData = (VertifyCheckCodeResult) data;
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode()))
			{
				// The timer is stopped before this screen finishes and the third step opens.
				bCode.EndTime();
				Intent intent = new Intent();
				intent.setClass(mThis, ForgetPwdThirdActivity.class);
				intent.putExtra("Cancle", isCancle);
				intent.putExtra("OrderId", mOrderId);
				intent.putExtra("OrderDetail", mOrderDetail);
				intent.putExtra("Phone", mPhone);
				mThis.startActivity(intent);
				// Finishing here keeps this screen out of the back stack. Backward navigation is
				// done explicitly by each screen's GoBack.
				mThis.finish();
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
			else if (resultData != null)
			{
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			}
			else
			{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}
		// Returns null for every method.
		return null;
	}

	// ---------------实现返回按钮的方法-----------------//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed (true) and routed to GoBack, so the default finish does not
		// run. Every other key goes to the base class.
		boolean sys = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			GoBack();
			sys = true;
		}
		else
		{
			sys = super.onKeyDown(keyCode, event);
		}
		return sys;
	}

	// --------------返回方法-------------//
	private void GoBack()
	{
		Intent intent = new Intent();
		intent.setClass(mThis, ForgetPwdFirstActivity.class);
		// "Sms" is always false on the way back to the first step. OrderId, OrderDetail, Phone and
		// Cancle are carried back with it.
		intent.putExtra("Sms", false);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		intent.putExtra("Phone", mPhone);
		intent.putExtra("Cancle", isCancle);
		mThis.startActivity(intent);
		mThis.finish(); // 销毁掉此Activity。
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
