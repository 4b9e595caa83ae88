/*
 * Screen for topping up a QQ account. It asks the server for a discount factor, then lets the user
 * pick a face value from five preset buttons or type one in, and shows the discounted price. It
 * passes the face value, price and QQ number on to RechargeSwipCardActivity. onCreate builds the
 * views and sends the discount request; setReslut receives the reply and updateView stores the
 * factor and preselects 10. calculationDiscount is the one place that sets mCount, mAmount, the
 * price text and the button highlighting, and goRecharge checks those fields before moving on.
 */
package com.ixrirel.boxpay.qpos.controllers.addvalue;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.KeyboardUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetQQDiscountResult;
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

import java.math.BigDecimal;

public class QQRechargeActivity extends ActivityKFB{
	
	private QQRechargeActivity mThis=this;
	private MyApplication mApp;
	
	private Button bBack ,b10 ,b20 ,b50 ,b100 ,b200 ,bRecharge;
	private EditText eOtherMoney ,eQQnum;
	private TextView tTitle ,tMoney;
	
	private MerchantEngine mMerchantEngine;
	
	
	private String sRMB_f ,sRMB_s;
	private String mQQ = null;
	/**
	 * Multiplier applied to the face value; it stays 0 when the server value is missing or
	 * unparsable, which makes every price 0 and blocks recharge.
	 */
	private double mPriceParam = 0;// 折扣价格参数
	/**
	 * Face value chosen by button or typed in; goRecharge accepts only 1 to 5000.
	 */
	private int mCount = 0;// 充值金额
	/**
	 * Discounted price, mCount times mPriceParam, rounded to two decimals.
	 */
	private double mAmount = 0;// 金额
	/**
	 * True while a preset button chose the amount; the amount field's watcher recalculates only
	 * when this is false.
	 */
	private boolean isBtn = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_recharge_main, R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp=MyApplication.getInstance();
		mApp.addActivity(mThis);
		
		// Views and data are set up only when CheckMemory returns false.
		if(!super.CheckMemory()){
			InitView();
			InitData();
		}	
	}

	@Override
	protected void InitView() {
		tTitle=(TextView)findViewById(R.id.title);
		tTitle.setText(R.string.qqRecharge_title);
		tMoney=(TextView)findViewById(R.id.tv_money);
		eOtherMoney=(EditText)findViewById(R.id.et_other);
		eQQnum=(EditText)findViewById(R.id.et_qqnum);
		
		bBack=(Button)findViewById(R.id.back);
		b10=(Button)findViewById(R.id.btn_10);
		// White text on b10 matches the preselection of 10 that updateView applies once the
		// discount arrives.
		b10.setTextColor(ResourcesUtil.getColor(mThis, R.color.my_white));
		b20=(Button)findViewById(R.id.btn_20);
		b50=(Button)findViewById(R.id.btn_50);
		b100=(Button)findViewById(R.id.btn_100);
		b200=(Button)findViewById(R.id.btn_200);
		bRecharge=(Button)findViewById(R.id.btn_recharge);
		
		sRMB_f =ResourcesUtil.getString(mThis, StaticData.resUnitNameP);
		sRMB_s =ResourcesUtil.getString(mThis, StaticData.resUnitNameN);
		
		bBack.setOnClickListener(mOnClickListener);
		b10.setOnClickListener(mOnClickListener);
		b20.setOnClickListener(mOnClickListener);
		b50.setOnClickListener(mOnClickListener);
		b100.setOnClickListener(mOnClickListener);
		b200.setOnClickListener(mOnClickListener);
		bRecharge.setOnClickListener(mOnClickListener);
		eOtherMoney.setOnClickListener(mOnClickListener);
		
		eOtherMoney.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if(!isBtn){
					try {
						// Empty or non-numeric input makes Integer.valueOf throw, for example
						// after the last digit is deleted; the fallback sets the amount to 0 with
						// no button highlighted.
						calculationDiscount(Integer.valueOf(eOtherMoney.getText().toString()), null);
					} catch (Exception e) {
						calculationDiscount(0, null);
					}
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {}
		});
		
		eOtherMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focusing the typed field switches to typed mode; its hint is kept in the tag
					// so calculationDiscount can restore it when a preset is chosen again.
					isBtn = false;
					String et = eOtherMoney.getHint().toString();
					eOtherMoney.setTag(et);
					eOtherMoney.setHint("");
					eOtherMoney.setBackgroundResource(R.drawable.et_qq211x93_null);
				}
			}
		});
		
		eQQnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focusing the QQ field also clears isBtn, so later typing in the amount field
					// is recalculated.
					isBtn = false;
					String et = eQQnum.getHint().toString();
					eQQnum.setTag(et);
					eQQnum.setHint("");
				}
			}
		});
		
		eQQnum.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!StringUtil.isNull(eQQnum.getText().toString())){
					// A leading zero clears the whole field, so the QQ number can never start with
					// 0.
					if(StringUtil.isEqual("0", s.toString().substring(0, 1))){
						eQQnum.setText("");
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				
			}
		});	
	}

	@Override
	protected void InitData() {
		mMerchantEngine=MerchantEngine.getInstance();
		// The progress dialog is registered before the request; setReslut unregisters it for every
		// method result.
		DialogProgress.getInstance().registDialogProgress(mThis);
		mMerchantEngine.RequestQQDiscount(mCommunicate, kfbHandler);
	}
	
	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		if(TransMethods.FUN_QQ_DISCOUNT.equals(method)){
			GetQQDiscountResult resultData =(GetQQDiscountResult)data;
			// Only return code NET_00 updates the price; other replies show the server message,
			// and a null reply shows a network error.
			if(resultData!=null&&StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())){
				updateView(resultData);
			}else if(resultData!=null){
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			}else{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}

	private void updateView(GetQQDiscountResult resultData){
		try {
			// For example, a discount string of "0.98" gives a factor of 0.98.
			mPriceParam=Double.parseDouble(resultData.getmDiscount());
		} catch (Exception e) {
			mPriceParam=0;
		}
		// Preselects the 10 button now that the factor is known.
		calculationDiscount(10, b10);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bl =false;
		// The hardware back key does the same as the on-screen back button and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			bl =true;
		} else {
			bl =super.onKeyDown(keyCode, event);
		}
		return bl;
	}
	
	private void goBack(){
		if (mThis.getCurrentFocus() != null) {
			KeyboardUtil.hideKeyboard(mThis, mThis.getCurrentFocus().getWindowToken());
		}
		// Reports RESULT_OK even when the user leaves without recharging.
		mThis.setResult(ActivityKFB.RESULT_OK);
        mThis.finish();
        mThis.overridePendingTransition(R.anim.left_in,R.anim.left_out);
	}
	
	private void calculationDiscount(int count, Button btn) {
		mCount = count;
		mAmount =mCount*mPriceParam;
		// For example, 20 with a factor of 0.9876 gives about 19.752, which rounds half-up to
		// 19.75.
		mAmount = new BigDecimal(mAmount).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		// The price sits between the two unit strings loaded in InitView; a double prints as, for
		// example, "19.0".
		tMoney.setText(sRMB_f +mAmount+sRMB_s);
		// All presets and the typed field are reset to unselected first, so only the button passed
		// in ends up highlighted.
		b10.setBackgroundResource(R.drawable.et_qq211x93_white);
		b20.setBackgroundResource(R.drawable.et_qq211x93_white);
		b50.setBackgroundResource(R.drawable.et_qq211x93_white);
		b100.setBackgroundResource(R.drawable.et_qq211x93_white);
		b200.setBackgroundResource(R.drawable.et_qq211x93_white);
		b10.setTextColor(ResourcesUtil.getColor(mThis, R.color.text_color));
		b20.setTextColor(ResourcesUtil.getColor(mThis, R.color.text_color));
		b50.setTextColor(ResourcesUtil.getColor(mThis, R.color.text_color));
		b100.setTextColor(ResourcesUtil.getColor(mThis, R.color.text_color));
		b200.setTextColor(ResourcesUtil.getColor(mThis, R.color.text_color));
		eOtherMoney.setBackgroundResource(R.drawable.et_qq211x93_white);

		// A null btn means the amount came from the typed field or its fallback of 0.
		if (null!=btn) {
			isBtn = true;
			// Restores the hint that the focus listener moved into the tag.
			if(StringUtil.isNull(eOtherMoney.getHint().toString())){
				if(!StringUtil.isNull(eOtherMoney.getTag().toString())){
					eOtherMoney.setHint(eOtherMoney.getTag().toString());
				}
			}
			btn.setBackgroundResource(R.drawable.et_qq211x93_blue);
			btn.setTextColor(ResourcesUtil.getColor(mThis, R.color.my_white));
			if (mThis.getCurrentFocus() != null) {
				KeyboardUtil.hideKeyboardFocus(mThis, mThis.getCurrentFocus().getWindowToken());
			}
			// isBtn is already true here, so clearing the text does not trigger a recalculation
			// that would overwrite the button's amount.
			eOtherMoney.setText("");
			eOtherMoney.clearFocus();	
		}
	}
	
	protected void goRecharge() {
		mQQ = eQQnum.getText().toString();
		Intent intent = new Intent();
		// Rejects a zero price, as happens with an empty typed amount or a factor of 0.
		if(StringUtil.isNull(""+mAmount)||mAmount<=0){
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.qqRecharge_qqmoney_null));
		}else if(StringUtil.isNull(mQQ)){
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.qqRecharge_qqnum_null));
      	}else{
      		int count=eQQnum.getText().toString().length();
      		// QQ numbers must be 5 to 12 characters long.
      		if(count<5||count>12){
      			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.qqRecharge_qqmoney_error));
      		}else if(mCount<1||mCount>5000){
      			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.qqRecharge_qqmoney_num));
      		}else{
      			intent.setClass(mThis,RechargeSwipCardActivity.class);
      			// Values are passed as strings; the QQ number travels under the "mPhone" key, and
      			// 2011 is the request code.
      			intent.putExtra("Index", 2);
      			intent.putExtra("Amount", mCount+"");
      			intent.putExtra("DisAmount", mAmount+"");
  				intent.putExtra("mPhone", mQQ);
				mThis.startActivityForResult(intent,2011);
            	mThis.overridePendingTransition(R.anim.right_in,R.anim.right_out);
      		}	
      	} 	
	}
	
	
	View.OnClickListener mOnClickListener =new View.OnClickListener() {
		public void onClick(View v) {
			// eOtherMoney is also registered with this listener, but its id falls through to the
			// default case.
			switch (v.getId()) {
			case R.id.btn_10:
				calculationDiscount(10, b10);
				break;
			case R.id.btn_20:
				calculationDiscount(20, b20);
				break;
			case R.id.btn_50:
				calculationDiscount(50, b50);
				break;
			case R.id.btn_100:
				calculationDiscount(100, b100);
				break;
			case R.id.btn_200:
				calculationDiscount(200, b200);
				break;
			case R.id.btn_recharge:
				goRecharge();
				break;
			case R.id.back:
				goBack();
				break;
			default:
				break;
			}
		}
	};
	
}
