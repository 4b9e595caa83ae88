/*
 * Runs the first step of password recovery: the user types a phone number and taps Go. The number
 * is checked locally, then a find-password SMS request goes through AccountEngine with this
 * activity as the callback. The reply arrives in setReslut, which opens ForgetPwdSecondActivity on
 * success or shows a toast otherwise. The "Cancle" flag and the order extras read at creation
 * decide where Back leads and are passed on to the next step.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.SmsSendResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.BusinessType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.consume.RevokeActivity;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * 密码找回界面(第一步)
 * 
 */
public class ForgetPwdFirstActivity extends ActivityKFB {
	/**
	 * Outer-instance reference used as the context inside the anonymous listeners and as the
	 * callback target handed to the SMS request.
	 */
	private ForgetPwdFirstActivity mThis = this;
	private MyApplication mApp;
	
	private EditText eUsername;
	
	private TextView tTitle;
	private TextView tPhonum;
	private TextView tNewpwd;
	private TextView tMessage;
	private TextView tUsername;
	
	private Button bGo;
	private Button bBack;
	private ImageButton bNull;
	
	private AccountEngine mAccountEngine;
	/**
	 * Overwritten on every Go tap and read later in setReslut, so the next screen gets the number
	 * from the most recent tap.
	 */
	private String mPhone =null;
	private boolean isCancle = false;//true:解挂包过来的,false:登录包过来的
	private String mOrderId = "";
	private OrderDetail mOrderDetail = null;
	
	public static final int CHECK_CODE = 2009;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.forgetpsd_first_main,
				R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		
		Intent intent = getIntent();
		isCancle = intent.getBooleanExtra("Cancle", false);
		// These extras may be absent, giving null here; they are only carried forward unchanged to
		// the next screen or back to RevokeActivity.
		mOrderId = intent.getStringExtra("OrderId");
		mOrderDetail = (OrderDetail)intent.getSerializableExtra("OrderDetail");
		//初始化不需要重新启动
		super.setIsrestart(false);
		
		// Opened from login, view and engine setup always run; opened from the revoke flow, setup
		// is skipped whenever the base class's CheckMemory returns true.
		if(!isCancle || !super.CheckMemory()){
			InitView();
			InitData();
		}
	}
	
	@Override
	protected void InitView() {
		tPhonum = (TextView)findViewById(R.id.tv_phonum);
		tPhonum.setText(R.string.forgetpsd_tPhonum);
		tMessage = (TextView)findViewById(R.id.tv_message);
		tMessage.setText(R.string.forgetpsd_tMessage);
		tNewpwd = (TextView)findViewById(R.id.tv_newpwd);
		tNewpwd.setText(R.string.forgetpsd_tNewpwd);
		tUsername = (TextView)findViewById(R.id.tv_username);
		tTitle = (TextView)findViewById(R.id.title);
		tTitle.setText(R.string.forgetpsd_tTitle);
		
		bNull = (ImageButton)findViewById(R.id.imgbtn_null);
		bBack = (Button)findViewById(R.id.back);
		bGo = (Button)findViewById(R.id.bt_go);
		bGo.setText(R.string.forgetpsd_bGo);
		
		eUsername = (EditText)findViewById(R.id.et_username);
		eUsername.setHint(R.string.forgetpsd_eUsername);
		
		bBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				ForgetPwdFirstActivity.this.GoBack();
			}
		});
		
		eUsername.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}
			
			// Shows the clear button after any edit, even one that empties the field; nothing here
			// hides it again.
			@Override
			public void afterTextChanged(Editable arg0) {
				bNull.setVisibility(View.VISIBLE);
			}
		});
		
		bGo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// An empty entry or one rejected by CheckLoginName only shows a toast and sends
				// nothing; a valid number registers the progress dialog first, then sends the
				// request whose reply comes back through setReslut.
				mPhone = eUsername.getText().toString();
				
				if(StringUtil.isNull(mPhone)){
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_null));
					return;
				}else if(!AccountEngine.CheckLoginName(mPhone)){
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_error));
					return;
				}else{
					DialogProgress.getInstance().registDialogProgress(mThis);
					mAccountEngine.RequestSmsSend(mThis.mCommunicate, mThis.kfbHandler, mThis, mPhone, BusinessType.FindPwd,"","");
				}
			}		
		});
		
		bNull.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				eUsername.setText("");
			}
		});
	}
	
	@Override
	protected void InitData() {
		mAccountEngine = AccountEngine.getInstance();
	}
	
	@Override
	public IServiceData setReslut(String method,IServiceData baseData)
	{
		 // Only the SMS-send reply is acted on, but the progress dialog is unregistered after any
		 // reply. A return code equal to NET_00 moves to step two; any other code shows the
		 // server's message; a null result shows the network-error text.
		 if (TransMethods.FUN_SEND_MESSAGE.equals(method)) { 
			SmsSendResult resultData = (SmsSendResult) baseData;
			if ((resultData != null) && StringUtil.isEqual(TransMethods.NET_00,resultData.getmRetCode())) {
				Intent intent = new Intent();
				intent.setClass(mThis, ForgetPwdSecondActivity.class);
				// Step two gets the phone, the order context and the flow flag so it can continue
				// the same flow and return to the right screen.
				intent.putExtra("Sms", false);
				intent.putExtra("OrderId",mOrderId);
				intent.putExtra("OrderDetail", mOrderDetail);
				intent.putExtra("Phone", mPhone);
				intent.putExtra("Cancle", isCancle);
				mThis.startActivity(intent);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}else if(resultData != null){
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			}else{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}
		 DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyHandled = false;
		switch (keyCode) {
		// Back is routed through GoBack so it returns to the screen matching the flow instead of
		// just closing this one.
		case KeyEvent.KEYCODE_BACK:
			GoBack();
			keyHandled = true;
			break;
		default:
			keyHandled = super.onKeyDown(keyCode, event);
			break;
		}
		return keyHandled;
	}
	
	private void GoBack(){
		Intent intent = new Intent();
		// The revoke flow goes back to RevokeActivity with the order context reattached; the login
		// flow goes back to LoginActivity.
		if(isCancle){
			intent.setClass(mThis, RevokeActivity.class);
			intent.putExtra("Cancle", true);
			intent.putExtra("OrderId", mOrderId);
			intent.putExtra("OrderDetail", mOrderDetail);
		}else{
			intent.setClass(mThis, LoginActivity.class);
		}
		startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);	
	}
}
