/*
 * Collects the old password, a new password and its confirmation, checks them on the device, and
 * sends a password-change request through the account engine. onCreate sets the layout and runs
 * InitView and then InitData, but only when CheckMemory returns false. The submit handler uses the
 * engine that InitData stores, so it works only after both have run. The reply comes back through
 * setReslut, keyed by method name; on the success code it shows a dialog whose button closes the
 * screen with RESULT_OK.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ModifyPwdResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * @ClassName: ModifyPwdActivity
 * @Desctription: 修改密码
 */
public class ModifyPwdActivity extends ActivityKFB {

	/** 上下文 */
	private ModifyPwdActivity mThis = this;
	private MyApplication mApp;

	/** Text */
	private TextView tTitle, tOldPwd, tNewPwd, tSureNewPwd;
	/** Button */
	private Button bBack, bGo;
	/** EditText */
	private EditText eOldPwd, eNewPwd, eSureNewPwd;
	
	/**
	 * Assigned in InitData, which runs after InitView; the submit handler reads it only on a
	 * click, so it is set by then.
	 */
	private AccountEngine mAccountEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd_main, R.id.layout_main,
				ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// Views and the engine are set up only when CheckMemory returns false; otherwise every
		// view field and mAccountEngine stay null.
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		tOldPwd = (TextView) findViewById(R.id.tv_oldPwd);
		tOldPwd.setText(R.string.modifypwd_tOldPwd);
		tNewPwd = (TextView) findViewById(R.id.tv_newPwd);
		tNewPwd.setText(R.string.modifypwd_tNewPwd);
		tSureNewPwd = (TextView) findViewById(R.id.tv_sure_newPwd);
		tSureNewPwd.setText(R.string.modifypwd_tSureNewPwd);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.modifypwd_tTitle);

		bBack = (Button) findViewById(R.id.back);
		bGo = (Button) findViewById(R.id.btn_go);
		bGo.setText(R.string.modifypwd_bGo);

		eOldPwd = (EditText) findViewById(R.id.et_oldPwd);
		eOldPwd.setHint(R.string.modifypwd_eOldPwd);
		eNewPwd = (EditText) findViewById(R.id.et_newPwd);
		eNewPwd.setHint(R.string.modifypwd_eNewPwd);
		eSureNewPwd = (EditText) findViewById(R.id.et_sure_newPwd);
		eSureNewPwd.setHint(R.string.modifypwd_eSureNewPwd);

		bBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving by the back button also reports RESULT_OK, the same code a completed
				// change reports.
				mThis.setResult(Activity.RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});

		// 提交
		bGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPwd = eOldPwd.getText().toString();
				String newPwd = eNewPwd.getText().toString();
				String ensurePwd = eSureNewPwd.getText().toString();
				// Checks run in a fixed order and stop at the first failure, so only one toast
				// shows: emptiness of each field, then CheckPwd on each, then the match. For
				// example, an empty old password and mismatched new ones yield only the
				// old-password-empty toast.
				if (StringUtil.isNull(oldPwd)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.modifypwd_oldpwd_null));
				} else if (StringUtil.isNull(newPwd)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.modifypwd_newpwd_null));
				} else if (StringUtil.isNull(ensurePwd)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.modifypwd_renewpwd_null));
				} else if (!AccountEngine.CheckPwd(oldPwd)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.modifypwd_oldpwd_error));
				} else if (!AccountEngine.CheckPwd(newPwd)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.modifypwd_newpwd_error));
				} else if (!AccountEngine.CheckPwd(ensurePwd)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.modifypwd_renewpwd_error));
				} else if (!StringUtil.isEqual(newPwd, ensurePwd)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
							R.string.modifypwd_pwd_isequal));
				} else {
					// The account is identified by the merchant mobile number held in StaticData,
					// sent with the old and new passwords and the global user type.
					String custMobile = StaticData.mMerchantInfo.getMerMobileNo();
					// The progress dialog is shown before the request; setReslut removes it when
					// the reply arrives.
					DialogProgress.getInstance().registDialogProgress(mThis);
					mAccountEngine.RequestPwdModify(mThis.mCommunicate,mThis.kfbHandler,custMobile, oldPwd, newPwd, StaticData.mUserType);
				}
			}
		});

	}

	@Override
	protected void InitData() {
		mAccountEngine = AccountEngine.getInstance();
	}

	@Override
	public IServiceData setReslut(String methodName, IServiceData result) {
		// The dialog is closed for every reply, whatever its method name.
		DialogProgress.getInstance().unRegistDialogProgress();
		if (TransMethods.FUN_MODIFY_PWD.equals(methodName)) {
			ModifyPwdResult resultData = (ModifyPwdResult) result;
			// Success needs a non-null result whose code equals NET_00. A non-null result with
			// another code shows the server's message, and a null result shows the network-error
			// toast.
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(mThis)
				.setTitle(ResourcesUtil.getString(mThis, R.string.toast_35))
				.setNegativeButton(ResourcesUtil.getString(mThis, R.string.forgetpsd_Sure),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The screen closes only after the user confirms the success dialog, not
						// when the reply arrives.
						mThis.setResult(Activity.RESULT_OK);
						mThis.finish();
						mThis.overridePendingTransition(R.anim.left_in,R.anim.left_out);
					}
				});
				mBuilder.show();
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else if (resultData == null) {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,R.string.toast_net_error));
			}
		}
		DialogProgress.getInstance().unRegistDialogProgress();
		// Returns null for every method name.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back button and returns true, so the default back handling is not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mThis.setResult(Activity.RESULT_OK);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
