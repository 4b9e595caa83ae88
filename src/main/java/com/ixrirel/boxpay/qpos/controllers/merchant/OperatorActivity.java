/*
 * Lists a merchant's operators, lets each operator's permission flag be toggled, and opens screens
 * to add an operator or view one. The list comes from requestOperatorArray, and updateView appends
 * a blank Operator as the last row, which the item callback treats as the add button. Toggling a
 * flag updates the row locally and sends requestModifyOperator. Any reply other than the list
 * reply then triggers a fresh list request. Returning from the add screen with RESULT_OK, or from
 * the detail screen with an isUpdate extra, also reloads the list.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.Operator;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetOperatorArrayResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.more.CheckInterface;
import com.ixrirel.boxpay.qpos.views.adapter.OperatorAdapter;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.IDialog;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.util.ArrayList;

/**
 * Description: 权限管理
 */
public class OperatorActivity extends ActivityKFB {
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	public static final int ADD_OPERATOT = 2012;
	public static final int LOOK_OPERATOT = 2013;

	//Data
	private OperatorActivity mThis = OperatorActivity.this;
	private MyApplication mApp;
	/**
	 * Replaced by the server's list on each successful load and handed to the adapter. Changes
	 * made through it therefore show after notifyDataSetChanged.
	 */
	private ArrayList<Operator> lOperator = new ArrayList<Operator>();
	private OperatorAdapter mAdapter;
	private MerchantEngine mMerchantEngine;

	//Control
	private Button bBack, bHint;
	private ListView lView;
	private IDialog mDialog;

	// 权限设置
	CheckInterface mInterface = new CheckInterface() {
		public void setChecked(int pos, boolean isCheck) {
			SetFlag(pos, isCheck);
		}
	};

	// 进入操作人详情界面接口
	CheckInterface mItemInterface = new CheckInterface() {
		@Override
		public void setChecked(int position, boolean isCheck) {
			// 跳转添加或查看界面
			int size = lOperator.size();
			Intent intent = new Intent();
			LogOut.E("position:" + position);
			// The last row is the placeholder appended by updateView, so it opens the add screen.
			// Any other row within range opens its detail, keyed by operator number.
			if (position == size - 1) {
				intent.setClass(mThis, AddOperatorActivity.class);
				mThis.startActivityForResult(intent, ADD_OPERATOT);
			} else if (position < size) {
				intent.setClass(mThis, OperatorDetailActivity.class);
				intent.putExtra("OperatorId", lOperator.get(position).getNo());
				mThis.startActivityForResult(intent, LOOK_OPERATOT);
			}
			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operator_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		TextView tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.authority_title));
		bBack = (Button) findViewById(R.id.back);
		lView = (ListView) findViewById(R.id.list);
		bHint = (Button) findViewById(R.id.btn_hint);
		bBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoBack();
			}
		});

		//弹出提示框
		bHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new hint dialog is built on each click. It cannot be dismissed by touching
				// outside it.
				mDialog = new IDialog(mThis, R.style.activity_dialog);
				mDialog.show();
				mDialog.setCanceledOnTouchOutside(false);
			}
		});
	}

	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();
		// 获取操作员
		GetOperatorArray();
	}

	//返回结果的处理
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful add always reloads the list.
		if (requestCode == ADD_OPERATOT && resultCode == RESULT_OK) {
			// 获取操作员
			GetOperatorArray();
		} else if (requestCode == LOOK_OPERATOT && resultCode == RESULT_OK) {
			// Returning from the detail screen reloads only when it sent isUpdate true, which it
			// does after an edit succeeded there.
			if (data != null) {
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if (isUpdate) {
					// 获取操作员
					GetOperatorArray();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Dismissed for every reply, including the one from requestModifyOperator, after which the
		// list is reloaded from the server.
		DialogProgress.getInstance().unRegistDialogProgress();
		if (TransMethods.FUN_GET_OPERATOR_ARRAY.equals(method)) {
			GetOperatorArrayResult resultData = (GetOperatorArrayResult) data;
			// On any failure, updateView is not called, so the previous list and adapter stay in
			// place.
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				updateView(resultData);
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		} else {
			// 重新获取操作员，使列表与服务器保存的权限一致
			GetOperatorArray();
		}
		return null;
	}

	// 按返回键有效
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 更新界面
	private void updateView(GetOperatorArrayResult resultData) {
		// A null list from the server is replaced with an empty one, so the add row still appears.
		lOperator = resultData.getmOperatorArray();
		if (lOperator == null) {
			lOperator = new ArrayList<Operator>();
		}
		Operator operator = new Operator();
		lOperator.add(operator); // 添加一个添加操作人按钮
		if (lOperator != null) {
			mAdapter = new OperatorAdapter(mThis, lOperator, mInterface, mItemInterface);
			lView.setAdapter(mAdapter);
		}
	}

	// 获取操作员
	private void GetOperatorArray() {
		// Shows the progress dialog that setReslut dismisses when the reply arrives.
		DialogProgress.getInstance().registDialogProgress(mThis);
		mMerchantEngine.requestOperatorArray(mCommunicate, kfbHandler);
	}

	// 权限设置
	private void SetFlag(int pos, boolean isCheck) {
		// 获取ID
		Operator mOperator = lOperator.get(pos);
		// 更新本地值
		String flag = "0";
		// A checked box sends "1" and an unchecked one sends "0".
		if (isCheck) {
			flag = "1";
		}
		// The change is shown at once, before the server answers. The reload triggered by the
		// reply then shows what the server actually stored.
		lOperator.get(pos).setFlag(flag);
		mAdapter.notifyDataSetChanged();
		// 更新操作员
		DialogProgress.getInstance().registDialogProgress(mThis);
		// Only the operator number and the flag carry values; the three other fields are sent as
		// empty strings.
		mMerchantEngine.requestModifyOperator(mCommunicate, kfbHandler, mOperator.getNo(), "", "", "", flag);
	}

	private void GoBack() {
		// RESULT_OK is returned whether or not anything changed.
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
