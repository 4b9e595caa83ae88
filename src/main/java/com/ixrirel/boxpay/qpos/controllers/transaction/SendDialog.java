/*
 * Collects a phone number or email address for sending an order and hands it back through
 * SendInterface. The merchant type decides which kind of entry is expected and validated; a valid
 * entry goes to Ok, while the cancel button and the back key call Cancle. The three-argument
 * constructor sets mContext and mInterface, which the button handlers and show depend on.
 */
package com.ixrirel.boxpay.qpos.controllers.transaction;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送订单对话框
 */
public class SendDialog extends Dialog {
	// 上下文
	private Context mContext;

	/** 获取当前对话框 */
	private SendDialog mThis = this;
	
	private LinearLayout mLayout;

	private EditText ePhone;
	
	private Button bOk;
	
	private Button bCancle;
	
	/**
	 * True when the merchant type is "0001"; selects phone validation, otherwise email validation.
	 */
	private boolean isRMB = true;
	
	// 结果监听
	private SendInterface mInterface;
	
	public SendDialog(Context context, int theme) {
		super(context, theme);
	}

	public SendDialog(Context context, SendInterface interfaces, int theme) {
		super(context, theme);
		this.mContext = context;
		this.mInterface = interfaces;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_dialog);
		// Layout adaptation runs before InitView looks up the child views.
		ScreenAdaptationV.SubViewAdaption((LinearLayout) findViewById(R.id.layout_main));
		InitView();
	}
	
	/** 初始化组件 */
	private void InitView() {
		bCancle = (Button) findViewById(R.id.cancle);
		bOk = (Button) findViewById(R.id.ok);
		ePhone = (EditText) findViewById(R.id.et_phone);
		// Any merchant type other than "0001" switches the hint to email and validation to
		// checkEmail.
		if(!StringUtil.isEqual("0001", StaticData.mMerchantInfo.getMerType())){
			ePhone.setHint(R.string.please_input_email);
			isRMB = false;
		}

		bCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases the shared progress dialog in case a request registered it.
				DialogProgress.getInstance().unRegistDialogProgress();
				//切换软键盘
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard, which show opened, before handing control back.
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				mInterface.Cancle();
			}
		});

		bOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换软键盘
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				//判断是不是号码或邮箱   不是就提示并返回
				String phone = ePhone.getText().toString();
				// An invalid entry only gets a toast and the dialog stays open; a valid one goes
				// to Ok, which does not close the dialog itself.
				if(isRMB){
					if(!AccountEngine.CheckLoginName(phone)){
						SingleToast.ShowToast(mContext,
								ResourcesUtil.getString(mContext, R.string.toast_num_error));
						return;
					}
				}else{
					if(!AccountEngine.checkEmail(phone)){
						SingleToast.ShowToast(mContext,
								ResourcesUtil.getString(mContext, R.string.toast_email_error));
						return;
					}
				}
				mInterface.Ok(phone);
			}
		});
	}

	public void show(){
		super.show();
		//定时器延时100ms执行
		final Timer timer = new Timer(); 
        // After a 100 ms delay the soft keyboard is toggled for typing, then the timer cancels
        // itself so its thread ends.
        timer.schedule(new TimerTask() { 
            @Override 
            public void run() { 
            	InputMethodManager imm = (InputMethodManager) mContext   
                        .getSystemService(Context.INPUT_METHOD_SERVICE);  
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
                timer.cancel();
            } 
        }, 100); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back acts like the cancel button, but without toggling the keyboard.
			mInterface.Cancle();
			DialogProgress.getInstance().unRegistDialogProgress();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
