/*
 * Shows the setup screen in the full-screen vertical-bar layout and registers itself with the
 * application object. The on-screen back button and the hardware back key both lead to GoBack,
 * which opens TabActivityKFB with the extra "Index" set to 3 and then closes this screen.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

public class SetUpActivity extends ActivityKFB {
	
	private SetUpActivity mThis = this;
	private MyApplication mApp;
	
	//----------------------- View -----------------------//
	private Button bBack;
	
	//----------------------- 请求值 -----------------------//
	public static final int LOOK_MORE = 2014;
	
	//----------------------- 初始化 -----------------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// Views are wired only when CheckMemory returns false; otherwise bBack stays null and only
		// the back key can leave the screen.
		if (!super.CheckMemory()) {
			InitView();
		}
	}
	/**
	 * 初始化界面
	 */
	@Override
	protected void InitView() {
		bBack = (Button) findViewById(R.id.btn_back);
		bBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoBack();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo;
		switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            GoBack();
	            // Returning true marks the back key as handled, so the default back action does
	            // not also run.
	            boo = true;
	            break;
	        default:
	        	boo = super.onKeyDown(keyCode, event);
	        	break;
		}
		return boo;
	}
	
	private void GoBack() {
		Intent mIntent = new Intent();
		mIntent.setClass(mThis, TabActivityKFB.class);
		mIntent.putExtra("Index", 3);
		mThis.startActivity(mIntent);
		// Finishing after starting the tab screen removes this screen from the back stack, and the
		// left_in/left_out animation is applied to that switch.
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
