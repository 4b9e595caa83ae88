/*
 * Shows the init layout and, half a second later, loads the public key into StaticData, obtains
 * AppEngine and sends the client-init request. The reply comes back through setReslut, which only
 * reports the outcome in a toast.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.ixrirel.boxpay.model.base.pub.security.RSAUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.InitResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

public class TestActivity extends ActivityKFB {
	
	private TestActivity mThis = this;

	private AppEngine mAppEngine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_main,R.id.layout_main);
		//开启延时
		Handler handler = new Handler();
		// The Handler is created on the main thread, so this runs there after a 500 ms delay; the
		// key is stored in StaticData before GetInit is sent.
		handler.postDelayed(new Runnable() {  
		 @Override  
		 public void run() {  
			 StaticData.mPubKey=RSAUtil.getPemKey(mThis,StaticData.mPubKeyName);
			 //初始化服务引擎
			 mAppEngine =  AppEngine.getInstance(getApplicationContext());
			 //请求服务接口
			 mAppEngine.GetInit(mThis.mCommunicate, mThis.kfbHandler);
		  }  
		}, 500);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isbl = false;
		// Back finishes with RESULT_OK and no transition animation, consuming the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
			mThis.setResult(Activity.RESULT_OK);
			mThis.finish();
			isbl = true;
		}else{
			isbl = super.onKeyDown(keyCode, event);
		}
        return isbl;
    }
	
	/*
	 * 方法功能描述:返回服务获取参数
	 */
	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Success is a return code equal to NET_00. Otherwise the server message, or fixed
		// network-error text for a null reply, is shown in a toast. No other state changes.
		if(TransMethods.FUN_CLIENT_INIT.equals(method)){//初始化
			InitResult resultData =  (InitResult) data;
			//请求成功
			if(resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode()))
			{
				SingleToast.ShowToast(mThis, "初始化");
			}
	    	else if(resultData != null){
	    		SingleToast.ShowToast(mThis, resultData.getmMessage());
	    	}else{
	    		SingleToast.ShowToast(mThis, "网络异常");
	    	}
			
		}
		
		//默认返回空
		return null;
	}
	
	
}
