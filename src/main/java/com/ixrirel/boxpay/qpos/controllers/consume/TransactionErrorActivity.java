/*
 * Shows a transaction error screen whose title and message come from the launching Intent's
 * "Title" and "Toast" extras. onCreate reads these extras and the flags first, then calls InitView
 * to bind the widgets and InitData to fill them, so InitView must run before InitData. The
 * on-screen Back button and the hardware back key both go through GoBack. GoBack either reopens
 * TabActivityKFB (with "Index" 1 when "Cancle" is set) or, when "Remain" is set, only returns
 * RESULT_OK to the caller, and in every case it then finishes with a slide-left animation.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

/**
 * 交易错误页面
 */
@SuppressWarnings("unused")
public class TransactionErrorActivity extends ActivityKFB {

	private TransactionErrorActivity mThis = this;
	private MyApplication mApp;

	private Button bBack;// 返回键
	private TextView tTitle;// 标题
	private TextView tToast;// 错误提示

	private boolean isCancle = false;// 判断是从设定按键销毁以后返回首页的
	private boolean isRemain = false;// 为true时只返回结果，不打开首页
	private boolean isRecharge = false;// 充值完成
	private String sTitle = "";// 标题
	private String sToast = "";// 错误提示

	/**
	 * activity工作周期开始,此处进行界面View定义以及读取传入的数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_error_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		// When CheckMemory returns true, onCreate stops here, before the extras are read and the
		// views are bound.
		if (super.CheckMemory())
			return;

		Intent intent = getIntent();
		isCancle = intent.getBooleanExtra("Cancle", false);
		isRemain = intent.getBooleanExtra("Remain", false);
		isRecharge = intent.getBooleanExtra("Recharge", false);
		// getStringExtra yields null when the extra is absent, which overwrites the empty-string
		// defaults above.
		sTitle = intent.getStringExtra("Title");
		sToast = intent.getStringExtra("Toast");

		InitView();
		InitData();
	}

	/**
	 * 获取页面控件 并绑定事件
	 * 
	 */
	@Override
	protected void InitView() {
		bBack = (Button) findViewById(R.id.back);
		tTitle = (TextView) findViewById(R.id.title);
		tToast = (TextView) findViewById(R.id.toast);

		bBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoBack();
			}
		});
	}

	@Override
	protected void InitData() {
		tTitle.setText(sTitle);
		tToast.setText(sToast);
	}

	/**
	 * 处理回退，回退即关闭当前activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default back handling never runs and
		// navigation is decided only by GoBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回方法
	 * 
	 */
	private void GoBack() {
		Intent intent = new Intent();
		// "Remain" takes priority over "Cancle". Cancle=true and Remain=false opens the tab screen
		// at Index 1, both false opens it with no index, and Remain=true starts nothing and only
		// sets RESULT_OK.
		if (isCancle && !isRemain) {
			intent.setClass(mThis, TabActivityKFB.class);
			intent.putExtra("Index", 1);
			mThis.startActivity(intent);
		} else if (!isRemain) {
			intent.setClass(mThis, TabActivityKFB.class);
			mThis.startActivity(intent);
		} else {
			mThis.setResult(Activity.RESULT_OK);
		}

		// finish runs on every branch, so this screen never stays on the back stack.
		mThis.finish();
		// The transition override is applied right after finish so that the closing uses the
		// slide-left animation.
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);// 关闭当前activity
	}
}
