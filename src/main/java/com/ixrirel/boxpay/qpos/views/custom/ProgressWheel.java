/*
 * Custom view that draws a ring progress indicator with a label in its centre. The constructor
 * reads optional XML attributes over the field defaults and then builds the paints from them, so
 * the paints only reflect colours and widths known at construction. Progress and text sit in
 * volatile fields, written by setText and incrementProgress and read by onDraw after
 * postInvalidate.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixrirel.boxpay.qpos.R;

/**
 * 圆环进度：底圈、从顶部顺时针画出的进度弧（0-360度）和中间的文字。
 * setText、incrementProgress 可在工作线程调用，只保存数值并 postInvalidate。
 */
public class ProgressWheel extends View {

	private volatile String mText = "";
	private volatile float mProgress = 0; // 已画出的角度

	private int mBarColor = 0xFFFF8C1A;
	private int mRimColor = 0xFFDDDDDD;
	private int mCircleColor = 0x00000000;
	private int mTextColor = 0xFF333333;
	private float mTextSize = 40;
	private float mBarWidth = 20;
	private float mRimWidth = 20;

	private Paint mBarPaint, mRimPaint, mCirclePaint, mTextPaint;
	private RectF mBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		String text = a.getString(R.styleable.ProgressWheel_text);
		if (text != null) {
			mText = text;
		}
		mTextColor = a.getColor(R.styleable.ProgressWheel_textColor, mTextColor);
		mTextSize = a.getDimension(R.styleable.ProgressWheel_textSize, mTextSize);
		mBarColor = a.getColor(R.styleable.ProgressWheel_barColor, mBarColor);
		mRimColor = a.getColor(R.styleable.ProgressWheel_rimColor, mRimColor);
		mRimWidth = a.getDimension(R.styleable.ProgressWheel_rimWidth, mRimWidth);
		mCircleColor = a.getColor(R.styleable.ProgressWheel_circleColor, mCircleColor);
		mBarWidth = a.getDimension(R.styleable.ProgressWheel_barWidth, mBarWidth);
		a.recycle();
		// Must follow the attribute reads, because the paints copy the final colours and widths.
		init();
	}

	private void init() {
		mBarPaint = strokePaint(mBarColor, mBarWidth);
		mRimPaint = strokePaint(mRimColor, mRimWidth);
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setColor(mCircleColor);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	private static Paint strokePaint(int color, float width) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		return paint;
	}

	/**
	 * 中间显示的文字，如"37%"
	 */
	public void setText(String text) {
		mText = text == null ? "" : text;
		postInvalidate();
	}

	/**
	 * 转动速度（度/步）：进度由调用者用 incrementProgress 逐步推进，这里没有自转，速度不用
	 */
	public void setSpinSpeed(double speed) {
	}

	/**
	 * 进度增加 degrees 度，最多 360
	 */
	public synchronized void incrementProgress(float degrees) {
		// synchronized keeps concurrent increments from losing updates, since reading and writing
		// the volatile field are separate steps; totals past 360 are clamped, e.g. 350 + 30 gives
		// 360.
		mProgress = Math.min(360f, mProgress + degrees);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets the square by half the wider stroke so the strokes stay inside the view; e.g.
		// 200x100 with no padding and 20px strokes gives size 80 and bounds 60,10 to 140,90.
		float inset = Math.max(mBarWidth, mRimWidth) / 2;
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h) - 2 * inset;
		float left = getPaddingLeft() + (w - size) / 2;
		float top = getPaddingTop() + (h - size) / 2;
		mBounds.set(left, top, left + size, top + size);

		canvas.drawOval(mBounds, mCirclePaint);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		// Starts at -90 degrees, the top, and sweeps clockwise by the progress angle.
		canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
		// Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// and centres the glyphs on the circle's centre.
		float y = mBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(mText, mBounds.centerX(), y, mTextPaint);
	}
}
