/*
 * Dialog that takes a short entry from an EditText and reports the outcome to a SendInterface. The
 * OK button passes the text on only when it is empty or six characters long, and otherwise shows a
 * toast. The Cancel button and the back key both unregister the shared DialogProgress and call
 * Cancle. Showing the dialog toggles the soft keyboard a moment later, and each button toggles it
 * again before acting. Callers must use the three-argument constructor, because the listeners, the
 * back key and show() rely on the context and interface it stores.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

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
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.transaction.SendInterface;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.util.Timer;
import java.util.TimerTask;

public class RemainPayDialog extends Dialog {

	private RemainPayDialog mThis = this;
	private Context mContext;
	private SendInterface mInterface;
	private Button bCancle,bOk;
	private EditText ePhone;
	private LinearLayout mLayout;

	public RemainPayDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public RemainPayDialog(Context context,SendInterface interfaces,int theme){
		super(context, theme);
		this.mContext = context;
		this.mInterface = interfaces;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remain_pay_dialog);
		ScreenAdaptationV.SubViewAdaption((LinearLayout)findViewById(R.id.layout_main));
		InitView();
	}
	
	private void InitView(){
		bCancle = (Button)findViewById(R.id.cancle);
		bOk = (Button)findViewById(R.id.ok);
		ePhone = (EditText)findViewById(R.id.et_phone);
		
		bCancle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DialogProgress.getInstance().unRegistDialogProgress();
				InputMethodManager imm =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's current visibility rather than forcing it
				// hidden, so the outcome depends on whether the keyboard was open when the button
				// was pressed.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				mInterface.Cancle();
			}
		});
		
		bOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				InputMethodManager imm =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				String mPhone = ePhone.getText().toString();
				// Input must be empty or exactly 6 characters
				if(mPhone.length() != 6 && mPhone.length()!= 0){
					SingleToast.ShowToast(mContext, ResourcesUtil.getString(mContext, (R.string.toast_40)));
				}else{
					mInterface.Ok(mPhone);
				}
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
		// The Timer runs its task on a background thread after 100 ms, which gives the window time
		// to appear before the keyboard is toggled; cancelling inside run ends that thread after
		// its single use.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 100);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				mInterface.Cancle();
				DialogProgress.getInstance().unRegistDialogProgress();
				// Returning true keeps Dialog's own back handling from dismissing the dialog, so
				// closing it is left to the Cancle callback.
				b = true;
				break;
			default:
				b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
