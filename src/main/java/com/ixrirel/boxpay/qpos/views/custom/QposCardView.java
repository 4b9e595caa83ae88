/*
 * Draws an animated card-reader guide on a transparent SurfaceView from a background thread, in
 * one of three stages chosen by index: 0 shows the reader being inserted (a growing line, or four
 * cycling frames when isBluetooth), 1 a scan line sweeping up over a device, 2 a card sliding
 * across. Each stage's synchronized init decodes and scales its drawables and computes positions;
 * its draw method renders one frame, advances the animation and sleeps. The constructor prepares
 * stage 0 at once and stages 1 and 2 on a helper thread; surfaceCreated starts MyThread, which
 * loops until surfaceDestroyed clears isRun.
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
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.qpos.R;

import java.io.IOException;
import java.io.InputStream;

public class QposCardView extends SurfaceView implements Callback{
    private SurfaceHolder holder;
    /**
     * Draw thread for the current surface; surfaceCreated replaces it when the surface is
     * recreated, and its isRun flag is what ends its loop.
     */
    MyThread myThread;
    
    private int width = 0;
    private int height = 0;
    /**
     * Picks the stage-0 animation: true draws the four-frame sequence set up by InsertBInit, false
     * the growing line set up by InsertInit.
     */
    private boolean isBluetooth = false;
    
    //请插入
    InputStream is = null;
    private Bitmap mLine1,mPhone1,mPos1,mTip1;
    /**
     * Stage-0 layout in pixels; lineY1 moves from lineStartY1 toward insertEndY and is reset each
     * time it gets there.
     */
    private int lineX1,lineY1,phoneX1,phoneY1,posX1,posY1,insertEndY,lineStartY1;
    /**
     * Stage selector read by the draw thread on every frame and written by setIndexView; a value
     * other than 0, 1 or 2 draws only the white background.
     */
    private int index = 0;
    /**
     * Scaled size of the stage-0 line bitmap, used as the bounds of the source rectangle when only
     * part of the line is revealed.
     */
    int lineW1 = 0,lineH1 = 0;
    
    //蓝牙请插入
    private Bitmap mBlue1,mBlue2,mBlue3,mBlue4,mPhoneB;
    /**
     * Which of the four Bluetooth frames to draw next, cycling 0 to 3.
     */
    private int bIndex = 0;
    private int blueX,blueY,phoneBX,phoneBY;
    
    //提示
    private int tipW = 0,tipH = 0;
    /**
     * Tip banner size and position shared by all three stages; only the insert init methods set
     * them, so the stage 1 and 2 init methods depend on one of those having run first.
     */
    private int tipX = 0,tipY = 0;
    
    //识别卡片
    private Bitmap mLine2,mPhone2,mTip2;
    private int lineX2,lineY2,phoneX2,phoneY2,lineStartY2,recognitionEndY;
   
    //读取完毕
    private Bitmap mCard3,mPhone3,mTip3;
    /**
     * The stage-2 card travels horizontally from cardStartX to swingEndX at a fixed cardY.
     */
    private int cardX,cardY,phoneX3,phoneY3,swingEndX,cardStartX;
    
    private boolean isForward = true;
    
    private boolean initInsert = false;
    /**
     * Set to true only at the end of loading, and volatile so the draw thread sees the helper
     * thread's write without holding the lock.
     */
    private volatile boolean initRecognition = false;
    private volatile boolean initSwing = false;
    
    /**
     * Tip texts for stages 0, 1 and 2, read from resources in the constructor.
     */
    private String sPleastInsert;
    private String sRecognition;
    private String sSwing;
    
    private boolean isFirst = true;
    private  int  textSize=30;
    /**
     * Takes the drawing area size w by h in pixels and the starting stage i; the size is fixed
     * here, so every position is computed from it rather than from surfaceChanged.
     */
    public QposCardView(Context context,int w,int h,int i,boolean isBlue) {
            super(context);
            // 通过SurfaceView的SurfaceHolder接口可以访问Surface
            holder = this.getHolder();
            // 为SurfaceView的SurfaceHolder加入回调接口
            holder.addCallback(this);
            
            width = w;
            height = h;
            index = i;
            isBluetooth = isBlue;
            // 初始化线程
            myThread = new MyThread(holder);
            
            //背景透明处理
            this.setZOrderOnTop(true);
            // Places the surface above the window and gives it a pixel format with alpha.
            holder.setFormat(PixelFormat.TRANSLUCENT);
            
            sPleastInsert = ResourcesUtil.getString(context, R.string.swip_step1);
            sRecognition = ResourcesUtil.getString(context, R.string.swip_step2);
            sSwing = ResourcesUtil.getString(context, R.string.swip_step3);

            
            // Scales the nominal 30 font size to the screen.
            textSize = ScreenAdaptationV.getSizeFont(30);
            // Stage-0 init runs on the caller thread first: it sets tipW and tipH, which
            // RecognitionInit and SwingInit read to scale their tip bitmaps, so this must stay
            // ahead of the helper thread start.
            if(isBluetooth){
                InsertBInit();
            } else {
                InsertInit();
            }
            // Loads stages 1 and 2 off the caller thread; if the draw thread reaches those stages
            // before this finishes, their synchronized init calls block until the load is done.
            new Thread() {
                
                @Override
                public void run() {
                    RecognitionInit();
                    SwingInit();
                }
            }.start();

    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Re-runs the init for the current index each time a surface appears, so that stage's
        // bitmaps and positions are ready before the first frame.
        setIndexView(index);
        // A Thread can be started only once, so a recreated surface gets a new draw thread.
        if(!isFirst){
            myThread = new MyThread(holder);
        }
        myThread.isRun = true;
        myThread.start();
        isFirst = false;

    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only signals the loop to stop and does not wait, so the thread may still finish the
        // frame it is drawing.
        if (myThread.isAlive()) {
            myThread.isRun = false;
        }
    }
    
    /**
     * Recycles the decoded bitmaps of the wired insert, recognition and swing stages and closes
     * the stream field if set; drawing a recycled bitmap throws, so call this only after the draw
     * thread has stopped.
     */
    public void destory(){
        if(mLine1 != null && !mLine1.isRecycled()){
            mLine1.recycle();
        }
        if(mPhone1 != null && !mPhone1.isRecycled()){
            mPhone1.recycle();
        }
        if(mLine2 != null && !mLine2.isRecycled()){
            mLine2.recycle();
        }
        if(mPhone2 != null && !mPhone2.isRecycled()){
            mPhone2.recycle();
        }
        if(mCard3 != null && !mCard3.isRecycled()){
            mCard3.recycle();
        }
        if(mPhone3 != null && !mPhone3.isRecycled()){
            mPhone3.recycle();
        }
        try {
            if(is != null){
                is.close();
                is = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Switches the stage the draw thread shows and makes sure that stage's resources are loaded.
     */
    public void setIndexView(int i){
        index = i;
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
    
    /*请安装卡*/
    private synchronized void InsertInit(){
        // Decodes the four stage-0 drawables, scales each to its screen-adapted size, then lays
        // them out against the bottom of the area, with the tip in the top-right corner.
        if(!initInsert){
            is = getResources().openRawResource(R.drawable.line6x140);
            mLine1 = decodeAndClose(is);
            is = getResources().openRawResource(R.drawable.phone255x215);
            mPhone1 = decodeAndClose(is);
            is = getResources().openRawResource(R.drawable.pos310x526);
            mPos1 = decodeAndClose(is);
            is = getResources().openRawResource(R.drawable.swip_tip323x42_4);
            mTip1 = decodeAndClose(is);

            int lineW = ScreenAdaptationS.getloacHorizontalpx(6);
            int lineH = ScreenAdaptationS.getloacVerticalpx(140);
            // compressImage scales uniformly, so each result is at least its target size in both
            // directions.
            mLine1 = compressImage(mLine1,lineW,lineH);
            
            int phoneW = ScreenAdaptationS.getloacHorizontalpx(255);
            int phoneH = ScreenAdaptationS.getloacVerticalpx(215);
            mPhone1 = compressImage(mPhone1,phoneW,phoneH);
            
            int posW = ScreenAdaptationS.getloacHorizontalpx(310);
            int posH = ScreenAdaptationS.getloacVerticalpx(526);
            mPos1 = compressImage(mPos1,posW,posH);
            
            tipW = ScreenAdaptationS.getloacHorizontalpx(323);
            tipH = ScreenAdaptationS.getloacVerticalpx(42);
            mTip1 = compressImage(mTip1,tipW,tipH);
            
            int gap  = ScreenAdaptationS.getloacVerticalpx(30);
            int leftMargin = ScreenAdaptationS.getloacHorizontalpx(60);
            
            // Centres the line horizontally, then shifts it right by leftMargin less a small
            // vertically scaled offset.
            lineX1 = (width - lineW) / 2 + leftMargin -ScreenAdaptationS.getloacVerticalpx(3);
            lineStartY1 = height - phoneH -  ScreenAdaptationS.getloacVerticalpx(230);
            phoneX1 = width / 2;
            // Phone and reader are bottom-aligned; the phone starts at the horizontal centre and
            // the reader's right edge lies leftMargin right of it.
            phoneY1 = height - phoneH ;
            posX1 = width / 2 - posW + leftMargin;
            posY1 = height - posH ;
            // The line stops growing when its lower end, lineY1 + lineH, reaches gap pixels below
            // the phone's top edge.
            insertEndY = phoneY1 + gap - lineH;
            
            lineY1 = lineStartY1;
            // The tip sits 10 scaled pixels from the right edge and 20 scaled pixels from the top.
            tipX = width - tipW - ScreenAdaptationS.getloacHorizontalpx(10);
            tipY = ScreenAdaptationS.getloacHorizontalpx(20);
            lineW1 = ScreenAdaptationS.getloacHorizontalpx(6);
            lineH1 = ScreenAdaptationS.getloacVerticalpx(140);
         

        }
    }
    
    /**
     * Draws one stage-0 frame: the line revealed from the bottom of its bitmap upward, then phone,
     * reader and tip, with the tip text last so it sits on top.
     */
    private void PleaseInsert(SurfaceHolder holder,boolean isRun,Canvas c,Paint p) throws InterruptedException{
        
        int go =  ScreenAdaptationV.getloacVerticalpx(2);
        
        lineY1 = lineY1 + go;
        
        
        Rect src = new Rect();
        Rect dst = new Rect();
        src.left = 0;
        // Source and destination are both lineY1 - lineStartY1 tall, so the bitmap is not
        // stretched: with lineH1 = 140 and the line moved 20 pixels, source rows 120 to 140 are
        // drawn into the 20 pixels starting at lineStartY1 + 140.
        src.top = lineH1 -(lineY1 -lineStartY1);
        src.right = lineW1;
        src.bottom = lineH1;
        
        dst.left = lineX1;
        dst.top = lineStartY1 + lineH1;
        dst.right = lineX1 +lineW1;
        dst.bottom = lineY1 + lineH1;
        c.drawBitmap(mLine1, src, dst, null);
        c.drawBitmap(mPhone1, phoneX1, phoneY1 ,p);
        c.drawBitmap(mPos1,posX1,posY1,p);
        c.drawBitmap(mTip1, tipX, tipY,p);
        //写字
        p.setColor(Color.WHITE);
        p.setTextSize(textSize);
        // ascent is negative, so this centres the text in the tip box: with tipH 42, ascent -28
        // and descent 7, height is 63, the baseline is 31.5 below tipY and the glyphs span 3.5 to
        // 38.5.
        float height =  tipH - p.ascent() - p.descent();
        c.drawText(sPleastInsert, tipX, tipY+height/2, p);
        
        long mTime = 10;
        
        // At the end of its run the line restarts, and this frame is held for 500 ms instead of
        // 10, giving a pause between passes.
        if(lineY1 >= insertEndY){
            lineY1 = lineStartY1;
            mTime = 500;
        }
        Thread.sleep(mTime);
    }
    
    /*蓝牙请安装卡*/
    private synchronized void InsertBInit(){
        // Decodes the four Bluetooth frames, the phone and the tip, scales them, and stacks the
        // frames directly above the bottom-aligned phone, both centred horizontally; it also
        // restarts the frame cycle at 0.
        if(!initInsert){
            is = getResources().openRawResource(R.drawable.bluetooth285x239_1);
            mBlue1 = decodeAndClose(is);
            is = getResources().openRawResource(R.drawable.bluetooth285x239_2);
            mBlue2 = decodeAndClose(is);
            is = getResources().openRawResource(R.drawable.bluetooth285x239_3);
            mBlue3 = decodeAndClose(is);
            is = getResources().openRawResource(R.drawable.bluetooth285x239_4);
            mBlue4 = decodeAndClose(is);
            
            is = getResources().openRawResource(R.drawable.phone436x230);
            mPhoneB = decodeAndClose(is);
            
            is = getResources().openRawResource(R.drawable.swip_tip323x42_4);
            mTip1 = decodeAndClose(is);
            
            int blueW = ScreenAdaptationS.getloacHorizontalpx(285);
            int blueH = ScreenAdaptationS.getloacVerticalpx(239);
            mBlue1 = compressImage(mBlue1,blueW,blueH);
            mBlue2 = compressImage(mBlue2,blueW,blueH);
            mBlue3 = compressImage(mBlue3,blueW,blueH);
            mBlue4 = compressImage(mBlue4,blueW,blueH);
            
            int phoneBW = ScreenAdaptationS.getloacHorizontalpx(436);
            int phoneBH = ScreenAdaptationS.getloacVerticalpx(230);
            mPhoneB = compressImage(mPhoneB,phoneBW,phoneBH);
            
            tipW = ScreenAdaptationS.getloacHorizontalpx(323);
            tipH = ScreenAdaptationS.getloacVerticalpx(42);
            mTip1 = compressImage(mTip1,tipW,tipH);
            
            phoneBX = (width - phoneBW)/ 2;
            phoneBY = height - phoneBH;
            blueX = (width - blueW) / 2;
            blueY = phoneBY - blueH;
            
            bIndex = 0;
            
            tipX = width - tipW - ScreenAdaptationS.getloacHorizontalpx(10);
            tipY = ScreenAdaptationS.getloacHorizontalpx(20);
        }

    }
    
    /**
     * Draws one Bluetooth frame and sleeps 500 ms, so the four frames loop about every two
     * seconds.
     */
    private void PleaseBInsert(SurfaceHolder holder,boolean isRun,Canvas c,Paint p) throws InterruptedException{
        
        c.drawBitmap(mPhoneB, phoneBX, phoneBY ,p);
        c.drawBitmap(mTip1, tipX, tipY,p);
        switch (bIndex) {
        case 0:
            c.drawBitmap(mBlue1, blueX,blueY,p);
            break;
        case 1:
            c.drawBitmap(mBlue2, blueX,blueY,p);
            break;
        case 2:
            c.drawBitmap(mBlue3, blueX,blueY,p);
            break;
        case 3:
            c.drawBitmap(mBlue4, blueX,blueY,p);
            break;
        }
        long mTime = 500;
        // Advances after drawing and wraps past 3, so bIndex stays within 0 to 3 and one frame is
        // drawn per pass.
        bIndex ++;
        if(bIndex > 3){
            bIndex = 0;
        }
        //写字
        p.setColor(Color.WHITE);
        p.setTextSize(textSize);
        float height =  tipH - p.ascent() - p.descent();
        c.drawText(sPleastInsert, tipX, tipY+height/2, p);
        Thread.sleep(mTime);
    }

    
    /*正在识别卡片*/    
    private synchronized void RecognitionInit(){
        // Loads the stage-1 device, scan line and tip, then centres the device and pushes it down
        // by tipH, with the scan line starting at lineStartY2.
        if(!initRecognition){
            is = getResources().openRawResource(R.drawable.scan646x106);
            mLine2 = decodeAndClose(is);
            is = getResources().openRawResource(R.drawable.pos212x388);
            mPhone2 = decodeAndClose(is);
            
            is = getResources().openRawResource(R.drawable.swip_tip323x42_4);
            mTip2 = decodeAndClose(is);
            // Scaled with tipW and tipH, which are only valid after an insert init method has run.
            mTip2 = compressImage(mTip2,tipW,tipH);
            
            int lineW = ScreenAdaptationS.getloacHorizontalpx(646);
            int lineH = ScreenAdaptationS.getloacVerticalpx(106);
            mLine2 = compressImage(mLine2,lineW,lineH);
            
            int phoneW = ScreenAdaptationS.getloacHorizontalpx(212);
            int phoneH = ScreenAdaptationS.getloacVerticalpx(388);
            mPhone2 = compressImage(mPhone2,phoneW,phoneH);
            
            phoneX2 = (width - phoneW) / 2 ;
            phoneY2 = (height - phoneH) / 2 + tipH;
            lineX2 = (width - lineW) / 2 ;
            // This is where the device's bottom edge would be if it were centred without the tipH
            // offset; the scan line moves up from here to the device's top edge.
            lineStartY2 = (height + phoneH) / 2 ;
            recognitionEndY = phoneY2 ;
            lineY2 = lineStartY2;
            initRecognition = true;
            
        }
    }

    /**
     * If the helper thread has not finished loading, calling the synchronized init waits for it,
     * and the init returns at once when the flag is already true.
     */
    private void RecognitionCard(SurfaceHolder holder,boolean isRun,Canvas c,Paint p) throws InterruptedException{
        if(!initRecognition){
            RecognitionInit();
            initRecognition = true;
        }
        
        long mTime = 10;
        int go = 5;
        
        c.drawBitmap(mPhone2, phoneX2, phoneY2,p);
        c.drawBitmap(mLine2, lineX2 ,lineY2,p);
        c.drawBitmap(mTip2, tipX, tipY,p);
        //写字
        p.setColor(Color.WHITE);
        p.setTextSize(textSize);
        float height =  tipH- p.ascent() - p.descent();
        c.drawText(sRecognition, tipX, tipY+height/2, p);
        // Moves the scan line up 5 pixels per 10 ms frame and restarts it once it reaches or
        // passes the device's top edge; a 300-pixel run resets after 60 frames.
        lineY2 = lineY2 - go;
            if(lineY2 < recognitionEndY || lineY2 == recognitionEndY ){
                lineY2 = lineStartY2;
            }
        Thread.sleep(mTime);
    }
    
    /*读取完成，请取卡*/
    private synchronized void SwingInit(){
        // Loads the stage-2 card, device and tip, bottom-aligns the centred device and places the
        // card so it overlaps the device's top by a third of the card's height.
        if(!initSwing){
            is = getResources().openRawResource(R.drawable.bank296x190);
            mCard3 = decodeAndClose(is);
            is = getResources().openRawResource(R.drawable.pos212x388);
            mPhone3 = decodeAndClose(is);
            
            is = getResources().openRawResource(R.drawable.swip_tip323x42_4);
            mTip3 = decodeAndClose(is);
            mTip3 = compressImage(mTip3,tipW,tipH);
            
            int cardW = ScreenAdaptationS.getloacHorizontalpx(296);
            int cardH = ScreenAdaptationS.getloacVerticalpx(190);
            mCard3 = compressImage(mCard3,cardW,cardH);
            
            int phoneW = ScreenAdaptationS.getloacHorizontalpx(212);
            int phoneH = ScreenAdaptationS.getloacVerticalpx(388);
            mPhone3 = compressImage(mPhone3,phoneW,phoneH);
            
            phoneX3 = (width - phoneW) / 2;
            phoneY3 = height - phoneH ;
            // The card starts with a third of its width off the left edge and travels until cardX
            // reaches width minus a third of cardH.
            cardStartX = -cardW /3;
            cardY = phoneY3 - cardH * 2 / 3;
            swingEndX = width  -  cardH /3;
            cardX = cardStartX;
            initSwing = true;
        }
    }
    
    /**
     * The card is drawn before the device, so the device covers the overlapping part of the card.
     */
    private void SwingCard(SurfaceHolder holder,boolean isRun,Canvas c,Paint p) throws InterruptedException{
        if(!initSwing){
            SwingInit();
            initSwing = true;
        }
        
        int go = ScreenAdaptationV.getloacVerticalpx(8);
        
        c.drawBitmap(mCard3, cardX ,cardY,p);
        c.drawBitmap(mPhone3, phoneX3, phoneY3,p);
        c.drawBitmap(mTip3, tipX, tipY,p);
        //写字
        p.setColor(Color.WHITE);
        p.setTextSize(textSize);
        float height =  tipH- p.ascent() - p.descent();
        c.drawText(sSwing, tipX, tipY+height/2, p);
        
        // Each frame moves the card right by a scaled 8 pixels; the frame drawn at or past
        // swingEndX shows it there once, then the next frame starts again at cardStartX.
        if(cardX < swingEndX){
            cardX = cardX + go;
        } else {
            cardX = cardStartX;
        }
        
        Thread.sleep(10);
    }
    
    /**
     * Scales uniformly by the larger of the two ratios, so the result covers w by h and keeps its
     * aspect: a 100x50 bitmap with target 60x40 gives ratios 0.6 and 0.8, scale 0.8 and an 80x40
     * result.
     */
    public Bitmap compressImage(Bitmap bitmap,int w,int h) {
        //图像的大小
        float scaleWidth = ((float)w) / bitmap.getWidth();
        float scaleHeight = ((float)h) / bitmap.getHeight();
        /* 缩放图片动作 */
        Matrix matrix = new Matrix();
        float scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
        matrix.postScale(scale, scale);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
        return bitmap2;

    }

    /**
     * Decodes a bitmap from the stream and closes the stream in finally, even when decoding
     * throws; BitmapFactory returns null for data it cannot decode.
     */
    static Bitmap decodeAndClose(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in,null,null);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    
    // 自定义线程
    class MyThread extends Thread {
        private SurfaceHolder holder;// SurfaceHolder
        /**
         * Volatile so the write from surfaceDestroyed on the UI thread is seen by the loop.
         */
        public volatile boolean isRun;// 是否运行

        public MyThread(SurfaceHolder holder) {
            this.holder = holder;// 获得holder
            isRun = true;
        }

        /**
         * Each pass locks the canvas, fills it white, draws the current stage with a fresh Paint
         * and posts it; the stage methods sleep before returning, so that sleep, taken while the
         * canvas is locked, sets the frame rate.
         */
        @Override
        public void run() {
            Paint p = null;
            Canvas c;
            while (isRun && holder != null) {
                synchronized (holder) {
                    c = null;
                    try {
                        // lockCanvas returns null when the surface is not available, and then
                        // nothing is drawn or posted on this pass.
                        c = holder.lockCanvas();// 锁定画布
                        if(c != null){
                            // 设置背景颜色
                            c.drawColor(Color.WHITE);
                            // 新建一个画笔
                            p = new Paint();
                            p.setColor(Color.WHITE);
                           
                            // index is read on every frame, so a setIndexView call takes effect on
                            // the next frame.
                            if(index == 0){
                                if(isBluetooth){
                                    PleaseBInsert(holder,isRun,c,p);

                                } else {
                                    PleaseInsert(holder,isRun,c,p);

                                }
                            }  else if(index == 1){
                                RecognitionCard(holder,isRun,c,p);
                            }else if(index == 2){
                                SwingCard(holder,isRun,c,p);
                            }
                        }
                        
                    } catch (Exception e) {
                        // Any exception, an interrupted sleep included, is printed and the loop
                        // goes on with the next frame while isRun stays true.
                        e.printStackTrace();
                    } finally {
                        // 释放画布并提交绘制结果
                        if (holder != null && c != null){
                            // Only a canvas that was actually locked is posted, which keeps each
                            // lock paired with one unlock.
                            holder.unlockCanvasAndPost(c);
                        }
                    }
                }
            }
        }
    }
}
