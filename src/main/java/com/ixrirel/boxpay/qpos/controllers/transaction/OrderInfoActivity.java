/*
 * Shows one payment order's details. onCreate reads the order id and any passed OrderDetail from
 * the intent, then InitData resolves the merchant name and phone and requests the order detail
 * from TransactionEngine. Every network reply comes back through setReslut, which dispatches on
 * the method name to fill the view, report a send result or open the revoke screen. The send
 * button opens a SendDialog, whose SendInterface callbacks lead to an SMS or email request. The
 * revoke button first asks the server whether the order can be revoked, and only moves on when it
 * agrees.
 */
package com.ixrirel.boxpay.qpos.controllers.transaction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.HexUtil;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.CanRevokeTransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.EmailSendResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.OrderDetailResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.SmsSendResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.BusinessType;
import com.ixrirel.boxpay.model.base.spec.jni.JniImages;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.transaction.TransactionEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.consume.RevokeActivity;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * 订单详情界面
 */
public class OrderInfoActivity extends ActivityKFB {
	/**
	 * Kept so anonymous listeners can pass the activity as a Context, since inside them `this` is
	 * the listener.
	 */
	private OrderInfoActivity mThis = this;
	
	private MyApplication mApp;

	private TextView tName;  //商户名称
	private TextView tMerId;  //订单号
	private TextView tSeralNo;  //流水号
	private TextView tKsn;  //机具
	private TextView tCard;
	private TextView tDate;
	private TextView tAmount;
	private TextView tTitle;
	private ImageView tSign;
	
	private Button bBack;//返回
	private Button bGps;//定位
	private Button bSend;//发送
	private Button bCancle;//撤销
	
	/**
	 * Request code handed to TransactionEngine.checkMap when the map button is pressed.
	 */
	public static final int LOOK_MAP = 2001;
	
	private ConsumeEngine mConsumeEngine;
	private AccountEngine mAccountEngine;
	private TransactionEngine mTransactionEngine;
	
	/** 交易订单流水号 */
	private String mOrderId = "";
	/** 客户订单详情保存 */
	private OrderDetail mOrderDetail = null;
	/** 商家联系电话 */
	private String mSellerMp = "";
	/** 商家名称 */
	private String mMerName = "";
	
	/**
	 * Created in InitData and used only by UpdateImage to decompress the signature data.
	 */
	private JniImages mJni = null;
	
	/**
	 * The dialog from the latest SendOrder call; it is dismissed on a successful SMS or email
	 * reply or by Cancle, and stays open after a failed send so the user can retry.
	 */
	private SendDialog mDialog;
	
	public static final int LOOK_CANCLE = 2001;
	
	
	/**
	 * Shared by all four buttons; it dispatches on the clicked view's id.
	 */
	View.OnClickListener mListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.back:  //返回
				GoHome();
				break;
			case R.id.gps:  //定位
				GoMap();
				break;
			case R.id.cancel:  //撤销
				CanRevoke();
				break;
			case R.id.send:  //发送
				SendOrder();
				break;
			}
		}
	}; 
	
	/**
	 * Callbacks given to SendDialog. Ok sends only when mOrderId is non-empty, otherwise nothing
	 * happens and the dialog stays open; Cancle resets the app start time to 0, re-enables the
	 * send button and closes the dialog.
	 */
	SendInterface mSendInterface = new SendInterface() {
		public void Ok(String num) {
			if(!StringUtil.isNull(mOrderId)){
				SendSms(num, mOrderId);
			}
		}
		public void Cancle() {
			mApp.setStartTime(0);
			bSend.setClickable(true);
			if(mDialog!=null){
				mDialog.dismiss();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);//添加到栈中
		// Intent extras are read and views built only when CheckMemory returns false.
		if (!super.CheckMemory()) {
			mOrderId = getIntent().getStringExtra("OrderId");
			// Used by GoMap and GoCancle until a successful detail reply replaces it with a server
			// copy.
			mOrderDetail=(OrderDetail) getIntent().getSerializableExtra("OrderDetail");  //订单详情
			InitView();
			InitData();
		}
	}
	
	/**
	 * 初始化组件
	 */
	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis,R.string.order_msg));
		bBack = (Button) findViewById(R.id.back);
		bGps = (Button) findViewById(R.id.gps);
		bSend = (Button) findViewById(R.id.send);
		bCancle = (Button) findViewById(R.id.cancel);
		
		tName = (TextView) findViewById(R.id.name);
		tMerId = (TextView) findViewById(R.id.mer_id);
		tSeralNo = (TextView) findViewById(R.id.seral_no);
		tKsn = (TextView) findViewById(R.id.swip_no);
		tCard = (TextView) findViewById(R.id.card_no);
		tDate = (TextView) findViewById(R.id.date);
		tAmount = (TextView) findViewById(R.id.amount);
		tSign = (ImageView) findViewById(R.id.sign);
		
		bBack.setOnClickListener(mListener);
		bGps.setOnClickListener(mListener);
		bSend.setOnClickListener(mListener);
		bCancle.setOnClickListener(mListener);
	}

	@Override
	protected void InitData() {
		mConsumeEngine = ConsumeEngine.getInstance();
		mAccountEngine = AccountEngine.getInstance();
		mTransactionEngine = TransactionEngine.getInstance(); 
		mJni = new JniImages();
		//初始化
		if (StaticData.mMerchantInfo != null) {
			// 商家联系电话
			mSellerMp = StaticData.mMerchantInfo.getMerMobileNo();
			mMerName = StaticData.mMerchantInfo.getMerAnotherName();
			if(StringUtil.isNull(mMerName)){
				mMerName = StaticData.mMerchantInfo.getMerName();
			}
		}
		// Runs last so the engines it relies on are already set.
		this.GetOrder(mOrderId);
	}
	
	
	/**
	 * 获取订单详情
	 * @param orderId
	 */
	private void GetOrder(String orderId){
		// Shows the shared progress dialog; setReslut hides it when any reply arrives.
		DialogProgress.getInstance().registDialogProgress(mThis);
		mTransactionEngine.RequestTransactionDetail(mCommunicate, kfbHandler, orderId);
	}
	
	/**
	 * 发送消息
	 * @param phone
	 */
	private void SendSms(String phone, String orderId){
		//属于什么类型的
		if(AccountEngine.CheckLoginName(phone)){  //手机号
		  // A value passing CheckLoginName goes out as SMS before the "@" test is tried, so only
		  // non-phone input reaches the email branch; anything else just gets a toast, with no
		  // request and no progress dialog.
		  DialogProgress.getInstance().registDialogProgress(mThis);
		  // Sends the merchant phone mSellerMp together with the entered number and the order id.
		  mAccountEngine.RequestSmsSend(mCommunicate, kfbHandler, mThis, mSellerMp,
					BusinessType.SendOrder, orderId, phone);
		}else if(phone.contains("@")){  //邮箱包含@
		  DialogProgress.getInstance().registDialogProgress(mThis);
		  mAccountEngine.requestEmailSend(mCommunicate, kfbHandler, mThis, phone,
					BusinessType.SendOrder, orderId);  //发送邮箱
		}else{
			SingleToast.ShowToast(mThis,
					ResourcesUtil.getString(mThis, R.string.toast_num_error));
		}
	}
	
	/**
	 * 检测是不是可以撤销
	 */
	private void CanRevoke(){
		DialogProgress.getInstance().registDialogProgress(mThis);
		mTransactionEngine.RequestCanRevoke(mCommunicate, kfbHandler, mOrderId);
	}
	
	@Override
	public IServiceData setReslut(final String method, final IServiceData data) {
		// Hidden first so the progress dialog closes for every reply, whichever branch follows.
		DialogProgress.getInstance().unRegistDialogProgress();
		
		final String sError = ResourcesUtil.getString(mThis, R.string.toast_19);

		// Each branch casts data to the result type of its method; an unknown method falls through
		// and does nothing.
		if (TransMethods.FUN_TRANSACTION_DETAIL.equals(method)) {
			OrderDetailResult resultData = (OrderDetailResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00, resultData
							.getmRetCode())) {
				// 订单详情
				OrderDetail mOrder = resultData.getmOrderDetail();
				if(mOrder!=null){
					//保存本地
					mOrderDetail = new OrderDetail();
					mOrderDetail.copy(mOrder);
					UpdateView(mOrder);
				}
			}else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, sError);
			}
		}else if (TransMethods.FUN_SEND_MESSAGE.equals(method)) {
			// Re-enabled on every reply, success or not, since SendOrder disabled it.
			bSend.setClickable(true);
			SmsSendResult resultData = (SmsSendResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00, resultData
							.getmRetCode())) {
				// Closed only on success; on failure the dialog stays so the number can be
				// corrected.
				if(mDialog!=null){
					mDialog.dismiss();
				}
				SingleToast.ShowToast(mThis,ResourcesUtil.getString(mThis, R.string.toast_20));
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, sError);
			}	
		}else if (TransMethods.FUN_SEND_EMAIL.equals(method)) {
			bSend.setClickable(true);
			EmailSendResult resultData = (EmailSendResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00, resultData
							.getmRetCode())) {
				if(mDialog!=null){
					mDialog.dismiss();
				}
				SingleToast.ShowToast(mThis,ResourcesUtil.getString(mThis, R.string.send_email_success));
			} else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				SingleToast.ShowToast(mThis, sError);
			}	
		}else if (TransMethods.FUN_CAN_REVOKE.equals(method)) {
			CanRevokeTransactionResult resultData = (CanRevokeTransactionResult) data;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00, resultData
							.getmRetCode())) {
				// Only a success code opens the revoke screen; anything else just shows a toast.
				GoCancle();			
			}else if (resultData != null) {
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			} else {
				// A null reply here shows the network-error text rather than the generic sError
				// used by the other branches.
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}
		// Always returns null.
		return null;
	}
	
	/**
	 * 更新界面
	 * @param mOrder
	 */
	private void UpdateView(OrderDetail mOrder){
		if(mOrder!=null){
			tName.setText(mMerName);
		    String mRpid = mOrder.getSerialNo();
		    int length = 0;
			// Serial numbers longer than 10 characters drop their first 10; a 16-character serial
			// shows its last 6, while one of exactly 10 is shown whole.
			if (!StringUtil.isNull(mRpid)&&(length = mRpid.length())>10) {
				tSeralNo.setText(mRpid.substring(10, length));
			} else if(!StringUtil.isNull(mRpid)) {
				tSeralNo.setText(mRpid);
			}else {
				tSeralNo.setText("");
			}
			tMerId.setText(mOrderId);
			
			String status = mOrder.getOrderStatus();
			// Status "2020" greys out both the revoke and send buttons, relabels revoke and makes
			// both unclickable.
			if(StringUtil.isEqual("2020", status)){
				bCancle.setBackgroundResource(R.drawable.gray250x87_1);
				bSend.setBackgroundResource(R.drawable.gray250x87_1);
				bCancle.setText(ResourcesUtil.getString(mThis, R.string.order_revoked));
				bCancle.setClickable(false);
				bSend.setClickable(false);
			}
			
			tKsn.setText(mOrder.getMerSNNo());			
			// The card number is formatted by ConsumeEngine.standardCardNo before display.
			tCard.setText(mConsumeEngine.standardCardNo(mOrder.getBankCardNo()));
			tDate.setText(DateUtil.StringToFormat(mOrder.getOrderDate(),"yyyyMMddHHmmss","yyyy/MM/dd HH:mm:ss"));
			// Both branches below wrap the amount between these prefix and suffix unit strings.
			String nameP = getResources().getString(StaticData.resUnitNameP);
			String nameN = getResources().getString(StaticData.resUnitNameN);
			//商户类型为0002时显示外币金额
			if (StringUtil.isEqual("0002", mOrder.getMerType())) {
				tAmount.setText(nameP+mOrder.getForeignCurAmount()+nameN);
			} else {
				// Any merchant type other than "0002" shows the total fee formatted by
				// standardAmount.
				tAmount.setText(nameP+mConsumeEngine.standardAmount(mOrder.getTotalFee())+nameN);
			}
			
			UpdateImage(mOrder.getSignaturePic());
		}
	}
	
	/**
	 * 更新图片
	 * @param signPic
	 */
	private void UpdateImage(String signPic){
		try {
			if(!StringUtil.isNull(signPic)){
				// The stored text is hex; its bytes are read as Base64 text, decoded, then
				// decompressed through the JNI call.
				byte[] bs = HexUtil.toArrayBytes(signPic);//16进制字符串转成字节数据
				byte[] dbs = Base64.decode(new String(bs), 0);
				byte[] deb = mJni.UnCpmpress(dbs, dbs.length);
				if(deb!=null){
					//字节数组拼接
					byte[] head = HexUtil.toArrayBytes("424d228a0000000000003e0000002800000020030000610100000100010000000000e48900000000000000000000000000000000000000000000ffffff00");
					byte[] image = new byte[deb.length+62];
					System.arraycopy(head, 0, image, 0, 62);
					System.arraycopy(deb, 0, image, 62, deb.length);
					
					Bitmap sign = BitmapFactory.decodeByteArray(image, 0, image.length);			
					// If decoding fails the image view keeps whatever it showed before.
					if (sign != null){
						tSign.setImageBitmap(sign);
					}	
				}
			}else{
				LogOut.E("length is null:");
			}
		} catch (Exception e) {
			// Any failure in the hex, Base64 or decompress steps is only printed, leaving the
			// signature blank.
			e.printStackTrace();
		}
	}
		
	/**
	 * 发送消息显示屏幕
	 */
	private void SendOrder(){
		// Disabled until a send reply or Cancle, so a second dialog cannot be stacked on the
		// first.
		bSend.setClickable(false);
		mDialog= new SendDialog(mThis,mSendInterface, R.style.activity_dialog);
	    mDialog.setCanceledOnTouchOutside(false);//对话框外点击不能退出
		mDialog.show();
	}
	
	/**
	 * 返回界面
	 */
	private void GoHome(){
		// -1 is Activity.RESULT_OK for the calling screen.
		mThis.setResult(-1);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);  //设置动画
	}

	/**
	 * 到撤销界面
	 */
	private void GoCancle(){
	    Intent intent = new Intent();
		intent.setClass(mThis, RevokeActivity.class);  //跳转至撤销
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("OrderDetail", mOrderDetail);
		mThis.startActivity(intent);
		// Finished so going back from the revoke screen does not return to this order.
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);  //设置动画
	}
	
	/**
	 * 地图定位
	 */
	private void GoMap() {
		TransactionEngine.checkMap(mThis, mOrderDetail, LOOK_MAP);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is routed through GoHome so it gets the same result and animation; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoHome();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
    }
}
