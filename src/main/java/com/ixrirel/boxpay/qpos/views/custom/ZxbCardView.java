/*
 * Animates one of three card-reader instructions on a SurfaceView, chosen by index: 0 slides a
 * line image down onto a device, 1 moves a scan bar up over a device, and 2 slides a card across
 * one, each with a tip image and caption. The constructor decodes and scales every scene's
 * bitmaps, and setIndexView reruns the chosen scene's init. The surface callbacks start and stop a
 * MyThread loop that reads index on each frame and calls that scene's frame method, which draws,
 * moves its image and sleeps. Position fields are changed only by the draw thread.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.qpos.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放载入动画
 * 
 */
public class ZxbCardView extends SurfaceView implements SurfaceHolder.Callback {

	private Bitmap mLine1;// 平面机插入线
	private Bitmap mPhone1;// 平面机已插入示意图
	private Bitmap mLine2;// 扫描识别
	private Bitmap mPhone2;// POS机样子
	private Bitmap mCard3;// 银行卡样子
	private Bitmap mPhone3;// POS机样子
	/**
	 * Scaled pixel positions of each scene's images, all relative to the surface given by width
	 * and height.
	 */
	private int insertLineX, insertLineY, insertPhoneX, insertPhoneY;// 三张图位置
	private int recognitionLineX, recognitionLineY, recognitionPhoneX, recognitionPhoneY;
	private int swingCardX, swingCardY, swingPhoneX, swingPhoneY;
	/**
	 * When a moving image reaches its limit coordinate, it jumps back to the matching start
	 * coordinate.
	 */
	private int insertLimitY, swingLimitX, recognitionLimitY;// 限制坐标
	private int swingCardStartX, insertLineStartY, recognitionLineStartY;// 起始坐标
	/**
	 * index values outside 0 to 2 make the loop draw only the white background.
	 */
	private int width = 0, height = 0 ,index = 0;
	InputStream is = null;
	
	/**
	 * tipW and tipH are set by InsertInit and reused by the other two inits to scale their tips.
	 */
	private int tipW = 0, tipH = 0, tipX = 0, tipY = 0;
	private Bitmap mTip1 ,mTip2 ,mTip3;
	private boolean isForward = true;
	
	private boolean initInsert = false;
	private boolean initRecognition = false;
	private boolean initSwing = false;
	
	/**
	 * The first surfaceCreated starts the thread made in the constructor, and later calls start a
	 * new thread only if the old one has ended.
	 */
	private boolean isFirst = true;
	
	private int textSize = 30;
	
	private String sPleastInsert ;
	private String sRecognition ;
	private String sSwing ;
		
	private SurfaceHolder holder;
	private MyThread myThread;

	public ZxbCardView(Context context, int width, int height , int index) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		this.width = width;
		this.height = height;
		this.index = index;
		myThread = new MyThread(holder);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		sPleastInsert = ResourcesUtil.getString(context, R.string.swip_step1);
		sRecognition = ResourcesUtil.getString(context, R.string.swip_step2);
		sSwing = ResourcesUtil.getString(context, R.string.swip_step3);
		textSize = ScreenAdaptationV.getSizeFont(30);
		
		// InsertInit has to run first because it sets tipW and tipH, which the other two inits
		// need.
		InsertInit();
		RecognitionInit();
		SwingInit();
	}// end of Construct

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		setIndexView(index);
		myThread.isRun = true;
		// A Thread can be started only once, so a finished draw thread is replaced by a new one.
		if(isFirst){
			myThread.start();
			isFirst = false;
		} else if (!myThread.isAlive()) {
			myThread = new MyThread(holder);
			myThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing isRun lets the loop exit after its current frame. The thread isn't joined, so a
		// frame may still be drawing when this returns.
		if (myThread.isAlive()) {
			myThread.isRun = false;
		}
	}

	/**
	 * Recycled bitmaps can no longer be drawn, so call this only after the draw loop has stopped.
	 * Each stream is closed after decoding; is keeps only the last one.
	 */
	public void destory(){
		if(null != mLine1 && !mLine1.isRecycled()){
			mLine1.recycle();
		}
		if(null != mPhone1 && !mPhone1.isRecycled()){
			mPhone1.recycle();
		}
		if(null != mLine2 && !mLine2.isRecycled()){
			mLine2.recycle();
		}
		if(null != mPhone2 && !mPhone2.isRecycled()){
			mPhone2.recycle();
		}
		if(null != mCard3 && !mCard3.isRecycled()){
			mCard3.recycle();
		}
		if(null != mPhone3 && !mPhone3.isRecycled()){
			mPhone3.recycle();
		}
		try{
		if (null != is){
			is.close();
			is = null;}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	public void setIndexView(int index) {
		this.index = index;		
		switch (index) {
		case 0:
			InsertInit();
			break;
		case 1:
			RecognitionInit();
			break;
		case 2:
			SwingInit();
			break;

		default:
			break;
		}
	}
	
	private void InsertInit(){
		if(!initInsert){
			is = getResources().openRawResource(R.drawable.zxb188x292);
			mLine1 = QposCardView.decodeAndClose(is);
			is = getResources().openRawResource(R.drawable.phone436x230);
			mPhone1 = QposCardView.decodeAndClose(is);
			is = getResources().openRawResource(R.drawable.swip_tip323x42_4);
			mTip1 = QposCardView.decodeAndClose(is);
			int w1 = ScreenAdaptationS.getloacHorizontalpx(188);
			int h1 = ScreenAdaptationS.getloacVerticalpx(292);
			mLine1 = compressImage(mLine1, w1, h1);
			int w2 = ScreenAdaptationS.getloacHorizontalpx(436);
			int h2 = ScreenAdaptationS.getloacVerticalpx(230);
			mPhone1 = compressImage(mPhone1, w2, h2);
			tipW = ScreenAdaptationS.getloacHorizontalpx(323);
			tipH = ScreenAdaptationS.getloacVerticalpx(42);
			mTip1 = compressImage(mTip1, tipW, tipH);
			// Example at scale 1 with height 1000: start = 1000-230-292-120 = 358 and limit =
			// 770+98-292 = 576. At 2 px per frame, that is 109 frames before the reset.
			insertLineX = (width - w2) / 2 + ScreenAdaptationS.getloacHorizontalpx(5);
			insertLineStartY = height - h2 - h1 - ScreenAdaptationS.getloacVerticalpx(120);
			int h = ScreenAdaptationS.getloacVerticalpx(98);
			insertPhoneX = (width - w2) / 2;
			insertPhoneY = height - h2;
			insertLimitY = insertPhoneY +  h -h1;
			insertLineY =insertLineStartY;
			// The tip sits at the top right, 10 px from the right edge. tipY is scaled with the
			// horizontal factor.
			tipX = width - tipW - ScreenAdaptationS.getloacHorizontalpx(10);
			tipY = ScreenAdaptationS.getloacHorizontalpx(20);
			
		}
	}
	private void PleaseInsert(SurfaceHolder holder, boolean isRun, Canvas c, Paint p ) throws InterruptedException
	{
		int go = ScreenAdaptationV.getloacVerticalpx(2);
		insertLineY += go;
		c.drawBitmap(mLine1, insertLineX, insertLineY, p);
		c.drawBitmap(mPhone1, insertPhoneX, insertPhoneY, p);
		c.drawBitmap(mTip1, tipX, tipY, p);
		p.setColor(Color.WHITE);
		p.setTextSize(textSize);
		// ascent is negative, so the baseline tipY + (tipH - ascent - descent)/2 puts the text's
		// vertical centre at tipY + tipH/2.
		float height = tipH- p.ascent() - p.descent();
		c.drawText(sPleastInsert, tipX, tipY + height/2, p);
		long mTime = 10;
		// After the reset, a 500 ms pause holds the line back before it falls again.
		if (insertLineY >= insertLimitY) {
			insertLineY = insertLineStartY;
			mTime = 500;
		}
		Thread.sleep(mTime);
	}
	
	private void RecognitionInit(){
		if(!initRecognition){
			is = getResources().openRawResource(R.drawable.scan646x106);
			mLine2 = QposCardView.decodeAndClose(is);
			is = getResources().openRawResource(R.drawable.pos387x477);
			mPhone2 = QposCardView.decodeAndClose(is);
			is = getResources().openRawResource(R.drawable.swip_tip323x42_4);
			mTip2 = QposCardView.decodeAndClose(is);
			mTip2 = compressImage(mTip2, tipW, tipH);
			int w1 = ScreenAdaptationS.getloacHorizontalpx(646);
			int h1 = ScreenAdaptationS.getloacVerticalpx(106);
			mLine2 = compressImage(mLine2, w1, h1);
			int w2 = ScreenAdaptationS.getloacHorizontalpx(387);
			int h2 = ScreenAdaptationS.getloacVerticalpx(477);
			mPhone2 = compressImage(mPhone2, w2, h2);
			
			recognitionPhoneX = (width - w2) / 2;
			recognitionPhoneY = height - h2;
			
			// The scan bar starts at the bottom edge and rises 5 unscaled px per frame until it
			// reaches the device image's top.
			recognitionLineX = (width - w1) / 2;
			recognitionLineStartY = height;
			recognitionLimitY = height - h2;
			
			recognitionLineY =recognitionLineStartY;
			
			
		}
	}

	private void RecognitionCard(SurfaceHolder holder, boolean isRun, Canvas c, Paint p ) throws InterruptedException 
	{
		long mTime = 10;
		int go = 5;
		c.drawBitmap(mPhone2, recognitionPhoneX, recognitionPhoneY, p);
		c.drawBitmap(mLine2, recognitionLineX, recognitionLineY, p);	
		c.drawBitmap(mTip2, tipX, tipY, p);
		p.setColor(Color.WHITE);
		p.setTextSize(textSize);
		float height = tipH- p.ascent() - p.descent();
		c.drawText(sRecognition, tipX, tipY + height/2, p);
		
		recognitionLineY-= go;	
		// The test is the same as recognitionLineY <= recognitionLimitY.
		if (recognitionLineY < recognitionLimitY || recognitionLineY ==recognitionLimitY) {
			recognitionLineY = recognitionLineStartY;
		}	
		Thread.sleep(mTime);
	}
	
	private void SwingInit(){
		if(!initSwing){
			is = getResources().openRawResource(R.drawable.bank335x212);
			mCard3 = QposCardView.decodeAndClose(is);
			is = getResources().openRawResource(R.drawable.pos436x424);
			mPhone3 = QposCardView.decodeAndClose(is);
			is = getResources().openRawResource(R.drawable.swip_tip323x42_4);
			mTip3 = QposCardView.decodeAndClose(is);
			mTip3 = compressImage(mTip3, tipW, tipH);
			
			int w1 = ScreenAdaptationS.getloacHorizontalpx(335);
			int h1 = ScreenAdaptationS.getloacVerticalpx(212);
			mCard3 = compressImage(mCard3, w1, h1);
			
			int w2 = ScreenAdaptationS.getloacHorizontalpx(436);
			int h2 = ScreenAdaptationS.getloacVerticalpx(424);
			mPhone3 = compressImage(mPhone3, w2, h2);
			
			swingPhoneX = (width - w2) / 2;
			swingPhoneY = height - h2;
			// The card starts with a third of its width off the left edge. It wraps when X reaches
			// the width minus a third of the card's scaled height, for example 720 - 212/3 = 650
			// at scale 1.
			swingCardStartX = -w1 / 3;
			swingCardY = swingPhoneY - h1/3;
			swingLimitX = width - h1/3;
			swingCardX = swingCardStartX;
		}
		
	}
	private void SwingCard(SurfaceHolder holder, boolean isRun, Canvas c, Paint p )  throws InterruptedException
	{
		// The horizontal step is 8 design px, scaled with ScreenAdaptationV's vertical factor.
		int go = ScreenAdaptationV.getloacVerticalpx(8);	
		c.drawBitmap(mCard3, swingCardX, swingCardY, p);
		c.drawBitmap(mPhone3, swingPhoneX, swingPhoneY, p);
		c.drawBitmap(mTip3, tipX, tipY, p);
		p.setColor(Color.WHITE);
		p.setTextSize(textSize);
		float height = tipH- p.ascent() - p.descent();
		c.drawText(sSwing, tipX, tipY + height/2, p);
		if (swingCardX < swingLimitX) {	
			swingCardX += go;
		} else {
			swingCardX = swingCardStartX;
		}
		
		Thread.sleep(10);
	}

	/**
	 * Each instance has its own volatile isRun, so surfaceDestroyed stops only the thread that
	 * myThread points to at that moment.
	 */
	class MyThread extends Thread {

		private SurfaceHolder holder;
		public volatile boolean isRun;

		public MyThread(SurfaceHolder holder) {
			this.holder = holder;
			isRun = true;
		}

		
		@Override
		public void run() {
			while (isRun && holder != null) {
				synchronized (holder) {
					Canvas c = null;
					try {
						// lockCanvas returns null while the surface is unavailable. drawColor then
						// throws, the catch logs it, and the loop tries again.
						c = this.holder.lockCanvas();
						c.drawColor(Color.WHITE);
						Paint p = new Paint();
						p.setColor(Color.WHITE);						
						// index is read on every frame without locking, so a change from
						// setIndexView shows from a later frame on.
						if (index == 0){
							PleaseInsert(holder, isRun, c, p);					
						}else if (index == 1){
							RecognitionCard(holder, isRun, c, p);							
						}else if (index == 2)
						{ 	
							SwingCard(holder, isRun, c, p);
						}				
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// A canvas is posted only if it was locked, so a failed lock never leads
						// to an unlock call.
						if (holder != null && c != null) {
							holder.unlockCanvasAndPost(c);
						}
					}
				}
			}
		};

	} // end of MyThread

	/**
	 * Scales both axes by the larger of the two ratios, so the result covers the target box and
	 * may exceed it on one side. Example: 188x292 into 94x200 gives ratios 0.5 and 0.685, so the
	 * result is about 129x200. The source bitmap isn't recycled here.
	 */
	public Bitmap compressImage(Bitmap bitmap, int width, int height) {
		float scaleWidth = ((float) width / bitmap.getWidth());
		float scaleHeight = ((float)height / bitmap.getHeight());
		Matrix matrix = new Matrix();
		if(scaleWidth > scaleHeight){
			matrix.postScale(scaleWidth, scaleWidth);
		}else{
			matrix.postScale(scaleHeight, scaleHeight);
		}
		Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resultBitmap;
	}
}// end of SurfaceView
