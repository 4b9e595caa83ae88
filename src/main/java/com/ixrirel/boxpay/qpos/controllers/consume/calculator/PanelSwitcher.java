/*
 * Frame that holds the keyboard panels; getCurrentIndex scans the children in order and returns
 * the first visible one's index, or BASIC_PANEL when none is visible.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 键盘面板容器，显示其中一个面板（0 简单键盘，1 高级键盘）
 */
public class PanelSwitcher extends FrameLayout {

	public PanelSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return 显示中的面板序号
	 */
	public int getCurrentIndex() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
		return ConsumeActivity.BASIC_PANEL;
	}
}
