/*
 * Captures the customer's handwritten signature in landscape, compresses it, uploads it for the
 * current order, then opens PaySucessActivity. The SignatureView reports through mSignInterface
 * whether the confirm and clear buttons should be usable. Confirm converts the drawing to 800x353
 * monochrome data and starts a one-shot HandlerThread. Its runnable compresses the data with
 * JniImages, and the handler on that same thread either sends the upload through ConsumeEngine or
 * shows a failure dialog. setReslut reads the FUN_SIGNATURES reply, and mSignBusy stays set from
 * the confirm tap until compression fails or a reply arrives.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.HexUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ImageUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.SignatureResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.enums.SignatureType;
import com.ixrirel.boxpay.model.base.spec.jni.JniImages;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationH;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SignInterface;
import com.ixrirel.boxpay.qpos.views.custom.SignatureView;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * @Description:[签名确认]
 */
public class SignActivity extends ActivityKFB {
	private SignActivity mThis = this;
	// 签购单图片
	private SignatureView mSignView;
	//Ok
	private Button bOk;
	//取消
	private Button bCancle;
	// 日期
	private TextView tDate;

	private MyApplication mApp;
	// 消费引擎
	private ConsumeEngine mConsumeEngine;
	// 标识是否是撤销界面跳转过来
	private boolean isCancle = false;
	// 交易Id
	private String mOrderId = "";
	// 交易详情
	private OrderDetail mOrderDetail = null;
	// 消息处理
	MyHandler mHandler = null;
	/**
	 * Written by mRunnable on the worker thread and read by the handler on that same thread when
	 * COMPRESS_SIGN arrives.
	 */
	private byte[] compBitmap;
	private Bitmap mSignBitmap;
	// 签名压缩或上传进行中
	private volatile boolean mSignBusy = false;
	/** 成功消息 */
	public static final int COMPRESS_SIGN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenAdaptationH.InitDisplayMetrics(mThis);
		setContentView(R.layout.sign_main, R.id.layout_main,
				ScreenType.FULL_HORIZONTAL);
		mApp = MyApplication.getInstance();
		// 将Activity添加到Activity栈里
		mApp.addActivity(mThis);
		if (!super.CheckMemory()) {
			// 标识是否是撤销界面跳转过来
			isCancle = getIntent().getBooleanExtra("Cancle", false);
			// 从上一界面获取数据
			mOrderId = getIntent().getStringExtra("OrderId");
			mOrderDetail = (OrderDetail) getIntent().getSerializableExtra(
					"OrderDetail");
			// 初始化界面
			InitView();
			// 初始化数据
			InitData();
		}
	}

	@Override
	protected void InitView() {
		mSignView = (SignatureView) findViewById(R.id.sign_view);

		bOk = (Button) findViewById(R.id.btn_ok);
		bCancle = (Button) findViewById(R.id.btn_cancle);
		//默认灰色
		Drawable drawableOk = getResources().getDrawable(R.drawable.grey576x117_1);
		bOk.setBackgroundDrawable(drawableOk);
		Drawable drawableCancle = getResources().getDrawable(R.drawable.grey576x117_1);
		bCancle.setBackgroundDrawable(drawableCancle);
		mSignView.setmInterface(mSignInterface);
		tDate = (TextView) findViewById(R.id.sign_date);
		// 确认
		bOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while a previous signature is still being compressed or uploaded,
				// so one order is not uploaded twice.
				if (mSignBusy) {
					return;
				}
				mSignBusy = true;
				// 获取到图片
				mSignBitmap = mSignView.getCachebBitmap();
				// 图片转换为byte
				mByte = null;
				// The 800x353 size must match the dimensions passed to getMonoData here and to
				// Cpmpress in mRunnable.
				Bitmap dst = Bitmap.createScaledBitmap(mSignBitmap, 800, 353,
						true);
				mByte = ImageUtil.getMonoData(dst, 800, 353);
				// Each confirm starts a fresh thread; mHandler is built on its looper, so the
				// runnable and handleMessage both run on that worker thread.
				HandlerThread ht = new HandlerThread("SignView");
				ht.start();
				mHandler = new MyHandler(ht.getLooper());
				mHandler.post(mRunnable);
			}
		});
		// 取消
		bCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清空图片
				mSignView.clear();
			}
		});
		//不可点击
		bOk.setClickable(false);
		bCancle.setClickable(false);
	}

	@Override
	protected void InitData() {
		mConsumeEngine = ConsumeEngine.getInstance();
		mJni = new JniImages();
		// Shows the signing time to the minute, fixed when the screen is set up.
		String Time = DateUtil.GetNowDate("yyyy-MM-dd HH:mm");
		tDate.setText(Time);
	}

	private JniImages mJni = null;

	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		// Dismissed for any reply, before the method is checked.
		DialogProgress.getInstance().unRegistDialogProgress();
		if (TransMethods.FUN_SIGNATURES.equals(method)) {
			SignatureResult resultData = (SignatureResult) data;
			mSignBusy = false;
			if (resultData != null
					&& StringUtil.isEqual(TransMethods.NET_00,
							resultData.getmRetCode())) {
				//申请成功后跳转到成功界面
				GoSucess();
				// 请求签名接口失败，
			} else {
				if (resultData != null) {
					// 200016(签购单存在)提示:同一商户订单铭细上传已经存在
					if (StringUtil.isEqual("200016",
							resultData.getmRetCode())) {
						showDialog(resultData.getmMessage());
					} else {
						SingleToast.ShowToast(mThis,
								resultData.getmMessage());
					}
				} else {
					// Both buttons of this dialog only close it, leaving the signature on screen
					// for another try.
					showNetDialog(ResourcesUtil.getString(mThis,
							R.string.toast_23));
				}
			}
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(
				keyCode, event);
	}

	//签名数据
    private byte[] mByte = null;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //压缩图片
            try {
                compBitmap = null;
                // If the native compressor throws or returns an empty array, message 0 is sent
                // instead of COMPRESS_SIGN.
                compBitmap = mJni.Cpmpress(mByte, 800, 353);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != compBitmap
                    && compBitmap.length > 0) {

                // The raw mono buffer is dropped only after a successful compression.
                mByte = null;
                Message Msg = mHandler.obtainMessage(COMPRESS_SIGN);
                Msg.sendToTarget();
            } else {
                Message Msg = mHandler.obtainMessage(0);
                Msg.sendToTarget();
            }
        }
    };
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 处理压缩结果
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMPRESS_SIGN:
                    // The compressed bytes are Base64 encoded (DEFAULT inserts line breaks), and
                    // that text is then hex-encoded, doubling its length. For example, 300
                    // compressed bytes give 400 Base64 characters plus line breaks, and then over
                    // 800 hex characters.
                    String bmpBase64 = HexUtil.toHexString(Base64.encode(
                            compBitmap, Base64.DEFAULT));
                    SignatureType type = SignatureType.Trade;
                    if (isCancle) {
                        type = SignatureType.Revoke;
                    } else {
                        type = SignatureType.Trade;
                    }
                    DialogProgress.getInstance().registDialogProgress(mThis);
                    mConsumeEngine.RequestSignaturePic(mThis.mCommunicate,
                            mThis.kfbHandler, bmpBase64, type,
                            mOrderId);
                    break;
                // 签购单处理失败
                case 0:
                	showNetDialog(ResourcesUtil.getString(mThis,
            				R.string.toast_24));
                	mSignBusy = false;
                	break;
                default:
                    break;
            }
            // Quits after any message, including unknown codes, so each confirm's thread ends
            // after the single message its runnable sends.
            getLooper().quit();
        }
    }

    SignInterface mSignInterface = new SignInterface() {

		@Override
		public void SetButton(boolean isClickable) {
			if(isClickable)
			{
				Drawable drawableOk = getResources().getDrawable(R.drawable.blue576x117);
				bOk.setBackgroundDrawable(drawableOk);
				Drawable drawableCancle = getResources().getDrawable(R.drawable.red576x117);
				bCancle.setBackgroundDrawable(drawableCancle);
			}
			else
			{
				Drawable drawableOk = getResources().getDrawable(R.drawable.grey576x117_1);
				bOk.setBackgroundDrawable(drawableOk);
				Drawable drawableCancle = getResources().getDrawable(R.drawable.grey576x117_1);
				bCancle.setBackgroundDrawable(drawableCancle);
			}
			
			bOk.setClickable(isClickable);
			bCancle.setClickable(isClickable);
		}

		@Override
		public void SetClearButton(boolean isClickable) {
			if(isClickable)
			{
				Drawable drawableCancle = getResources().getDrawable(R.drawable.red576x117);
				bCancle.setBackgroundDrawable(drawableCancle);
			}
			else
			{
				Drawable drawableCancle = getResources().getDrawable(R.drawable.grey576x117_1);
				bCancle.setBackgroundDrawable(drawableCancle);
			}
			
			bCancle.setClickable(isClickable);
		}
    	
    };
	private void showDialog(String msg) {
		new AlertDialog.Builder(mThis)
				.setTitle(
						ResourcesUtil.getString(mThis, R.string.toast_tip))
				.setMessage(msg)
				.setPositiveButton(
						ResourcesUtil.getString(mThis, R.string.toast_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 跳转到成功界面
								GoSucess();
							}
						}).show();
	}

	private void showNetDialog(String msg) {
		new AlertDialog.Builder(mThis)
				.setTitle(
						ResourcesUtil.getString(mThis, R.string.toast_tip))
				.setMessage(msg)
				.setPositiveButton(
						ResourcesUtil.getString(mThis, R.string.toast_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton(
						ResourcesUtil.getString(mThis, R.string.toast_cancal),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * 跳转成功界面
	 */
	private void GoSucess() {
		// 压缩图片
		Bitmap bp = Bitmap.createScaledBitmap(mSignBitmap, 360, 160, true);
		Intent intent = new Intent();
		intent.putExtra("SIGN", ImageUtil.Bitmap2Bytes(bp));
		intent.setClass(mThis, PaySucessActivity.class);
		intent.putExtra("OrderDetail", mOrderDetail);
		intent.putExtra("OrderId", mOrderId);
		intent.putExtra("Cancle", isCancle);
		mThis.startActivity(intent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		if(bp != null)
		{
			// Recycled only after Bitmap2Bytes has produced the extra; the scaled copy is not used
			// again.
			bp.recycle();
		}
	}
}
