/*
 * Keeps calculated expression/result pairs in order, plus a browse cursor that runs from 0 to the
 * entry count, where the count stands for the live input; enter also notifies the list adapter so
 * the history list refreshes.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算历史：算过的表达式和结果，可上下翻看
 */
class History {
	/** 每条为 {表达式, 结果} */
	final List<String[]> mEntries = new ArrayList<String[]>();
	/** 翻看位置，等于条数时表示当前输入 */
	private int mPos = 0;
	private BaseAdapter mObserver;

	void setObserver(BaseAdapter observer) {
		mObserver = observer;
	}

	void enter(String expr, String result) {
		mEntries.add(new String[] { expr, result });
		mPos = mEntries.size();
		if (mObserver != null) {
			mObserver.notifyDataSetChanged();
		}
	}

	/**
	 * With two entries the cursor starts at 2; two calls reach 0 and a third returns false.
	 */
	boolean moveToPrevious() {
		if (mPos == 0) {
			return false;
		}
		mPos--;
		return true;
	}

	boolean moveToNext() {
		if (mPos == mEntries.size()) {
			return false;
		}
		mPos++;
		return true;
	}

	/**
	 * @return 翻到的表达式，回到当前输入时为null
	 */
	String getExpr() {
		return mPos < mEntries.size() ? mEntries.get(mPos)[0] : null;
	}
}
