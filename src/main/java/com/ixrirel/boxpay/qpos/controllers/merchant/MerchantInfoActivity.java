/*
 * Shows the current merchant's profile, read from the shared StaticData.mMerchantInfo bean.
 * onCreate runs InitView only when super.CheckMemory() returns false. InitView finds each
 * label/value pair and sets the fixed label texts, and InitData then passes the bean to
 * UpdateView, which fills in the values. UpdateView also switches which rows are visible according
 * to the merchant type. The back button and the Back key both finish with RESULT_OK and a
 * slide-out animation.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;

import java.text.DecimalFormat;

public class MerchantInfoActivity extends ActivityKFB
{
	//declare Activity
	private MerchantInfoActivity mThis = this;
	
	//declare TextView
	private TextView tTitle, tName, tNum, tPhonum, tSn;
	private TextView tCycle, tCardnum, tCost, tEmail, tCurrency;
	/**
	 * Views whose names end in S hold the merchant's values. The matching views without S hold the
	 * fixed labels set in InitView.
	 */
	private TextView tNameS, tNumS, tPhonumS, tSnS;
	private TextView tCycleS, tCardnumS, tCostS, tEmailS, tCurrencyS;
	
	//declare LinearLayout
	private LinearLayout layoutEmail, layoutCurrency, layoutCard, layoutCycle;
	
	//declare Button
	private Button bBack;
	
	//myapplication
	private MyApplication mApp;
	
	/**
	 * These hold the debit-card and credit-card limit strings read from the bean in InitData.
	 */
	private String mTotal = null;
	private String mTotal2 = null;
	
	// onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_info_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		if (!super.CheckMemory())
		{
			InitView();//initView
			InitData();//initData
		}
	}
	
	// initView
	protected void InitView()
    {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.merchant_tTitle);
		tName = (TextView) findViewById(R.id.tv_name_s);
		tName.setText(R.string.merchant_tName);
		tNameS = (TextView) findViewById(R.id.tv_name_ss);
		tNum = (TextView) findViewById(R.id.tv_num_s);
		tNum.setText(R.string.merchant_tNum);
		tNumS = (TextView) findViewById(R.id.tv_num_ss);
		tPhonum = (TextView) findViewById(R.id.tv_phonum_s);
		tPhonum.setText(R.string.merchant_tPhonum);
		tPhonumS = (TextView) findViewById(R.id.tv_phonum_ss);
		tSn = (TextView) findViewById(R.id.tv_sn_s);
		tSn.setText(R.string.merchant_tSn);
		tSnS = (TextView) findViewById(R.id.tv_sn_ss);
		tCycle = (TextView) findViewById(R.id.tv_cycle_s);
		tCycle.setText(R.string.merchant_tCycle);
		tCycleS = (TextView) findViewById(R.id.tv_cycle_ss);
		tCardnum = (TextView) findViewById(R.id.tv_cardnum_s);
		tCardnum.setText(R.string.merchant_tCardnum);
		tCardnumS = (TextView) findViewById(R.id.tv_cardnum_ss);
		tCost = (TextView) findViewById(R.id.tv_cost_s);
		tCost.setText(R.string.merchant_tCost);
		tCostS = (TextView) findViewById(R.id.tv_cost_ss);
		layoutEmail=(LinearLayout) findViewById(R.id.relatlayout_email);
		layoutCurrency=(LinearLayout) findViewById(R.id.layout_currency);
		layoutCard=(LinearLayout) findViewById(R.id.relatlayout6);
		layoutCycle=(LinearLayout) findViewById(R.id.relatlayout5);
		tEmail = (TextView) findViewById(R.id.tv_email_s);
		tEmail.setText(R.string.merchant_tEmail);
		tEmailS = (TextView) findViewById(R.id.tv_email_ss);
		tCurrency=(TextView) findViewById(R.id.tv_currency_s);
		tCurrency.setText(R.string.merchant_currency);
		tCurrencyS=(TextView) findViewById(R.id.tv_currency_ss);
		bBack = (Button) findViewById(R.id.back);
		bBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent();
				mThis.setResult(RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}
	
	// initDataAction
	protected void InitData()
    {
		// When no merchant info has been loaded, nothing is filled in, so the value views keep
		// whatever text the layout gives them.
		if(StaticData.mMerchantInfo!=null)
		{
			mTotal = StaticData.mMerchantInfo.getMerDebitcardLimit();
			mTotal2 = StaticData.mMerchantInfo.getMerCreditcardLimit();

	        DecimalFormat df = new DecimalFormat("#0.00");
			if(!StringUtil.isNull(mTotal))
			{
				double value = Double.valueOf(mTotal);
			}
			if(!StringUtil.isNull(mTotal2))
			{
				double value = Double.valueOf(mTotal2);
			}
			
			// UpdateView runs only after the limits are read, and always receives the same shared
			// bean.
			this.UpdateView(StaticData.mMerchantInfo);
		}
	}
	
	private void UpdateView(MerchantInfo mMerchantInfo)
	{
		if(mMerchantInfo!=null)
		{
			// The alternate name is preferred. The registered name is shown only when the
			// alternate is empty according to StringUtil.isNull.
			String merName=mMerchantInfo.getMerAnotherName();
			if(StringUtil.isNull(merName))
			{
				merName=mMerchantInfo.getMerName();
			}
			tNameS.setText(merName);
			tNumS.setText(mMerchantInfo.getMerId());
			tPhonumS.setText(mMerchantInfo.getMerMobileNo());
			tSnS.setText(mMerchantInfo.getMerSNNo());			
			// For type "0002", the email and currency rows are shown and the bank-card and
			// settlement-cycle rows are hidden. Every other type gets the opposite arrangement.
			if(StringUtil.isEqual("0002", mMerchantInfo.getMerType()))
			{
				layoutEmail.setVisibility(View.VISIBLE);
				layoutCurrency.setVisibility(View.VISIBLE);
				layoutCard.setVisibility(View.GONE);
				layoutCycle.setVisibility(View.GONE);
				tEmailS.setText(mMerchantInfo.getEmail());
				// The CNY label is the default, so a currency code outside the six listed ones,
				// for example "JPY", is still shown with the CNY unit name.
				String currency=ResourcesUtil.getString(mThis, R.string.unit_name_cny2);
				String merTypeCnyCode=mMerchantInfo.getCurrencyType();
				if(StringUtil.isEqual("CNY", merTypeCnyCode))
				{
					currency=ResourcesUtil.getString(mThis, R.string.unit_name_cny2);
				}
				else if(StringUtil.isEqual("HKD", merTypeCnyCode))
				{
					currency=ResourcesUtil.getString(mThis, R.string.unit_name_hkd);
				}
				else if(StringUtil.isEqual("USD", merTypeCnyCode))
				{
					currency=ResourcesUtil.getString(mThis, R.string.unit_name_usd);
				}
				else if(StringUtil.isEqual("GBP", merTypeCnyCode))
				{
					currency=ResourcesUtil.getString(mThis, R.string.unit_name_gbp);
				}
				else if(StringUtil.isEqual("AUD", merTypeCnyCode))
				{
					currency=ResourcesUtil.getString(mThis, R.string.unit_name_aud);
				}
				else if(StringUtil.isEqual("EUR", merTypeCnyCode))
				{
					currency=ResourcesUtil.getString(mThis, R.string.unit_name_eur);
				}
				tCurrencyS.setText(currency);
			}
			else
			{
				layoutEmail.setVisibility(View.GONE);
				layoutCurrency.setVisibility(View.GONE);
				layoutCard.setVisibility(View.VISIBLE);
				layoutCycle.setVisibility(View.VISIBLE);
			}
			
			// The cycle and the fee below are written even when their rows are hidden, so
			// switching the visibility never leaves them stale.
			String cycle=mMerchantInfo.getMerSettleCycle();
			int iCycle=0;
			if(!StringUtil.isNull(cycle))
			{
				iCycle=Integer.valueOf(cycle);
			}
			// The stored cycle has an offset of 1000. For example, "1001" becomes iCycle 1001,
			// chazhi 1, and the text "T+1"; "1003" would show "T+3".
			int chazhi=iCycle-1000;
			tCycleS.setText("T+"+chazhi);
			// The fee rate is shown exactly as the bean returns it, with no formatting.
			tCostS.setText(mMerchantInfo.getMerDealFeeRate());
			String cardNo=mMerchantInfo.getMerBankCardNo();
			tCardnumS.setText(cardNo);
		}
		
	}

	// onKeyDown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mThis.setResult(RESULT_OK);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			// The Back key is consumed so that it behaves exactly like the back button, with the
			// same result and animation.
			return true;
		}
		else
		return super.onKeyDown(keyCode, event);
	}
}
