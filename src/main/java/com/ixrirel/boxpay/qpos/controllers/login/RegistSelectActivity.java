/*
 * Offers two registration routes. The own-registration tile starts RegistActivity for a result
 * under request code REGISTER, and the customer-service tile hands off to
 * AppEngine.CallCustomService. A text line joins two string resources to show the service contact.
 * Both the on-screen back button and the hardware back key return RESULT_OK and finish with the
 * left slide animation.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;

public class RegistSelectActivity extends ActivityKFB {
	/**
	 * Request codes for activities started for a result; REGISTER tags the RegistActivity launch.
	 * They are public and non-final, so other classes can read or reassign them.
	 */
	public static int FIND_PWD = 2011;
	public static int REGISTER = 2012;
	
	private MyApplication mApp;
	private RegistSelectActivity mThis = this;
	
	
	/**标题*/
	private TextView  tTitle;
	
	private Button bBack;
	
	private LinearLayout  bOwn;
	private LinearLayout bCustom;
	private TextView tCall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//全屏
		setContentView(R.layout.regist_select_main,R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp=MyApplication.getInstance();
		mApp.addActivity(mThis);
		//初始化不需要重新启动
		setIsrestart(false);
		//初始化视图
		InitView();
		//初始化数据
		InitData();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void InitView() {
		bBack=(Button) findViewById(R.id.back);
		tTitle  = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.regist);
		
		bOwn  = (LinearLayout) findViewById(R.id.btn_own);
		bCustom = (LinearLayout) findViewById(R.id.btn_custom);
		tCall = (TextView) findViewById(R.id.tv_call);
		// The label text is the two string resources joined, the prompt first and then the service
		// value.
		String sCall=ResourcesUtil.getString(mThis, R.string.toast_custom_ss)+ResourcesUtil.getString(mThis, R.string.custom_service);
		tCall.setText(sCall);
		bOwn = (LinearLayout) findViewById(R.id.btn_own);
		bCustom = (LinearLayout) findViewById(R.id.btn_custom);
			
		bBack.setOnClickListener(mClickListener);
		bOwn.setOnClickListener(mClickListener);
		bCustom.setOnClickListener(mClickListener);
	
	}

	/**
	 * 当点击事件处理
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_own://注册
					// Started for a result under REGISTER; RegistActivity returns RESULT_OK when
					// the user leaves it through either back path.
					mThis.startActivityForResult(new Intent(mThis,RegistActivity.class),REGISTER);
					mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
					break;
				case R.id.btn_custom://联系我们
					showCall();
					break;
				case R.id.back:
					mThis.setResult(Activity.RESULT_OK);
					mThis.finish();
					mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					break;
				default:
					break;
			}
		}

		private void showCall() {
			AppEngine.CallCustomService(mThis);
		}
		
	};

	@Override
	protected void InitData() {
		// There is no data to load here; only the base class's InitData runs.
		super.InitData();
	}

	/*
	 * 方法功能描述:重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isbl = false;
		// The back key mirrors the back button: RESULT_OK, finish, left slide animation, and the
		// event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
			mThis.setResult(Activity.RESULT_OK);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			isbl = true;
		}else{
			isbl = super.onKeyDown(keyCode, event);
		}
        return isbl;
    }

}
