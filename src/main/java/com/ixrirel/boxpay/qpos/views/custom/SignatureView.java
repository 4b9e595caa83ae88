/*
 * Captures a handwritten signature: strokes are built into a Path while the finger moves, drawn
 * live over an off-screen cache bitmap in onDraw, and committed to that bitmap when the finger
 * lifts; getCachebBitmap exposes the result. The registered SignInterface gets
 * SetClearButton(true) on every touch event, SetButton(true) once the total ink length reaches 400
 * pixels, and SetButton(false) from clear. setmInterface must be called before the first touch or
 * clear, since both use it without a null check.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationH;
import com.ixrirel.boxpay.qpos.R;

public class SignatureView extends View {

	private Bitmap cachebBitmap;// 定义一个内存中的图片，该图片将作为缓冲区
	private Canvas cacheCanvas;// 定义cacheBitmap上的Canvas对象
	private Path path; // 定义一个路径
	private float cur_x, cur_y;
	private SignInterface mInterface;
	private Paint paint;
	private int mStrokeColor = 0xff000000;
	private int mBgColor = 0xFFFFFFFF;
	
	private boolean isStart = false;
	/**
	 * Counts strokes finished with ACTION_UP.
	 */
	private int strokeNum = 0;
	private boolean strokeStart = false;
	/**
	 * Sum of straight-line distances between successive move points, across all strokes since the
	 * last clear.
	 */
	private float strokeLength = 0;

	public SignatureView(Context context) {
		super(context);
		initPaint();
	}

	/**
	 * This is the only constructor that runs init. The others set up paint and path only; the
	 * cache bitmap is created in onSizeChanged.
	 */
	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SignatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ScreenAdaptationH.getloacHorizontalpx(12));
		paint.setStyle(Style.STROKE);
		paint.setColor(mStrokeColor);
		path = new Path();
	}

	public Bitmap getCachebBitmap() {
		return cachebBitmap;
	}

	/**
	 * Reads the styleable attributes by their index, scales the layout width and height to the
	 * screen, and creates the cache bitmap at that size, filled with the background color.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SignatureView);

		float mWidth = 0;
		float mHeight = 0;

		int textColor = 0xff000000;
		int bgColor = 0xFFFFFFFF;
		strokeLength = 0;
		int mlineWidth = ScreenAdaptationH.getloacHorizontalpx(12);

		int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0: // 宽度
				mWidth = ScreenAdaptationH.getloacHorizontalpx(a
						.getLayoutDimension(attr, 0));
				break;
			case 1: // 高度
				mHeight = ScreenAdaptationH.getloacVerticalpx(a
						.getLayoutDimension(attr, 0));
				break;
			case 2: // 笔触颜色
				textColor = a.getColor(attr, 0xff000000);
				break;
			case 3: // 背景颜色
				bgColor = a.getColor(attr, 0xFFFFFFFF);
				break;
			case 4:
				a.getInteger(attr, 0);
				break;
			default:
				break;
			}
		}
		a.recycle();
		mStrokeColor = textColor;
		mBgColor = bgColor;
		mlineWidth = ScreenAdaptationH.getloacHorizontalpx(12);
		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setStrokeWidth(mlineWidth);// 笔触宽度
		paint.setStyle(Style.STROKE);// 空心
		paint.setColor(textColor);// 笔触颜色
		path = new Path(); // 初始化Path
		cachebBitmap = Bitmap.createBitmap((int) mWidth, (int) mHeight,
				Config.ARGB_8888);
		cacheCanvas = new Canvas(cachebBitmap);
		// 绘制背景色
		cacheCanvas.drawColor(bgColor);
	}

	/**
	 * Fills the cache with the background color and resets the counters, so the 400-pixel
	 * threshold starts over.
	 */
	public void clear() {
		isStart = false;
		mInterface.SetButton(isStart);
		strokeNum = 0;
		strokeLength = 0;
		strokeStart = false;
		if (cacheCanvas != null) {
			paint.setColor(mBgColor);
			cacheCanvas.drawPaint(paint);
			//重新设置画笔颜色
			paint.setColor(mStrokeColor);
			cacheCanvas.drawColor(mBgColor);//背景色
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(cachebBitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// Grows the cache to cover the new size but never shrinks it, copying the old content to
		// the top-left: a 300x200 cache given a new size of 400x150 becomes 400x200.
		int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
		int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
		if (curW >= w && curH >= h) {
			return;
		}
		if (curW < w)
			curW = w;
		if (curH < h)
			curH = h;

		Bitmap newBmp = Bitmap.createBitmap(curW, curH, Config.ARGB_8888);
		Canvas newCanvas = new Canvas();
		newCanvas.setBitmap(newBmp);
		if (cachebBitmap != null) {
			newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
		}
		cachebBitmap = newBmp;
		cacheCanvas = newCanvas;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		isStart = true;
		mInterface.SetClearButton(isStart);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cur_x = x;
			cur_y = y;
			path.moveTo(cur_x, cur_y);
			strokeStart = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// quadTo uses the previous point as control and the new one as end, smoothing the line
			// between samples.
			path.quadTo(cur_x, cur_y, x, y);
			if(strokeStart){
				strokeLength = strokeLength + getXYLength(x,y,cur_x,cur_y);
				// Fires on every move once the running total is at or over 400, not only the first
				// time.
				if(strokeLength >= 400 ){
					mInterface.SetButton(isStart);
				}
			}
			cur_x = x;
			cur_y = y;
			break;
		case MotionEvent.ACTION_UP:
			// Commits the finished stroke to the cache and empties the path, so onDraw then shows
			// the stroke only from the bitmap.
			cacheCanvas.drawPath(path, paint);
			path.reset();
			if(strokeStart){
				strokeNum++;
			}
			strokeStart = false;
			break;

		default:
			break;
		}
		invalidate();
		return true;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public void setmInterface(SignInterface mInterface) {
		this.mInterface = mInterface;
	}
	
	/**
	 * Euclidean distance; for (0,0) and (3,4) it returns 5.
	 */
	public float getXYLength(float x1,float y1,float x2,float y2){
		float x = x2 - x1;
		float y = y2 - y1;
		return (float) Math.sqrt((x * x + y * y));
	}
	
	/**
	 * Recycles the cache; onDraw must not run afterwards, since drawing a recycled bitmap throws.
	 */
	public void setDestory(){
		if(cachebBitmap != null){
			cachebBitmap.recycle();
		}
	}
}
