/*
 * List adapter that shows History's entries in the order they were entered, reading the shared
 * entry list directly on every call.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrirel.boxpay.qpos.R;

/**
 * 计算历史列表：每行一条表达式和结果
 */
class HistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private History mHistory;

	HistoryAdapter(Context context, History history, Logic logic) {
		mInflater = LayoutInflater.from(context);
		mHistory = history;
	}

	@Override
	public int getCount() {
		return mHistory.mEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistory.mEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, which stay tied to one entry as long as entries are only appended.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when no recycled one is given; either way both text fields are
		// overwritten, so no old text survives.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_item, parent, false);
		}
		String[] entry = mHistory.mEntries.get(position);
		((TextView) convertView.findViewById(R.id.historyExpr)).setText(entry[0]);
		((TextView) convertView.findViewById(R.id.historyResult)).setText(entry[1]);
		return convertView;
	}
}
