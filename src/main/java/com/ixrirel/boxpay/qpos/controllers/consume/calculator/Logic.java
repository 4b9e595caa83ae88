/*
 * Edits the amount expression held in the display one key at a time and evaluates it with
 * BigDecimal into a non-negative amount with at most two decimals. Each edit reads the display
 * through getInput, which turns the error text into an empty input, and writes back through
 * setText, which also picks the confirm key's state. onEnter evaluates only when an operator is
 * present and stores the expression and result in History; onUp and onDown put stored expressions
 * back on the display.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.content.Context;
import android.widget.Button;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.qpos.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.StringTokenizer;

/**
 * 计算器逻辑：编辑金额表达式（+ − ×），计算出不超过两位小数的金额，并切换确定键的状态：
 * 含运算符 -> EqualExec；大于0的金额 -> EqualOk；其余 -> EqualOkFalse。
 */
class Logic {
	private static final String OPERATORS = "+−×";
	private static final int MAX_INTEGER = 6; // 整数最多6位
	private static final int MAX_DECIMAL = 2; // 小数最多2位

	private ConsumeActivity mCalculator;
	private History mHistory;
	private CalculatorDisplay mDisplay;
	private String mErrorString;

	Logic(Context context, ConsumeActivity calculator, History history, CalculatorDisplay display, Button equal) {
		mCalculator = calculator;
		mHistory = history;
		mDisplay = display;
		mErrorString = ResourcesUtil.getString(context, R.string.error);
	}

	/**
	 * 输入数字、小数点或运算符
	 */
	void insert(String delta) {
		String text = getInput();
		char c = delta.charAt(0);
		if (OPERATORS.indexOf(c) >= 0) {
			if (text.length() == 0) {
				return;
			}
			if (OPERATORS.indexOf(text.charAt(text.length() - 1)) >= 0) {
				// 连续输入运算符，替换前一个
				text = text.substring(0, text.length() - 1);
			}
			text = text + c;
		} else {
			// The operand is the text after the last operator, e.g. "12+3.5" gives "3.5"; the
			// digit limits apply to it alone.
			String operand = text.substring(lastOperator(text) + 1);
			int dot = operand.indexOf('.');
			if (c == '.') {
				if (dot >= 0) {
					return;
				}
				// A leading dot gets a zero, so "12+" then "." gives "12+0.".
				text = text + (operand.length() == 0 ? "0." : ".");
			} else if (operand.equals("0")) {
				// A lone zero is replaced rather than extended, so "0" then "5" gives "5".
				text = text.substring(0, text.length() - 1) + c;
			} else if (dot >= 0 ? operand.length() - dot - 1 >= MAX_DECIMAL : operand.length() >= MAX_INTEGER) {
				return;
			} else {
				text = text + c;
			}
		}
		setText(text);
	}

	/**
	 * 删除最后一个字符
	 */
	void onDelete() {
		String text = getInput();
		// Deleting the only character leaves "0" instead of an empty display.
		setText(text.length() > 1 ? text.substring(0, text.length() - 1) : "0");
	}

	/**
	 * 清空
	 */
	void onClear() {
		setText("0");
	}

	/**
	 * 计算表达式，显示结果
	 */
	void onEnter() {
		String text = getInput();
		if (lastOperator(text) < 0) {
			return;
		}
		String result = evaluate(text);
		mHistory.enter(text, result);
		setText(result);
	}

	/**
	 * 上一条历史表达式
	 */
	void onUp() {
		if (mHistory.moveToPrevious()) {
			setText(mHistory.getExpr());
		}
	}

	/**
	 * 下一条历史表达式，翻过最后一条回到0
	 */
	void onDown() {
		if (mHistory.moveToNext()) {
			String expr = mHistory.getExpr();
			setText(expr == null ? "0" : expr);
		}
	}

	/**
	 * 输入总在末尾，光标左右移动不拦截，焦点可以移出显示器
	 */
	boolean eatHorizontalMove(boolean toLeft) {
		return false;
	}

	/** 当前输入，错误提示视为空 */
	private String getInput() {
		String text = mDisplay.getText();
		return text.equals(mErrorString) ? "" : text;
	}

	private static int lastOperator(String text) {
		int last = -1;
		for (int i = 0; i < OPERATORS.length(); i++) {
			last = Math.max(last, text.lastIndexOf(OPERATORS.charAt(i)));
		}
		return last;
	}

	/**
	 * 先乘后加减；末尾的运算符忽略。结果为负或整数超过6位时返回错误提示
	 */
	private String evaluate(String expr) {
		BigDecimal sum = BigDecimal.ZERO;
		BigDecimal term = null;
		boolean negative = false;
		// Operators come back as tokens too, so "2+3×4−1" yields 2,+,3,×,4,−,1: products build up
		// in term, and each + or − adds the finished term to sum with its sign, giving 2+12−1 =
		// 13.
		StringTokenizer tokens = new StringTokenizer(expr, OPERATORS, true);
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (token.equals("+") || token.equals("−")) {
				if (term != null) {
					sum = sum.add(negative ? term.negate() : term);
				}
				term = null;
				negative = token.equals("−");
			} else if (!token.equals("×")) {
				BigDecimal value = new BigDecimal(token);
				term = term == null ? value : term.multiply(value);
			}
		}
		// Adds the last term; a trailing operator leaves term null and adds nothing.
		if (term != null) {
			sum = sum.add(negative ? term.negate() : term);
		}
		sum = sum.setScale(MAX_DECIMAL, RoundingMode.HALF_UP);
		if (sum.signum() < 0 || sum.compareTo(new BigDecimal("1000000")) >= 0) {
			return mErrorString;
		}
		// toPlainString avoids exponent form, so 25.00 prints as "25" and 1.50 as "1.5".
		return sum.stripTrailingZeros().toPlainString();
	}

	/**
	 * 显示并切换确定键状态
	 */
	private void setText(String text) {
		mDisplay.setText(text);
		if (lastOperator(text) >= 0) {
			mCalculator.EqualExec();
		} else if (!text.equals(mErrorString) && new BigDecimal(text).signum() > 0) {
			mCalculator.EqualOk();
		} else {
			mCalculator.EqualOkFalse();
		}
	}
}
