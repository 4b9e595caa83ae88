/*
 * Dialog with a single OK button that reports to a SendInterface: OK calls Ok with an empty string
 * and the back key calls Cancle. The layout is adapted by ScreenAdaptationS before the button is
 * wired.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.transaction.SendInterface;

/**
 * 刷卡失败后，再次刷卡提示
 */
public class SwipFialDialog extends Dialog {

	/**
	 * Set only by the three-argument constructor; both the OK button and the back key call it.
	 */
	private SendInterface mInterface;
	private Button bOk;

	public SwipFialDialog(Context context, int theme) {
		super(context, theme);
	}

	public SwipFialDialog(Context context, SendInterface interfaces, int theme) {
		super(context, theme);
		mInterface = interfaces;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swip_fail_dialog);

		LinearLayout view_main = (LinearLayout) findViewById(R.id.layout_main);
		ScreenAdaptationS.SubViewAdaption(view_main);

		InitView();
	}

	public void show() {
		super.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		// Back reports Cancle to the caller and returns true, so the default dialog handling does
		// not run.
		case KeyEvent.KEYCODE_BACK: {
			mInterface.Cancle();
			result = true;
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	private void InitView() {
		bOk = (Button) findViewById(R.id.ok);
		bOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInterface.Ok("");
			}
		});
	}

}
