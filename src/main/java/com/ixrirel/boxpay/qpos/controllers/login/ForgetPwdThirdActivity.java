/*
 * Third step of password recovery. The user types a new password twice; the entries are checked
 * locally, then RequestFindPwd sends the phone and the password together with
 * StaticData.mUserType. A NET_00 reply opens ForgetPwdSucessActivity and finishes this screen.
 * Back (button or key) returns to ForgetPwdSecondActivity with "Sms" set to true, which makes that
 * screen request a new code at once. The Cancle, OrderId, OrderDetail and Phone extras pass
 * through unchanged in both directions.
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
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.FindPwdResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * 类描述: 找回密码第三页填写新密码找回密码
 */
public class ForgetPwdThirdActivity extends ActivityKFB
{
	private ForgetPwdThirdActivity mThis = this;

	private TextView tPhonum, tMessage, tNewpwd, tTitle;

	private Button bBack, bGo;

	private EditText ePwd, ePwds;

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
		super.setContentView(R.layout.forgetpsd_third_main, R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		Intent intent = getIntent();
		isCancle = intent.getBooleanExtra("Cancle", false);
		mOrderId = intent.getStringExtra("OrderId");
		mOrderDetail = (OrderDetail) intent.getSerializableExtra("OrderDetail");
		// Phone is needed here because it is both sent with RequestFindPwd and passed back to the
		// second step.
		mPhone = intent.getStringExtra("Phone");

		super.setIsrestart(false);
		if (isCancle && super.CheckMemory())
		{

		}
		else
		{
			// ---------------以下完成按键及数据的初始化--------------//
			InitView();
			// InitData sets mAccountEngine, which the bGo listener uses. The listener can only
			// fire after onCreate returns, so by then the engine is set.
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

		ePwd = (EditText) findViewById(R.id.et_pwd);
		ePwd.setHint(R.string.forgetpsd_ePwd);
		ePwds = (EditText) findViewById(R.id.et_pwds);
		ePwds.setHint(R.string.forgetpsd_ePwds);

		// ----------添加界面监听-----------//
		bBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GoBack();
			}
		});

		bGo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String newPwd = ePwd.getText().toString();
				// oldPwd is read from ePwds, the second field, and is compared with newPwd below.
				String oldPwd = ePwds.getText().toString();
				// The checks run in a fixed order, and only the first failing one shows a toast:
				// missing phone, empty first entry, empty second entry, CheckPwd on each entry,
				// then equality. For example, if both entries pass CheckPwd but differ in one
				// character, only the mismatch toast appears.
				if (StringUtil.isNull(mPhone))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_mPhone));
				}
				else if (StringUtil.isNull(newPwd))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_newpwd));
				}
				else if (StringUtil.isNull(oldPwd))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_oldpwd));
				}
				else if (!AccountEngine.CheckPwd(newPwd))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_newpwd_error));
				}
				else if (!AccountEngine.CheckPwd(oldPwd))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_oldpwd_error));
				}
				else if (!StringUtil.isEqual(newPwd, oldPwd))
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.forgetpsd_isEqual));
				}
				else
				{
					// 提交新密码
					DialogProgress.getInstance().registDialogProgress(mThis);
					// Only newPwd is sent; the equality check above guarantees that both entries
					// match.
					mAccountEngine.RequestFindPwd(mThis.mCommunicate, mThis.kfbHandler, mPhone, newPwd,StaticData.mUserType);
				}
			}
		});
	}

	@Override
	protected void InitData()
	{
		mAccountEngine = AccountEngine.getInstance();
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data)
	{
		DialogProgress.getInstance().unRegistDialogProgress();

		// Only FUN_FIND_PWD is handled. Any other method falls through to return null with no
		// toast.
		if (TransMethods.FUN_FIND_PWD.equals(method))
		{
			FindPwdResult resultData = (FindPwdResult) data;
			// Success requires a non-null result with return code NET_00. A non-null result with
			// another code shows the server's message, and a null result shows the network error
			// toast.
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode()))
			{
				Intent intent = new Intent();
				// Cancle, OrderId and OrderDetail are forwarded so the success screen can choose
				// between RevokeActivity and LoginActivity. It does not read Phone.
				intent.setClass(mThis, ForgetPwdSucessActivity.class);
				intent.putExtra("Cancle", isCancle);
				intent.putExtra("OrderId", mOrderId);
				intent.putExtra("OrderDetail", mOrderDetail);
				intent.putExtra("Phone", mPhone);
				mThis.startActivity(intent);
				mThis.finish(); // 销毁掉此Activity。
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
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}

	// ---------------实现返回按钮的方法-----------------//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean sys = false;
		// The back key is consumed and routed to GoBack, so the base class never handles it.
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
		intent.setClass(mThis, ForgetPwdSecondActivity.class);
		// "Sms" true makes ForgetPwdSecondActivity.InitData send a new SMS request as soon as it
		// opens, instead of only starting its timer.
		intent.putExtra("Sms", true);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		intent.putExtra("Phone", mPhone);
		intent.putExtra("Cancle", isCancle);
		mThis.startActivity(intent);
		mThis.finish(); // 销毁掉此Activity。
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
