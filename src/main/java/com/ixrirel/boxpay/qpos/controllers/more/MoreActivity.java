/*
 * Menu screen that links to the message center, password change, common questions, swipe-card
 * settings, value-added services, the about page, a customer-service call and logout. InitData
 * reads global StaticData to show or hide the unread-message marker and to set isCurrency from the
 * merchant type and isAuthority from the authority field. One shared click listener routes by view
 * id and opens sub-screens with startActivityForResult. onActivityResult refreshes the unread
 * marker whenever any sub-screen returns. Logout goes through a full-screen popup, and onKeyDown
 * checks that popup so the back key dismisses it first.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.addvalue.ValueAddServiceActivity;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.login.LoginActivity;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * 更多
 * 
 */
public class MoreActivity extends ActivityKFB {

	/** 上下文 */
	private MoreActivity mThis = this;
	private MyApplication mApp;

	/** 请求码 */
	/** 找回密码 **/
	public final static int FIND_PWD = 2009;
	/**
	 * Request codes passed to startActivityForResult. onActivityResult does not branch on them,
	 * and some are shared: LOOK_FEEDBACK serves both feedback and swipe-card settings, and
	 * LOOK_CARDREMAIN serves value-added services.
	 */
	public final static int LOOK_CARDREMAIN = 2030;
	public final static int LOOK_MESSAGE = 2031;
	public final static int LOOK_MODIFYPWD = 2032;
	public final static int LOOK_QUESTION = 2033;
	public final static int LOOK_GUIDE = 2034;
	public final static int LOOK_FEEDBACK = 2035;

	/** Text */
	private TextView tTitle, tMsg, tModifyPwd, tMessageCenter, tPhonum,
			tQuestion, tSwipeCardSet, tAppreciation, tAboutUs;
	/** Button */
	private Button bExit;
	/** LinearLayout */
	private LinearLayout bModifyPwd, bMessageCenter, bQuestion, bPhonum,
			bSwipeCardSet, bAppreciation, bAboutUs;

	/** 弹出框 */
	private PopupWindow mPopupWindow;

	/** 用户是否是高级权限,false-不是，true-是 */
	private boolean isAuthority = false;
	/** 是否是货币模式 */
	private boolean isCurrency = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// Same gate as the other screens: views, listeners and flags are set only when CheckMemory
		// returns false.
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void InitView() {

		bAppreciation = (LinearLayout) findViewById(R.id.btn_appreciation);
		bMessageCenter = (LinearLayout) findViewById(R.id.btn_messageCenter);
		bModifyPwd = (LinearLayout) findViewById(R.id.btn_modifyPwd);
		bQuestion = (LinearLayout) findViewById(R.id.btn_question);
		bPhonum = (LinearLayout) findViewById(R.id.btn_phonum);
		bSwipeCardSet = (LinearLayout) findViewById(R.id.btn_swipeCardSet);
		bAboutUs = (LinearLayout) findViewById(R.id.btn_aboutus);

		tSwipeCardSet = (TextView) findViewById(R.id.tv_swipeCardSet);
		tSwipeCardSet.setText(R.string.more_tSwipeCardSet);
		tAppreciation = (TextView) findViewById(R.id.tv_appreciation);
		tAppreciation.setText(R.string.more_appreciation);
		tAboutUs = (TextView) findViewById(R.id.tv_aboutus);
		tAboutUs.setText(R.string.more_aboutus);
		tMessageCenter = (TextView) findViewById(R.id.tv_messageCenter);
		tMessageCenter.setText(R.string.more_tMessageCenter);
		tModifyPwd = (TextView) findViewById(R.id.tv_modifyPwd);
		tModifyPwd.setText(R.string.more_tModifyPwd);
		tQuestion = (TextView) findViewById(R.id.tv_question);
		tQuestion.setText(R.string.more_tQuestion);
		tPhonum = (TextView) findViewById(R.id.tv_phonum);
		tPhonum.setText(R.string.more_tPhonum);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.more_tTitle);
		tMsg = (TextView) findViewById(R.id.has_msg);

		bExit = (Button) findViewById(R.id.btn_exit);
		bExit.setText(R.string.more_tExit);

		bMessageCenter.setOnClickListener(mClickListener);
		bModifyPwd.setOnClickListener(mClickListener);
		bQuestion.setOnClickListener(mClickListener);
		bPhonum.setOnClickListener(mClickListener);
		bExit.setOnClickListener(mClickListener);
		bSwipeCardSet.setOnClickListener(mClickListener);
		bAppreciation.setOnClickListener(mClickListener);
		bAboutUs.setOnClickListener(mClickListener);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void InitData() {
		// The unread marker follows the global StaticData.mHasMsg flag.
		if (StaticData.mHasMsg) {
			tMsg.setVisibility(View.VISIBLE);
		} else {
			tMsg.setVisibility(View.GONE);
		}
		// With no merchant info, isCurrency keeps its default of true. Otherwise it is true only
		// for merchant type "0002" and false for any other type.
		if(StaticData.mMerchantInfo!=null){
			if (StringUtil.isEqual("0002", StaticData.mMerchantInfo.getMerType())) {
				isCurrency = true;
			} else {
				isCurrency = false;
			}
		}
		
		// UpdateView sets isAuthority to false when merchant info is null.
		UpdateView(StaticData.mMerchantInfo);
	}

	/**
	 * 更新控件
	 */
	private void UpdateView(MerchantInfo mMerchantInfo) {
		if (mMerchantInfo == null) {
			isAuthority = false;
			return;
		}
		String mAuthority = mMerchantInfo.getAuthority();
		// 判断用户权限
		if (StringUtil.isEqual("1", mAuthority)) {
			isAuthority = true;
		} else {
			isAuthority = false;
		}
	}

	/**
	 * @Title: ShowAuthority
	 * @Description: 判断用户是否有权限请求数据
	 */
	private boolean ShowAuthority() {
		// Returns the isAuthority flag, and when that flag is false it also shows the toast_56
		// message.
		if (isAuthority) {
			return true;
		} else {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
					R.string.toast_56));
			return false;
		}
	}

	/** 点击事件 **/
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			Intent mIntent = new Intent();
			switch (vId) {
			// Opens the feedback screen with request code LOOK_FEEDBACK.
			case R.id.btn_feedBack:
				mIntent.setClass(mThis, FeedBackActivity.class);
				mThis.startActivityForResult(mIntent, LOOK_FEEDBACK);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
				break;
			case R.id.btn_messageCenter:// 消息中心
				mIntent.setClass(mThis, MessageCenterActivity.class);
				mThis.startActivityForResult(mIntent, LOOK_MESSAGE);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
				break;
			case R.id.btn_modifyPwd:// 修改密码
				// Password change needs a network connection first. It is then refused, with the
				// same toast_56 message, whenever StaticData.mOperatorId is non-blank, so only a
				// login without an operator id reaches ModifyPwdActivity.
				if(!StaticData.HasNet){
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.toast_net_error));
					return;
				}
				
				if(!StringUtil.isNull(StaticData.mOperatorId)){
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.toast_56));
					return;
				}
				
				mIntent.setClass(mThis, ModifyPwdActivity.class);
				mThis.startActivityForResult(mIntent, LOOK_MODIFYPWD);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
				break;
			case R.id.btn_question:// 常用问题
				mIntent.setClass(mThis, QuestionActivity.class);
				mThis.startActivityForResult(mIntent, LOOK_QUESTION);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
				break;
			case R.id.btn_phonum: // 客服电话
				showCall();
				break;
			case R.id.btn_exit: // 退出
				ShowExit();
				break;
			case R.id.btn_swipeCardSet: // 刷卡设置
				mIntent.setClass(mThis, SwipeCardSetActivity.class);
				// Reuses LOOK_FEEDBACK as its request code; this has no effect because
				// onActivityResult ignores the code.
				mThis.startActivityForResult(mIntent, LOOK_FEEDBACK);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
				break;
			case R.id.btn_appreciation: // 增值服务
				// isCurrency is true for merchant type "0002" or when there is no merchant info,
				// and in both cases value-added services are blocked with toast_56.
				if (isCurrency) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.toast_56));
				} else {
					mIntent.setClass(mThis, ValueAddServiceActivity.class);
					mThis.startActivityForResult(mIntent, LOOK_CARDREMAIN);
					mThis.overridePendingTransition(R.anim.right_in,
							R.anim.right_out);
				}
				break;
			case R.id.btn_aboutus: // 关于我们
				mIntent.setClass(mThis, AboutUsActivity.class);
				mThis.startActivityForResult(mIntent, LOOK_GUIDE);
				mThis.overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
				break;
			}

		}

		// Places the customer-service call through AppEngine, passing this activity.
		private void showCall() {
			AppEngine.CallCustomService(mThis);
		}
	};

	/**
	 * 退出
	 */
	private void ShowExit() {
		// Builds the logout popup from the exit_dialog layout. Its background alpha is set to 65
		// on the 0–255 drawable scale, making it mostly transparent, and its sub-views are scaled
		// through ScreenAdaptationV.
		View layout = LayoutInflater.from(this).inflate(R.layout.exit_dialog,
				null);
		RelativeLayout pLayout = (RelativeLayout) layout
				.findViewById(R.id.layout_main);
		pLayout.getBackground().setAlpha(65);
		ScreenAdaptationV.SubViewAdaption(pLayout);

		Button bOk = (Button) layout.findViewById(R.id.ok);
		Button bCancle = (Button) layout.findViewById(R.id.cancle);
		bOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the global login flag, then dismisses the popup before finishing so its
				// window is not left attached to the closing activity. It then opens LoginActivity
				// and finishes this screen.
				StaticData.isLogin = false;
				mPopupWindow.dismiss();
				mThis.startActivity(new Intent(mThis, LoginActivity.class));
				mThis.finish();
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		bCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// Each call creates a new PopupWindow and replaces the field, so onKeyDown only ever
		// checks the most recent popup.
		mPopupWindow = new PopupWindow(layout,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// The popup fills the parent and is shown at the bottom of the window that holds bExit.
		mPopupWindow.showAtLocation(bExit, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the popup is showing, back only dismisses it; otherwise the default back
			// handling runs. The key is reported as consumed in both cases.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				super.onKeyDown(keyCode, event);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-reads the global message flag whenever any sub-screen returns, whatever its request
		// or result code, so a change made while another screen was open shows up here.
		if (StaticData.mHasMsg) {
			tMsg.setVisibility(View.VISIBLE);
		} else {
			tMsg.setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
