/*
 * Result screen that shows a card number and an amount, passed in the starting Intent as the
 * extras "Card" and "Amount" and formatted through ConsumeEngine. Its Back button returns
 * RESULT_OK to the caller and closes. Continue opens CardRemainActivity in its place. The hardware
 * back key does nothing here.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;

public class RemainSucessActivity extends ActivityKFB{

	private RemainSucessActivity mThis = this;
	private Button bBack,bContinue;
	private MyApplication mApp;
	private TextView tCard,tAmount;
	private String sCard,sAmount;
	private ConsumeEngine mConsumeEngine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.remain_sucess_main,R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// CheckMemory returns true when it has already redirected to InitActivity, so the extras,
		// views and data are handled only while global state is still present.
		if(!super.CheckMemory()){
			Intent mI = this.getIntent();
			sCard = mI.getStringExtra("Card");
			sAmount = mI.getStringExtra("Amount");
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		tCard = (TextView)findViewById(R.id.card);
		tAmount = (TextView)findViewById(R.id.amount);
		bBack = (Button)findViewById(R.id.back);
		bContinue = (Button)findViewById(R.id.next);
		bBack.setOnClickListener(mListener);
		bContinue.setOnClickListener(mListener);
	}

	@Override
	protected void InitData() {
		// InitView must run first, because this fills the TextViews it looks up.
		mConsumeEngine = ConsumeEngine.getInstance();
		tCard.setText(mConsumeEngine.standardCardNo(sCard));
		tAmount.setText(mConsumeEngine.standardAmount(sAmount));
	}

	private View.OnClickListener mListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
				case R.id.back:
					GoBack();
					break;
				case R.id.next:
					GoContinue();
					break;
			}
		}
	};
	
	private void GoBack(){
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	private void GoContinue(){
		Intent mI = new Intent();
		mI.setClass(mThis, CardRemainActivity.class);
		mThis.startActivity(mI);
		mThis.finish();
		// Calling finish after startActivity replaces this screen instead of leaving it beneath
		// the new one; the right-in animation marks forward navigation.
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Consuming the key with no action also bypasses ActivityKFB's press-twice-to-exit
				// handling, which leaves the two buttons as the only way out of this screen.
				b=true;
				break;
				default:
					b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
