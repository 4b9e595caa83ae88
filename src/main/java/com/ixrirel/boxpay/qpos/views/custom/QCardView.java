/*
 * Animates one of three card prompts on a SurfaceView, chosen by index. Index 0 slides an arrow
 * down onto a phone image, 1 sweeps a scan line up and down over a POS image, and 2 slides a card
 * to the right past the device image. The constructor decodes and scales every bitmap set for the
 * width and height it is given. surfaceCreated re-runs the set-up for the current index and starts
 * MyThread, which locks the canvas, fills it white, calls the step method for index and posts the
 * frame. Each step draws at the stored position, moves it and sleeps. surfaceDestroyed ends the
 * loop, and destory recycles the bitmaps.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.qpos.R;

import java.io.IOException;
import java.io.InputStream;

public class QCardView extends SurfaceView implements SurfaceHolder.Callback {
    private int width = 0;
    private int height = 0;
    /** * 插入 */
    InputStream is = null;
    private Bitmap mLine1;  //箭头
    private Bitmap mPhone1;   //手机
    private int insertLineY;  //箭头的Y坐标的相对位置
    private int insertLineX;  //箭头的X坐标的相对位置（固定值）
    private int insertPhoneY;
    private int insertPhoneX;
    private int insertLineStartY;   //初始位置  箭头
    private int insertLimitY;   //最大位置
    private boolean initInsert = false;

    /** * 识别 */
    private Bitmap mLine2;  //扫描线
    private Bitmap mPhone2; //POS机
    private int recognitionLineX; //扫描线的X坐标的相对位置
    private int recognitionLineY;
    private int recognitionLineStartY; //扫描线初始位置
    private int recognitionLimitY; //扫描线要到达的最大值
    private int recognitionPhoneX;  //POS机X坐标
    private int recognitionPhoneY;  //POS机Y坐标

    private boolean isForward = true;
    private boolean initRecognition = false;

    /** * 刷卡 */
    private Bitmap mCard3;
    private Bitmap mPhone3;
    private int swingCardX;
    private int swingCardY;
    private int swingPhoneX;
    private int swingPhoneY;
    private int swingCardStartX;  // 初始位置
    private int swingLimitX;
    private boolean initSwing = false;
    private boolean isFirst = true;

    private int index = 0;

    private SurfaceHolder holder;
    private MyThread myThread;

    /**
     * All positions come from the width and height passed in here, not from the measured size of
     * the view.
     */
    public QCardView(Context context, int width, int height, int index) {
        super(context);
        LogOut.E("init----------------");
        holder = getHolder();
        holder.addCallback(this);
        this.width = width;
        this.height = height;
        this.index = index;
        myThread = new MyThread(holder);   //创建一个绘图线程
        this.setZOrderOnTop(true);    //设置画布  背景透明
        holder.setFormat(PixelFormat.TRANSLUCENT);

        InsertInit();
        RecognitionInit();
        SwingInit();
    }

    @Override    //SurfaceView改变时触发
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
        LogOut.E("changed----------------");
    }

    @Override    //SurfaceView创建时触发
    public void surfaceCreated(SurfaceHolder holder) {
        LogOut.E("create----------------");
        // This reloads the bitmaps for index and puts its animation back at the start position
        // each time the surface is created.
        setIndexView(index);
        // Setting isRun before the liveness check lets an old thread that is still finishing its
        // last frame carry on, instead of a second thread starting.
        myThread.isRun = true;
        if (isFirst) {
            myThread.start();
            isFirst = false;
        } else if (!myThread.isAlive()) {
            // A finished Thread cannot be started again, so a new MyThread is built for the same
            // holder.
            myThread = new MyThread(holder);
            myThread.start();
        }
    }

    @Override    //SurfaceView销毁时触发
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogOut.E("destory----------------");
        if(myThread.isAlive()) {
            // Only the flag is cleared; the thread stops after its current frame and sleep.
            myThread.isRun = false;
        }
    }

    //释放资源
    public void destory() {
        // Call this only after drawing has stopped, because a recycled bitmap cannot be drawn; a
        // later setIndexView reloads only the set for the chosen index.
        if (mLine1 != null && (!mLine1.isRecycled())) {
            mLine1.recycle();
        }
        if(mPhone1 != null && (!mPhone1.isRecycled())) {
            mPhone1.recycle();
        }
        if(mLine2 != null && (!mLine2.isRecycled())) {
            mLine2.recycle();
        }
        if(mPhone2 != null && (!mPhone2.isRecycled())) {
            mPhone2.recycle();
        }
        if(mCard3 != null && (!mCard3.isRecycled())) {
            mCard3.recycle();
        }

        if(mPhone3 != null && (!mPhone3.isRecycled())) {
            mPhone3.recycle();
        }

        try {
            if(is != null) {
                is.close();
                is = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //设置绘图的布局
    public void setIndexView(int index) {
        this.index = index;
        // The drawing thread reads index on every frame, so a change here switches the animation
        // on the next frame; any value other than 0 to 2 leaves the surface plain white.
        switch(index) {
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


    /**
     * 请插入卡
     */
    private void InsertInit() {
        // initInsert is never set true, so every call decodes both images again and resets the
        // arrow to its start.
        if(!initInsert) {

            is = getResources().openRawResource(R.drawable.data_line16x360);
            mLine1 = BitmapFactory.decodeStream(is, null, null); //箭头
            closeStream();
            is =  getResources().openRawResource(R.drawable.phone306x437);
            mPhone1 = BitmapFactory.decodeStream(is, null, null);  //手机图片
            closeStream();

            // 必须自动收屏幕大小
            int w1 = ScreenAdaptationV.getloacHorizontalpx(16);
            int h1 = ScreenAdaptationV.getloacVerticalpx(360);
            mLine1 = compressImage(mLine1,w1,h1);
            int w2 = ScreenAdaptationV.getloacHorizontalpx(306);
            int h2 = ScreenAdaptationV.getloacVerticalpx(437);
            mPhone1 = compressImage(mPhone1,w2,h2);

            //插入相对坐标
            insertLineX = (width - w2) / 2 + ScreenAdaptationV.getloacHorizontalpx(70);
            insertLineStartY = height - h2 - h1 - ScreenAdaptationV.getloacVerticalpx(175); //箭头初始大图位置
            int h = ScreenAdaptationV.getloacVerticalpx(41);
            // The phone is centred horizontally, and the arrow set just above sits a scaled 70 to
            // the right of the phone's left edge.
            insertPhoneX = (width - w2) / 2;
            // The phone's bottom edge ends a scaled 55 above the bottom of the view.
            insertPhoneY = height - h2 - ScreenAdaptationV.getloacVerticalpx(55);
            // The arrow stops when its bottom edge is a scaled 41 below the phone's top edge; its
            // top is then insertPhoneY + 41 - h1.
            insertLimitY = insertPhoneY + h - h1; //箭头最大位置
            insertLineY = insertLineStartY;  //初始值
        }
    }
    private void PleaseInsert(SurfaceHolder holder, boolean isRun, Canvas c,Paint p) throws InterruptedException {
        int h = ScreenAdaptationV.getloacVerticalpx(2);
        // The arrow moves first and is drawn at its new position, so the frame that reaches the
        // limit is still drawn before the reset.
        insertLineY += h;
        c.drawBitmap(mLine1, insertLineX, insertLineY, p);
        c.drawBitmap(mPhone1, insertPhoneX, insertPhoneY, p);
        long mTime = 10;

        if(insertLineY >= insertLimitY) {
            insertLineY = insertLineStartY;
            // Pausing 500 ms instead of 10 after each pass leaves a gap before the arrow appears
            // again at its start.
            mTime = 500;
        }
        Thread.sleep(mTime);
    }


    /**
     * 识别
     */
    private void RecognitionInit() {
        if(!initRecognition) {

            is =  getResources().openRawResource(R.drawable.scan213x13);
            mLine2 = BitmapFactory.decodeStream(is,null,null); // 识别灰色的小图
            closeStream();
            is = getResources().openRawResource(R.drawable.pos213x389);
            mPhone2 = BitmapFactory.decodeStream(is,null,null); //识别的POS机图片
            closeStream();

            //识别单元扫描线的图片
            int w1 = ScreenAdaptationV.getloacHorizontalpx(213);
            int h1 = ScreenAdaptationV.getloacVerticalpx(13);
            mLine2 = compressImage(mLine2,w1,h1);
            int w2 = ScreenAdaptationV.getloacHorizontalpx(213);
            int h2 = ScreenAdaptationV.getloacVerticalpx(389);
            mPhone2 = compressImage(mPhone2,w2,h2); //识别的POS机图片
            LogOut.E("w2:" + w2);
            LogOut.E("h2:" + h2);

            recognitionPhoneX = (width- w2) / 2;
            recognitionPhoneY = (height - h2) / 2;
            recognitionLineX = (width - w1 ) / 2;

            // This equals recognitionPhoneY, so the line starts at the top of the POS image.
            recognitionLineStartY = (height - h2) / 2;   //初始位置
            // At the lowest position, the bottom of the line sits on the bottom edge of the POS
            // image.
            recognitionLimitY = recognitionPhoneY + h2 - h1;
            recognitionLineY = recognitionLineStartY;
        }
    }
    private void RecognitionCard(SurfaceHolder holder, boolean isRun, Canvas c, Paint p) throws InterruptedException {
        long mTime = 10;
        int h2 = ScreenAdaptationV.getloacVerticalpx(4);

        c.drawBitmap(mPhone2, recognitionPhoneX, recognitionPhoneY, p);
        c.drawBitmap(mLine2, recognitionLineX, recognitionLineY, p);

        if(isForward) {
            recognitionLineY += h2;
            // The line moves a scaled 4 per frame and is clamped at each end, where it reverses,
            // so it stays between the top of the image and recognitionLimitY.
            if(recognitionLineY > recognitionLimitY || recognitionLineY == recognitionLimitY) {
                isForward = false;
                recognitionLineY = recognitionLimitY;
            }
        }
        else {
            recognitionLineY -= h2;
            if (recognitionLineY < recognitionPhoneY || recognitionLineY == recognitionPhoneY) {
                isForward = true;
                recognitionLineY = recognitionPhoneY;
            }
        }
        Thread.sleep(mTime);
    }


    /**
     * 刷卡
     */
    private void SwingInit() {
        if(!initSwing) {
            is = getResources().openRawResource(R.drawable.bank306x190);
            mCard3 = BitmapFactory.decodeStream(is, null, null);
            closeStream();
            is = getResources().openRawResource(R.drawable.pos213x389);
            mPhone3 = BitmapFactory.decodeStream(is, null, null);
            closeStream();

            //银行卡图片
            int w1 = ScreenAdaptationV.getloacHorizontalpx(306);
            int h1 = ScreenAdaptationV.getloacVerticalpx(190);
            mCard3 = compressImage(mCard3,w1,h1);

            //手机图片
            int w2 = ScreenAdaptationV.getloacHorizontalpx(213);
            int h2 = ScreenAdaptationV.getloacVerticalpx(389);
            mPhone3 = compressImage(mPhone3,w2,h2);
            LogOut.E("w21:" + w2);
            LogOut.E("h21:" + h2);

            swingPhoneX = (width - w2) / 2  ;
            swingPhoneY = (height - h2) / 2 ;
            swingCardStartX = -w1/3 ;  //初始位置的其1/3在屏幕以外
            swingCardY = swingPhoneY - h1 * 2 / 3 ;  //卡图片Y轴相对手机图片Y轴的位置:手机Y值 - 卡高度的2/3
            swingLimitX = width - h1 / 3 ;  //到达界面最右边

            swingCardX = swingCardStartX;    //卡片的坐标初始值
        }
    }
    private void SwingCard(SurfaceHolder holder, boolean isRun, Canvas c, Paint p) throws InterruptedException {
        int h2 = ScreenAdaptationV.getloacVerticalpx(8);
        c.drawBitmap(mCard3, swingCardX, swingCardY, p);
        // The device image is drawn after the card, so it covers the card wherever they overlap.
        c.drawBitmap(mPhone2, recognitionPhoneX, recognitionPhoneY, p);

        // The card steps a scaled 8 to the right each frame; once it is at or past swingLimitX,
        // the next frame puts it straight back at its start.
        if(swingCardX < swingLimitX) {
            swingCardX += h2;
        }
        else {
            swingCardX = swingCardStartX;
        }
        Thread.sleep(10);
    }


    private void closeStream() {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by the larger of the two ratios, so the aspect ratio is kept and the result covers
     * the target box: for a 100 x 200 bitmap and a 50 x 50 target the ratios are 0.5 and 0.25,
     * giving 50 x 100.
     */
    public Bitmap compressImage(Bitmap bitmap, int newWidth, int newHeight) {
        float scaleWidth = ((float)newWidth) / bitmap.getWidth();//根据原始高宽和目标宽高计算压缩比例
        float scaleHeight = ((float)newHeight) / bitmap.getHeight();
        Matrix matrix = new Matrix();

        float scale ;
        if (scaleWidth > scaleHeight) {
            scale = scaleWidth;
        }
        else   {
            scale = scaleHeight;
        }
        matrix.postScale(scale, scale);//等比例处理
        Bitmap comBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
        return comBitmap;
    }

    /**
     *   绘图线程(核心)
     */
    class MyThread extends Thread {
        private SurfaceHolder holder = null;
        /**
         * volatile makes a value written on the UI thread by surfaceCreated or surfaceDestroyed
         * visible to this loop at its next check.
         */
        public volatile boolean isRun = false;

        public MyThread(SurfaceHolder holder) {
            this.holder = holder;
            isRun = true;
        }

        @Override
        public void run() {
            while(isRun && holder != null) {
                synchronized (holder) {  //锁定holder
                    Canvas c = null;
                    try {
                        c = holder.lockCanvas(); // 锁定
                        // If the surface is gone, lockCanvas can return null; drawColor then
                        // throws, the catch prints it, finally skips the unlock, and the loop
                        // tries again until isRun is cleared.
                        c.drawColor(Color.WHITE); //提前颜色

                        Paint p = new Paint();
                        p.setColor(Color.WHITE);

                        // The step methods sleep while the canvas is still locked, so each frame
                        // is posted only after its 10 or 500 ms pause.
                        if (index == 0) {
                            PleaseInsert(holder, isRun, c, p);
                        } else if (index == 1) {
                            RecognitionCard(holder, isRun, c, p);
                        } else if (index == 2) {
                            SwingCard(holder, isRun, c, p);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //最后，在Canvas执行绘制刷新View界面，如果Canvas不为空，最终需要Surface的unlockCanvasAndPost方法解锁
                    finally {
                        //解除锁定
                        if (holder != null && c != null) {
                            holder.unlockCanvasAndPost(c);
                        }
                    }
                }
            }
        }
    }

}
