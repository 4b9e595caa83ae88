/*
 * Last password-recovery screen. It shows a success message and a back button, and does nothing
 * else. It reads the Cancle, OrderId and OrderDetail extras and uses them only when leaving. With
 * Cancle true, both the back button and the back key open RevokeActivity with the order data;
 * otherwise they open LoginActivity.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.consume.RevokeActivity;

/**
 * 类描述: 找回密码最后一页成功界面
 */
public class ForgetPwdSucessActivity extends ActivityKFB
{
	private ForgetPwdSucessActivity mThis = this;

	private TextView tTitle, tSuccess;

	private Button bBack;

	private MyApplication mApp;

	private boolean isCancle = false;
	private String mOrderId = "";
	private OrderDetail mOrderDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.forgetpsd_sucess_main, R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		Intent intent = getIntent();
		isCancle = intent.getBooleanExtra("Cancle", false);
		mOrderId = intent.getStringExtra("OrderId");
		// Phone is not read here, because neither exit passes it on.
		mOrderDetail = (OrderDetail) intent.getSerializableExtra("OrderDetail");

		// Restart is disabled. In cancel mode, if CheckMemory is true, the view is not built.
		super.setIsrestart(false);
		if (isCancle && super.CheckMemory())
		{

		}
		else
		{
			// ---------------以下完成按键及数据的初始化--------------//
			InitView();
		}
	}

	/**
	 * 初始化界面信息
	 */
	@Override
	protected void InitView()
	{
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.forgetpsd_tTitle);
		tSuccess = (TextView) findViewById(R.id.tv_success);
		tSuccess.setText(R.string.forgetpsd_successs);
		bBack = (Button) findViewById(R.id.back); // 找回密码返回按钮

		// ----------添加界面监听-----------//
		bBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GoBack();
			}
		});
	}

	/**
	 * Left empty, and onCreate does not call it.
	 */
	@Override
	protected void InitData()
	{
		

	}

	@Override
	public IServiceData setReslut(String method, IServiceData data)
	{
		// This screen sends no requests and adds no reply handling of its own.
		return super.setReslut(method, data);
	}

	// ---------------实现返回按钮的方法-----------------//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean sys = false;
		// The back key is consumed and routed to GoBack, the same exit as the on-screen button.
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
		// Only the RevokeActivity route carries extras. Cancle, OrderId and OrderDetail are
		// forwarded as they were received.
		if (isCancle)
		{
			intent.setClass(mThis, RevokeActivity.class);
			intent.putExtra("Cancle", isCancle);
			intent.putExtra("OrderId", mOrderId);
			intent.putExtra("OrderDetail", mOrderDetail);
		}
		else
		{
			// The login route gets a bare intent with no extras.
			intent.setClass(mThis, LoginActivity.class);
		}
		startActivity(intent);
		mThis.finish(); // 销毁掉此Activity。
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
