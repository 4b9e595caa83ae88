/*
 * Lets the merchant type a feedback message of at most 320 characters and send it to the server
 * through MerchantEngine. InitView wires a live character counter, the back button and the send
 * button, and InitData fetches the engine. Sending checks for empty text, then length, then
 * network, before calling RequestFeedBack. setReslut handles the reply: code NET_00 shows a dialog
 * that closes the screen, and any other outcome shows the server message or a generic toast.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.FeedBackResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.io.UnsupportedEncodingException;

/**
 * 意见反馈界面
 *
 */
public class FeedBackActivity extends ActivityKFB{
	
	
	private FeedBackActivity mThis = this;
	private MyApplication mApp;
	private Button bBack;
	private TextView  tTitle;																										
	private EditText eQuestion;
	private TextView tNum;
	private Button bSend;
	private MerchantEngine mMerchantEngine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.feedback_main, R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// Views and engine are set up only when CheckMemory returns false; otherwise nothing on
		// this screen is wired.
		if(!super.CheckMemory())
		{
			InitView();
			InitData();
		}
		
	}
	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.feedback_tTitle);									
		eQuestion = (EditText) findViewById(R.id.et_num);
		eQuestion.setHint(R.string.feedback_eQuestion);
		bBack = (Button) findViewById(R.id.back);
		bSend = (Button) findViewById(R.id.btn_send);
		bSend.setText(R.string.feedback_bSend);
		tNum = (TextView) findViewById(R.id.tv_num);
		eQuestion.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Recounts the whole text after each edit and shows it against the limit, e.g. 12
				// typed characters show "12/320". Text over 320 triggers a warning toast but is
				// not trimmed, so the send button checks the length again.
				int len = eQuestion.getText().toString().length();
				
				if (len > 320) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_32));
				
				}
				tNum.setText(len+"/"+ 320);
			}
		});
		
		bBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mThis.setResult(RESULT_OK); 
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
		
		bSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String question = eQuestion.getText().toString();

				// Empty input, then input over 320 characters, are rejected with toasts before any
				// network check.
				if (StringUtil.isNull(question)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_33));
					
				} else {
					if(question.length()>320)
					{
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_32));
					}
					else
					{
						String kfbq = "";
						try {
							// Encodes with the platform default charset and decodes as UTF-8; if
							// this threw, kfbq would stay empty.
							kfbq = new String(question.getBytes(),"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						
						// Without network only a toast is shown; otherwise the request goes out
						// with kfbHandler, and setReslut handles the FUN_FEEDBACK reply.
						if(!StaticData.HasNet)
						{
							SingleToast.ShowToast(mThis,ResourcesUtil.getString(mThis,R.string.toast_net_error) );
						}else
						{
							mMerchantEngine.RequestFeedBack(mThis.mCommunicate, mThis.kfbHandler, "", kfbq);
						}
					}
				}
			}
		});
		
	}
	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();
	}
	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Only a FUN_FEEDBACK reply is examined. NET_00 opens a dialog whose button returns
		// RESULT_OK and finishes; any other code toasts the server message, and a null reply
		// toasts a generic error. The progress dialog is unregistered for every method, and null
		// is always returned.
		if(TransMethods.FUN_FEEDBACK.equals(method))
		{
			FeedBackResult resultData = (FeedBackResult)data;
			if(resultData!=null&&StringUtil.isEqual(TransMethods.NET_00,resultData.getmRetCode()))
			{
				
				new AlertDialog.Builder(mThis).setTitle(ResourcesUtil.getString(mThis, R.string.toast_34))
				.setNegativeButton(ResourcesUtil.getString(mThis, R.string.forgetpsd_Sure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mThis.setResult(RESULT_OK); 
						mThis.finish();
						mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}
				}).show();
			}
			else
			{
				if(resultData !=null)
				{
					SingleToast.ShowToast(mThis,resultData.getmMessage());
				}
				else
				{
					
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_19));
				}
			}
			
			
		}
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 处理手机返回键，手机返回键的keycode是4
		boolean flag = false; // 执行完，因该返回true
		// The back key closes the screen with RESULT_OK like the back button and is consumed;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			mThis.setResult(RESULT_OK); 
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
