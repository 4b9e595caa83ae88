/*
 * Shows the merchant's business home screen: the shop name and mobile number from
 * StaticData.mMerchantInfo, plus tiles that open the merchant-info, statistics, settlement,
 * card-limit, loan and operator screens. InitData reads the merchant type and the authority into
 * two flags. Each tile's click checks these flags, and for most tiles also the network flag and
 * the operator id in StaticData, before starting its screen for a result. When mMerchantInfo is
 * null both flags keep their defaults, so every tile only shows toast_56.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.base.spec.enums.LoginType;
import com.ixrirel.boxpay.model.base.spec.enums.UserType;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * 主页--业务主界面
 */
public class BussinessActivity extends ActivityKFB {
	/**
	 * Lets the anonymous click listeners refer to the activity, where a bare this would mean the
	 * listener.
	 */
	private BussinessActivity mThis = this;
	// 基本控件
	private MyApplication mApp;
	private TextView tTitle;
	private LinearLayout bAccount, bCount, bLimit, bShop, bLoan, bOperator;
	private TextView tShop, tPhonum, tPhonumS, tAccount, tLimit, tCount, tLoan;
	// 其他
	private boolean isAuthority = false;// 自身权限
	private boolean isMerchant = true; //是否商户登录
	/**
	 * Starts true and stays true when no merchant info is loaded; while true it blocks every tile
	 * except the shop tile.
	 */
	private boolean isCurrency = true; //是否货币商户

	// 跳转标识
	public static final int LOOK_MERCHATE = 2020;// 商户信息
	public static final int LOOK_STATIC = 2021;// 机具统计
	public static final int LOOK_SETTLE = 2022;// 对账结算
	public static final int LOOK_CARDLIMIT = 2023;// 充值限额信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesses_main, R.id.layout_main);
		// 操作堆栈
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// 检查内存是否被回收
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.buseeiness_tTitle);
		bAccount = (LinearLayout) findViewById(R.id.btn_account);
		bCount = (LinearLayout) findViewById(R.id.btn_count);
		bLimit = (LinearLayout) findViewById(R.id.btn_limit);
		bShop = (LinearLayout) findViewById(R.id.btn_shop);
		bLoan = (LinearLayout) findViewById(R.id.btn_loan);
		bOperator = (LinearLayout) findViewById(R.id.btn_operator);
		tShop = (TextView) findViewById(R.id.tv_shop);
		tPhonum = (TextView) findViewById(R.id.tv_phonum);
		tPhonum.setText(R.string.buseeiness_tPhonum);
		tPhonumS = (TextView) findViewById(R.id.tv_phonums);
		tAccount = (TextView) findViewById(R.id.tv_account);
		tAccount.setText(R.string.buseeiness_tAccount);
		tLimit = (TextView) findViewById(R.id.tv_limit);
		tLimit.setText(R.string.buseeiness_tLimit);
		tCount = (TextView) findViewById(R.id.tv_count);
		tCount.setText(R.string.buseeiness_tCount);
		tLoan = (TextView) findViewById(R.id.tv_loan);
		tLoan.setText(R.string.buseeiness_tloan);

		// 设置按钮监听
		bShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a login without an operator id may open merchant info, and then only with
				// authority; an operator login always gets toast_56.
				if (StringUtil.isNull(StaticData.mOperatorId)) {
					if (ShowAuthority()) {
						Intent intent = new Intent();
						intent.setClass(mThis, MerchantInfoActivity.class);
						mThis.startActivityForResult(intent, LOOK_MERCHATE);
						mThis.overridePendingTransition(R.anim.right_in,
								R.anim.right_out);
					}
				} else {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
				}
			}
		});

		// 设置按钮监听--机具统计
		bAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The statistics, settlement, card-limit, loan and operator tiles all stop here
				// for a currency merchant, before any network check.
				if(isCurrency){
					 SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
					 return;
				}
				// The network check sits between the currency and operator-id checks; the shop and
				// loan tiles have no network check.
				if (!StaticData.HasNet) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
					return;
				}
				if (StringUtil.isNull(StaticData.mOperatorId)) {
					if (ShowAuthority()) {
						Intent intent = new Intent();
						intent.setClass(mThis, StaticActivity.class);
						mThis.startActivityForResult(intent, LOOK_MERCHATE);
						mThis.overridePendingTransition(R.anim.right_in,
								R.anim.right_out);
					}
				} else {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
				}
			}
		});
		// 设置按钮监听--对账结算
		bCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isCurrency){
					 SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
					 return;
				}
				if (!StaticData.HasNet) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
					return;
				}
				if (StringUtil.isNull(StaticData.mOperatorId)) {
					if (ShowAuthority()) {
						Intent intent = new Intent();
						intent.setClass(mThis, SettleRecordActivity.class);
						mThis.startActivityForResult(intent, LOOK_MERCHATE);
						mThis.overridePendingTransition(R.anim.right_in,
								R.anim.right_out);
					}
				} else {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
				}

			}
		});
		// 设置按钮监听--充值限额信息
		bLimit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCurrency){
					 SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
					 return;
				}
				LoginType type = LoginType.Login;
				if (!StaticData.HasNet) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
					return;
				}
				// Unlike the other tiles, this one tests isMerchant instead of the operator id. It
				// writes the merchant user type into StaticData before the authority check, so the
				// type is set even when authority is refused.
				if (isMerchant) {
					LoginType merchantType = LoginType.Login;
					StaticData.mUserType = UserType.Merchant;
					if (ShowAuthority()) {
						Intent intent = new Intent();
						intent.setClass(mThis, CardLimitActivity.class);
						mThis.startActivityForResult(intent, LOOK_MERCHATE);
						mThis.overridePendingTransition(R.anim.right_in,
								R.anim.right_out);
					}
				} else {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
				}
				
			}
		});
		// 设置按钮监听--商户贷款信息
		bLoan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCurrency){
					 SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
					 return;
				}
				// This tile skips the network check and goes straight to the operator-id and
				// authority checks.
				if (StringUtil.isNull(StaticData.mOperatorId)) {
					if (ShowAuthority()) {
						Intent intent = new Intent();
						intent.setClass(mThis, LoanActivity.class);
						mThis.startActivityForResult(intent, LOOK_MERCHATE);
						mThis.overridePendingTransition(R.anim.right_in,
								R.anim.right_out);
					}
				} else {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
				}
			}
		});
		// 设置按钮监听--操作员
		bOperator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCurrency){
					 SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
					 return;
				}
				if (!StaticData.HasNet) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
					return;
				}
				if (StringUtil.isNull(StaticData.mOperatorId)) {
					if (ShowAuthority()) {
						Intent intent = new Intent();
						intent.setClass(mThis, OperatorActivity.class);
						mThis.startActivityForResult(intent, LOOK_MERCHATE);
						mThis.overridePendingTransition(R.anim.right_in,
								R.anim.right_out);
					}
				} else {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
				}
			}
		});
	}

	@Override
	protected void InitData() {
		// Merchant type "0002" sets isCurrency and any other type clears it. For example, type
		// "0001" leaves the tiles open to the network, operator-id and authority checks.
		if (StaticData.mMerchantInfo != null){
			if (StringUtil.isEqual("0002",
					StaticData.mMerchantInfo.getMerType())) {
				isCurrency = true;
			}else{
				isCurrency = false;
			}
		}
		// Called even when merchant info is null; UpdateView then leaves the labels and
		// isAuthority untouched.
		UpdateView(StaticData.mMerchantInfo);
	}

	private void UpdateView(MerchantInfo mMerchantInfo) {
		if (mMerchantInfo != null) {
			String merName = mMerchantInfo.getMerAnotherName();
			// The alias name wins; the registered name is used only when StringUtil.isNull reports
			// the alias empty.
			if (StringUtil.isNull(merName))
				merName = mMerchantInfo.getMerName();
			tShop.setText(merName);
			tPhonumS.setText(mMerchantInfo.getMerMobileNo());
			// 权限
			String mAuthority = mMerchantInfo.getAuthority();
			// Only the string "1" grants authority; any other value revokes it.
			if (StringUtil.isEqual("1", mAuthority)) {
				isAuthority = true;
			} else {
				isAuthority = false;
			}
		}
	}

	// 权限显示
	private boolean ShowAuthority() {
		// Returns isAuthority and shows toast_56 when it is false, so callers only need to test
		// the result.
		boolean res = true;
		if (isAuthority) {
			res = true;
		} else {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
			res = false;
		}
		return res;
	}
	//货币限制
	private boolean showCurrency(){
		boolean res = true;
		if (isCurrency) {
			res = true;
		} else {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_56));
			res = false;
		}
		return res;
	}
}
