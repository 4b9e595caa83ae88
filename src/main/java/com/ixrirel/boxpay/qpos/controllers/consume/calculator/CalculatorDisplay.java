/*
 * Switcher over EditText children in which only the current child is read or written. Each child's
 * input type is cleared, and key listeners are passed on to every child.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ViewSwitcher;

/**
 * 金额显示器：当前子控件是显示表达式或金额的EditText，不弹出软键盘
 */
public class CalculatorDisplay extends ViewSwitcher {
	public CalculatorDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every child is cast to EditText, so the layout must contain only EditText children.
		for (int i = 0; i < getChildCount(); i++) {
			((EditText) getChildAt(i)).setInputType(InputType.TYPE_NULL);
		}
	}

	/**
	 * 按键监听同时交给子EditText，获得焦点的是它们
	 */
	@Override
	public void setOnKeyListener(OnKeyListener l) {
		super.setOnKeyListener(l);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnKeyListener(l);
		}
	}

	/**
	 * 在末尾追加
	 */
	public void insert(String delta) {
		// This reads and rewrites only the current child; the hidden child keeps its old text.
		setText(getText() + delta);
	}

	public String getText() {
		return ((EditText) getCurrentView()).getText().toString();
	}

	public void setText(CharSequence text) {
		EditText editText = (EditText) getCurrentView();
		editText.setText(text);
		// Moving the cursor to the end makes later insert calls and key input continue after the
		// last character.
		editText.setSelection(editText.length());
	}
}
