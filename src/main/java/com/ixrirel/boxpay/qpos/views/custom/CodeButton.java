/*
 * Runs a one-second countdown on a button. The constructor reads the restore text, and init takes
 * the left drawable from the layout, scales it and removes it. StartTime shows that drawable,
 * blocks clicks and posts mRunnable. Each second mRunnable sends the remaining count with the
 * repeat_get text to mHandler, which sets it as the label. When the count passes zero it calls
 * EndTime, which restores the text, background and clickability.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixrirel.boxpay.model.base.pub.utility.ImageUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;

public class CodeButton extends Button {
	
	private Context mContext = null;
	
	private String mText = null;
	private String sAgain;
	
	private Drawable mLeftDrawable = null;   //左边图片
	
	//获取验证码请求结束所需要的时间
	private long mTime = 0l;
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String time = (String) msg.obj;
				CodeButton.this.setText(time);
				break;
			default:
				break;
			}
		}
	};
	
	private Runnable mRunnable = new Runnable() {
		
		public void run() {
			
			if (mTime >= 0) {
				
				String s = ResourcesUtil.getString(mContext, R.string.repeat_get);
				
				
				// For StartTime(3) the button shows 3, 2, 1 and 0 with the suffix, one second
				// apart, and the fifth run, at -1, calls EndTime.
				Message message = mHandler.obtainMessage(1, mTime + s);
				mHandler.sendMessage(message);
				mHandler.postDelayed(this, 1000);
				mTime--;
			}
			else {
				EndTime();
			}
		}
	}; 
	
	public CodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		sAgain = ResourcesUtil.getString(mContext, R.string.toast_again);
		
		init();
	}
	
	
	public void init() {
		Drawable[] mImages = this.getCompoundDrawables();
		if (mImages != null) {
			mLeftDrawable = mImages[0];
			Bitmap temp = ImageUtil.DrawableToBitmap(mLeftDrawable);
			temp = ImageUtil.ZoomBitmap(temp, 
					ScreenAdaptationS.getloacHorizontalpx(46),
					ScreenAdaptationS.getloacVerticalpx(44));
			mLeftDrawable = ImageUtil.BitmapToDrawable(mContext, temp);
		}
		
		
		this.setCompoundDrawables(null, null, null, null);
		mText = sAgain;
	}
	
	
	public void StartTime(long time) {
		//设置左边的drawable
		
		if (mLeftDrawable != null) {
			int w = ScreenAdaptationS.getloacHorizontalpx(10);
			mLeftDrawable.setBounds(w, 0, 
					w + mLeftDrawable.getMinimumWidth(),mLeftDrawable.getMinimumHeight());
			this.setCompoundDrawables(mLeftDrawable, null, null, null);
		}
		
		
		
		mTime = time;
		// Removing pending runs first means a second StartTime restarts the count instead of
		// leaving two chains that both decrement mTime.
		mHandler.removeCallbacks(mRunnable);
		mHandler.post(mRunnable);
		this.setClickable(false);   //设置为不可点击
	}
	
	public void EndTime() {
		// With -1, a tick that is still queued calls EndTime again rather than showing a number.
		mTime = -1;    //重置为初始状态
		this.setCompoundDrawables(null, null, null, null);
		this.setText(mText);
		this.setBackgroundResource(R.drawable.code231x78);
		
		this.setClickable(true); //重新获取，恢复可点击
	}
	
	
	
	

}
