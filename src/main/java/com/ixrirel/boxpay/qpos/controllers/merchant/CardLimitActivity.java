/*
 * Shows the merchant's debit and credit card transaction limits, with the used and remaining
 * amount for each. On creation it finds and labels the text views, fills the two total limits from
 * the merchant info held in StaticData, then asks MerchantEngine for the quota figures. The answer
 * comes back through setReslut, which fills the used and remaining views and closes the progress
 * dialog opened before the request. The back button and the hardware back key both finish with
 * RESULT_OK and the same slide-out animation.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.MerchantAuotaResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.BankCardType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.text.DecimalFormat;

/***
 * Function:交易限额
 * 
 */
public class CardLimitActivity extends ActivityKFB {

	// 全局变量
	private CardLimitActivity mThis = this;

	// 持有引用
	private MyApplication mApp;

	/**
	 * Shared engine instance, fetched in InitData before the quota request is sent.
	 */
	private MerchantEngine mMerchantEngine;

	/**
	 * Fields starting with tDe form the debit card section and those starting with tMa the credit
	 * card section; in each pair the plain view is a label and the No view holds the amount.
	 */
	private TextView tDeCard;

	private TextView tDeCardNo;

	private TextView tDeCardUse;

	private TextView tDeCardUseNo;

	private TextView tDeCardSup;

	private TextView tDeCardSupNo;

	private TextView tMaCard;

	private TextView tMaCardNo;

	private TextView tMaCardUse;

	private TextView tMaCardUseNo;

	private TextView tMaCardSup;

	private TextView tMaCardSupNo;

	private Button bBack;

	private TextView tTitle;

	private String mMerMobileId = "";

	/**
	 * Raw debit and credit limit strings from the merchant info. They stay null when no merchant
	 * info is loaded, and the total views are then left as laid out.
	 */
	private String mTotal = null;

	private String mTotal2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_limit_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		// Views and data are set up only when CheckMemory returns false. InitView must come first
		// because InitData writes into the views it finds.
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		tDeCard = (TextView) findViewById(R.id.tv_deCard);
		tDeCard.setText(R.string.cardlimit_tDeCard);
		tDeCardNo = (TextView) findViewById(R.id.tv_deCard_no);
		tDeCardUse = (TextView) findViewById(R.id.tv_deCard_use);
		// Both sections share the same used and remaining label strings; only their headings
		// differ.
		tDeCardUse.setText(R.string.cardlimit_tCardUse);
		tDeCardUseNo = (TextView) findViewById(R.id.tv_deCard_useno);
		tDeCardSup = (TextView) findViewById(R.id.tv_deCard_sup);
		tDeCardSup.setText(R.string.cardlimit_tCardSup);
		tDeCardSupNo = (TextView) findViewById(R.id.tv_deCard_supno);
		tMaCard = (TextView) findViewById(R.id.tv_maCard);
		tMaCard.setText(R.string.cardlimit_tMaCard);
		tMaCardNo = (TextView) findViewById(R.id.tv_maCard_no);
		tMaCardUse = (TextView) findViewById(R.id.tv_maCard_use);
		tMaCardUse.setText(R.string.cardlimit_tCardUse);
		tMaCardUseNo = (TextView) findViewById(R.id.tv_maCard_useno);
		tMaCardSup = (TextView) findViewById(R.id.tv_maCard_sup);
		tMaCardSup.setText(R.string.cardlimit_tCardSup);
		tMaCardSupNo = (TextView) findViewById(R.id.tv_maCard_supno);

		bBack = (Button) findViewById(R.id.back);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.cardlimit_title);

		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent svcIntent = new Intent();
				// The result is set before finish so the caller receives RESULT_OK, and the
				// transition call right after finish applies the slide animation to this exit.
				mThis.setResult(RESULT_OK);
				mThis.finish();
				mThis
						.overridePendingTransition(R.anim.left_in,
								R.anim.left_out);
			}
		});

	}

	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();
		if (StaticData.mMerchantInfo != null) {
			this.mMerMobileId = StaticData.mMerchantInfo.getMerMobileNo();
			this.mTotal = StaticData.mMerchantInfo.getMerDebitcardLimit();
			this.mTotal2 = StaticData.mMerchantInfo.getMerCreditcardLimit();
			DecimalFormat df = new DecimalFormat("#0.00");
			// An empty or zero limit shows "0.00". Any other value is formatted to two decimals,
			// so "1500" becomes "1500.00" and "12.5" becomes "12.50".
			if (StringUtil.isNull(mTotal)) {
				tDeCardNo.setText("0.00");
			} else {
				double f = Double.valueOf(mTotal);
				if (f == 0) {
					tDeCardNo.setText("0.00");
				} else {
					tDeCardNo.setText(df.format(f));
				}
			}
			if (StringUtil.isNull(mTotal2)) {
				tMaCardNo.setText("0.00");
			} else {
				double f = Double.valueOf(mTotal2);
				if (f == 0) {
					tMaCardNo.setText("0.00");
				} else {
					tMaCardNo.setText(df.format(f));
				}
			}

		}
		// The progress dialog registered here is released in setReslut once the quota reply
		// arrives.
		DialogProgress.getInstance().registDialogProgress(mThis);

		// Requests quotas for all card types; the reply is delivered to setReslut with method
		// FUN_MERCHANT_AUOTA.
		mMerchantEngine.requestMerchantAuota(mThis.mCommunicate,
				mThis.kfbHandler, BankCardType.All);

	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {

		// Only quota replies update the views, but the progress dialog is released for any method.
		if (TransMethods.FUN_MERCHANT_AUOTA.equals(method)) {
			MerchantAuotaResult resultData = (MerchantAuotaResult) data;
			// Success needs a non-null result whose return code equals NET_00. The four used and
			// remaining amounts then follow the same empty, zero and two-decimal rules as the
			// totals.
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00, resultData
							.getmRetCode())) {

				String cardU = resultData.getmCardLimitUsed();
				String cardR = resultData.getmCardLimitRemain();
				String cardU2 = resultData.getmCreditLimitUsed();
				String cardR2 = resultData.getmCreditLimitRemain();
				DecimalFormat df = new DecimalFormat("#0.00");
				if (StringUtil.isNull(cardU)) {
					tDeCardUseNo.setText("0.00");
				} else {
					double use = Double.valueOf(cardU);
					if (use == 0) {
						tDeCardUseNo.setText("0.00");
					} else {
						cardU = "" + df.format(use);
						tDeCardUseNo.setText(cardU);
					}
				}

				if (StringUtil.isNull(cardR)) {
					tDeCardSupNo.setText("0.00");
				} else {
					double remain = Double.valueOf(cardR);
					if (remain == 0) {
						tDeCardSupNo.setText("0.00");
					} else {
						cardR = "" + df.format(remain);
						tDeCardSupNo.setText(cardR);
					}
				}
				if (StringUtil.isNull(cardU2)) {
					tMaCardUseNo.setText("0.00");
				} else {
					double use = Double.valueOf(cardU2);
					if (use == 0) {
						tMaCardUseNo.setText("0.00");
					} else {
						cardU2 = "" + df.format(use);
						tMaCardUseNo.setText(cardU2);
					}
				}

				if (StringUtil.isNull(cardR2)) {
					tMaCardSupNo.setText("0.00");
				} else {
					double remain = Double.valueOf(cardR2);
					if (remain == 0) {
						tMaCardSupNo.setText("0.00");
					} else {
						cardR2 = "" + df.format(remain);
						tMaCardSupNo.setText(cardR2);
					}
				}

			} else if (resultData != null) {
				tDeCardUseNo.setText("0.00");
				tDeCardSupNo.setText("0.00");
				tMaCardUseNo.setText("0.00");
				tMaCardSupNo.setText("0.00");
				String mMessage = resultData.getmMessage();
				SingleToast.ShowToast(mThis, mMessage);
			} else {
				tDeCardUseNo.setText("0.00");
				tDeCardSupNo.setText("0.00");
				tMaCardUseNo.setText("0.00");
				tMaCardSupNo.setText("0.00");
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
						R.string.toast_28));
			}

		}
		DialogProgress.getInstance().unRegistDialogProgress();
		// Returns null, so nothing is passed back to the caller.
		return null;
	}

	// 点击返回按钮事件
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;
		// The back key finishes the screen the same way as the back button and reports the key as
		// handled; other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 销毁当前界面
			mThis.setResult(RESULT_OK);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);

			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
