/*
 * Menu screen that opens CardRemainActivity, RechargeActivity, QQRechargeActivity and
 * RechargeRecordActivity with startActivityForResult, each under its own request code from the
 * constants 2030 to 2033. Both the Back button and the hardware back key leave by starting
 * TabActivityKFB with the extra "Index" set to 3 and then finishing this screen. Views are wired
 * up only when CheckMemory reports that global state is intact.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;

public class ValueAddServiceActivity extends ActivityKFB{
	
	/**
	 * Request codes passed to startActivityForResult; each target screen gets a distinct one, so a
	 * returned result can be told apart by its requestCode.
	 */
	public final static int LOOK_CARD_REMAIN=2030;
	public final static int TELEPHONE_RECHARGE=2031;
	public final static int QQ_RECHARGE=2032;
	public final static int RECHARGE_RECORD=2033;

	private ValueAddServiceActivity mThis=this;
	private Button bBack,bRecord;
	private TextView tTitle;
	private LinearLayout bQQ,bRemain,bRechage;
	private MyApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.value_add_service_main,R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		if(!super.CheckMemory()){
			InitView();
		}
	}
	
	@Override
	protected void InitView() {
		tTitle=(TextView)findViewById(R.id.title);
		tTitle.setText(R.string.more_appreciation);
		bBack=(Button)findViewById(R.id.back);
		bRemain=(LinearLayout)findViewById(R.id.btn_remain);
		bRechage=(LinearLayout)findViewById(R.id.btn_recharge);
		bQQ=(LinearLayout)findViewById(R.id.btn_qq);
		bRecord=(Button)findViewById(R.id.btn_record);
		bBack.setOnClickListener(mClickListener);
		bRemain.setOnClickListener(mClickListener);
		bRechage.setOnClickListener(mClickListener);
		bQQ.setOnClickListener(mClickListener);
		bRecord.setOnClickListener(mClickListener);
	}

	/**
	 * One listener serves all five views and dispatches on the clicked view's id; any id not
	 * listed is ignored.
	 */
	View.OnClickListener mClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.back:
				GoBack();
				break;
			case R.id.btn_remain:
				goActivity(CardRemainActivity.class,LOOK_CARD_REMAIN);
				break;
			case R.id.btn_recharge:
				goActivity(RechargeActivity.class,TELEPHONE_RECHARGE);
				break;
			case R.id.btn_qq:
				goActivity(QQRechargeActivity.class,QQ_RECHARGE);
				break;
			case R.id.btn_record:
				goActivity(RechargeRecordActivity.class,RECHARGE_RECORD);
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			b=true;
			// Returning true stops both the default back behaviour and ActivityKFB's press-twice
			// exit from running.
			GoBack();
			break;
		default:b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}
	protected void GoBack(){
		Intent mI = new Intent();
		mI.setClass(mThis, TabActivityKFB.class);
		mI.putExtra("Index", 3);
		mThis.startActivity(mI);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	/**
	 * Unlike GoBack, this does not finish the menu, so the menu stays on the stack beneath the
	 * opened screen and can receive its result.
	 */
	private void goActivity(Class nextCommonCode,int tag){
		Intent mI = new Intent();
		mI.setClass(mThis, nextCommonCode);
		mThis.startActivityForResult(mI, tag);
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}


}
