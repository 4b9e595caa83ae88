/*
 * Calculator key that sends clicks to the activity's shared listener and, while pressed, draws a
 * half-transparent tint over itself, redrawing whenever its pressed state changes.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixrirel.boxpay.qpos.R;

/**
 * 计算器按键：点击交给ConsumeActivity的EventListener，按下时盖一层高亮色
 */
public class ColorButton extends Button {
	private int mFeedbackColor;

	public ColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Requires a ConsumeActivity context; any other context makes this cast throw.
		setOnClickListener(((ConsumeActivity) context).mListener);
		// Keeps the colour's RGB and sets alpha to 0x80, so 0xFFRRGGBB becomes 0x80RRGGBB.
		mFeedbackColor = (getResources().getColor(R.color.magic_flame) & 0x00FFFFFF) | 0x80000000;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPressed()) {
			canvas.drawColor(mFeedbackColor);
		}
	}
}
