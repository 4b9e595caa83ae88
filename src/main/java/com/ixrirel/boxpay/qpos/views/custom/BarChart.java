/*
 * Draws a filled bar that grows from the left edge. Start sets the target length to mProgress
 * percent of mWidth and starts a short thread that posts one message to mDrawHandler. The handler
 * then reschedules itself every 10 ms, advancing mWidthPro by w pixels and invalidating until the
 * target is reached. onDraw paints a rectangle from 0 to mWidthPro plus a lead of w percent of
 * mWidth.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ixrirel.boxpay.qpos.R;

public class BarChart extends View {

	// ProgressBar的宽高
	private int mWidth = 400;
	private int mHeight = 30;
	private boolean isDraw = false;
	private int mProgress = 80;   //进度条显示的百分比
	private int ProWidth = 0; //进度条应该显示的进度 单位 px
	private int mWidthPro = 0; //当前已经显示的进度
	/**
	 * w is both the pixel step per tick and, in onDraw, the percentage of mWidth added as a lead.
	 */
	private int w = 6;    //显示进度的速度
	
	private int mTextColor = 0xffffffff;
	private int mBgColor = 0xff888888; //灰色
	private int mBarColor = 0xff0000ff;
	
	private Paint mPaint;
	
	
	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ParseAttributes(context.obtainStyledAttributes(attrs, R.styleable.BarChart));
		
		mPaint = new Paint();
		isDraw = true;
		// With the defaults, 80 * 400 / 100 gives a target of 320 px.
		ProWidth = (mProgress * mWidth / 100 );
		mWidthPro = 0;

	}

	/**
	 * This constructor creates mPaint, which onDraw uses, so the view can draw before Start runs.
	 */
	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		ParseAttributes(context.obtainStyledAttributes(attrs, R.styleable.BarChart));
		mPaint = new Paint();
	}

	private void ParseAttributes(TypedArray a){
		// Indexes 0 to 4 follow the order of the attributes in the BarChart styleable; recycle
		// must come after every read.
		mWidth = (int)a.getDimension(0, mWidth);
		mHeight = (int)a.getDimension(1, mHeight);
		mTextColor = a.getColor(2, mTextColor);
		mBgColor = a.getColor(3, mBgColor);
		mBarColor = a.getColor(4, mBarColor);
		a.recycle();
	}
	
	public BarChart(Context context) {
		super(context);
		
		mPaint = new Paint();
		isDraw = true;
		ProWidth = (mProgress * mWidth / 100);
		mWidthPro = 0;
		mBarColor = Color.parseColor("#436EEE");
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With the default width of 400 the lead is 400 * 6 / 100 = 24 px, so the bar is at least
		// that wide even before it grows.
		int w2 = (mWidth * w /100); //空白长度
		
		//画进度条
		mPaint.setColor(mBarColor);
		mPaint.setStrokeWidth(3);
		canvas.drawRect(0, 0, mWidthPro + w2,
				0 + mHeight, mPaint);
		
	}
	
	
	
	
	/**
	 * 用来刷新绘图的handler
	 */
	private Handler mDrawHandler= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			BarChart.this.invalidate();
			if (isDraw) {
				if (mWidthPro < ProWidth) {
					mWidthPro += w;
					
					// Clamping stops the last step from overshooting: from 318 a step of 6 would
					// reach 324, so it is set back to 320.
					if (mWidthPro > ProWidth) {
						mWidthPro = ProWidth;
					}
				}else {
					// Once the target is reached isDraw turns false, yet one more message is still
					// scheduled below; that message only invalidates and ends the loop.
					isDraw = false;
				}
				
				// 绘制期间每隔一段时间发送一个刷新View的消息
				mDrawHandler.sendEmptyMessageDelayed(0, 10);
			}
		}
		
	};
	
	Runnable mRunnable = new Runnable(){

		public void run() {
			// The worker starts the handler loop only once and ends after its sleep; every later
			// step runs on the Handler's looper thread.
			if (isDraw && mWidthPro < ProWidth) {
				mDrawHandler.sendEmptyMessage(0);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	
	
	public void Start() {
		mPaint = new Paint();
		isDraw = true;
		// Changes made by setmProgress and setmWidth reach the target only when Start runs again,
		// because ProWidth is computed here.
		ProWidth = (mProgress * mWidth / 100);
		mWidthPro = 0;
		new Thread(mRunnable).start();
	} 
	
	
	
	
	
	
	
	public int getmProgress() {
		return mProgress;
	}

	public void setmProgress(int mProgress) {
		this.mProgress = mProgress;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}
}
