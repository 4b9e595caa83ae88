/*
 * Asks the merchant to re-enter their password before a transaction is revoked, then moves on to
 * card swiping. onCreate reads the order id and serialized OrderDetail from the launching intent.
 * InitView wires the back, forget-password and confirm controls to one click listener, and
 * InitData caches the merchant mobile number used as the login name. Confirming sends a Verify
 * login through AccountEngine, and setReslut opens SwipCardActivity when the FUN_LOGIN reply
 * carries NET_00. Every exit path forwards the same order id and detail to the next screen and
 * finishes this one.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LoginResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.LoginType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.login.ForgetPwdFirstActivity;
import com.ixrirel.boxpay.qpos.controllers.transaction.OrderInfoActivity;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * @Description: 输入密码撤销交易
 */
public class RevokeActivity extends ActivityKFB {
	private RevokeActivity mThis = this;
	//返回
	private Button bBack;
	private TextView tTitle;
	//忘记密码
	private TextView bPwd;
	//输入密码框
	private EditText ePwd;
	//确定
	private Button bOk;
	/** 交易Id */
	private String mOrderId = "";
	/** 交易详情 */
	private OrderDetail mOrderDetail = null;
	public static final int FIND_PWD = 2005;
	//商户手机号码，帐号
	private String mName = null;
	
	private MyApplication mApp;
	
	private AccountEngine mAccountEngine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revoke_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		// 将Activity添加到Activity栈里
		mApp.addActivity(mThis);
		if(!super.CheckMemory())
		{
			//从上一界面获取数据
			mOrderId = getIntent().getStringExtra("OrderId");
			mOrderDetail = (OrderDetail) getIntent().getSerializableExtra("OrderDetail");
			//初始化界面
			InitView();
			//初始化数据
			InitData();
		}
	}

	@Override
	protected void InitView() {
		//返回订单信息界面
		bBack = (Button) findViewById(R.id.back);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.revoke_transaction));
		
		bPwd = (TextView) findViewById(R.id.forget);
		ePwd = (EditText) findViewById(R.id.pwd);
		bOk = (Button) findViewById(R.id.ok);
		
		bBack.setOnClickListener(mListener);
		bOk.setOnClickListener(mListener);
		bPwd.setOnClickListener(mListener);
	}

	@Override
	protected void InitData() {
		mAccountEngine = AccountEngine.getInstance();
		//手机号码/帐号
		if(StaticData.mMerchantInfo != null)
		{
			// Stays null when no merchant info is loaded, and is then passed as the login name in
			// CheckPwd.
			mName = StaticData.mMerchantInfo.getMerMobileNo();
		}
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Only login replies are acted on, but the progress dialog registered in CheckPwd is
		// dismissed for every method.
		if(TransMethods.FUN_LOGIN.equals(method))
		{
			LoginResult resultData = (LoginResult) data;
			// A null result is reported as a network error. A non-null result with any code other
			// than NET_00 shows the server's message and leaves the user here to retry.
			if(resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode()))
			{
				goSwipe();
			}
			else
			{
				if(resultData != null)
				{
					//验证失败
					SingleToast.ShowToast(mThis,
							resultData.getmMessage());
				}
				else
				{
					//网络异常
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
				}
			}
		}
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}
	/**
	 * 监听事件
	 */
	View.OnClickListener mListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.back:
					GoBack();
					break;
				case R.id.forget:
					GoPwd();
					break;
				case R.id.ok:
					CheckPwd();
					break;
				default:
					break;
			}
		}
	};

	/**
	* 处理返回事件
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The hardware back key behaves like the on-screen back button and is always consumed
		// (returns true); other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			//处理返回按钮
			GoBack();
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	private void goSwipe()
	{
		String amount;
		
		// 获取到二级商户签购单显示金额
		if(StringUtil.isEqual("0001", StaticData.mMerchantInfo.getMerType())){
			amount = mOrderDetail.getTotalFee();
		}else{
			amount = mOrderDetail.getForeignCurAmount();
		}
		
		Intent intent = new Intent();
		intent.setClass(mThis, SwipCardActivity.class);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		intent.putExtra("Amount", amount);
		intent.putExtra("RMB", mOrderDetail.getTotalFee());
		// Marks the flow as a revocation; SignActivity reads the same key to choose
		// SignatureType.Revoke.
		intent.putExtra("Cancle", true);
		mThis.startActivity(intent);
		// Finishing removes the password screen from the back stack, and overridePendingTransition
		// must come right after startActivity/finish to apply the slide animation.
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	/**
	 * 跳转忘记密码界面
	 */
	private void GoPwd()
	{
		Intent intent = new Intent();
		intent.setClass(mThis, ForgetPwdFirstActivity.class);
		intent.putExtra("Cancle", true);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	/**
	 * 返回
	 */
	private void GoBack()
	{
		Intent intent = new Intent();
		intent.setClass(mThis, OrderInfoActivity.class);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	/**
	 * 验证密码
	 */
	private void CheckPwd()
	{
		String mPwd = ePwd.getText().toString();
		// An empty entry only shows a toast and sends nothing. Otherwise the progress dialog is
		// shown first, so setReslut can dismiss it when the reply is handled.
		if(StringUtil.isNull(mPwd))
		{
			SingleToast.ShowToast(mThis, mThis.getResources().getString(R.string.toast_pwd_null));
		}
		else
		{
			LoginType mType = LoginType.Verify;
			
			DialogProgress.getInstance().registDialogProgress(mThis);
			//密码登录
			mAccountEngine.RequestLogin(mCommunicate,  kfbHandler, mName, mType, mPwd, StaticData.mOperatorId);
		}
	}
	
}
