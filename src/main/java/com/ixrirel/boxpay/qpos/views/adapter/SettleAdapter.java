/*
 * Binds a flat list of SettleRecord rows, each showing a day and an amount. getView reuses
 * recycled rows through a holder in the view tag, alternates two backgrounds by position, rewrites
 * the yyyyMMdd date with localized year, month and day labels, and formats non-zero amounts to two
 * decimals between the unit prefix and suffix.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.SettleRecord;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SettleAdapter extends BaseAdapter {
	private ArrayList<SettleRecord> mList = null;					// 对象集合
	private LayoutInflater mInflater = null;						// 布局装载器对象
	
	private Context mContext;
	
	/**
	 * Pattern #0.00 keeps at least one integer digit and exactly two decimals, so 5 becomes 5.00
	 * and 0.456 becomes 0.46.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	
	private boolean isDay = true;
	
	String sDay;
	String sMonth;
	String sYear;
	
	String sRMB_f;
	String sRMB_s;
	
	/**
	 * The list is kept by reference, so the caller must notify the adapter after changing it.
	 */
	public SettleAdapter(Context context,ArrayList<SettleRecord> list) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		
		sDay = ResourcesUtil.getString(mContext, R.string.transaction_day);
		sMonth = ResourcesUtil.getString(mContext, R.string.transaction_month);
		sYear = ResourcesUtil.getString(mContext, R.string.transaction_year);
		
		sRMB_f = ResourcesUtil.getString(mContext, StaticData.resUnitNameP);
		sRMB_s = ResourcesUtil.getString(mContext, StaticData.resUnitNameN);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;

		// View lookups and scaling happen only on first inflation; reused rows fetch the holder
		// from the tag.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.settle_item, null);
			RelativeLayout rela = (RelativeLayout) convertView.findViewById(R.id.task_listview_linearlayout);
			ScreenAdaptationS.SubViewAdaption(rela);
			
			holderView = new HolderView();

			holderView.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
			holderView.mDate = (TextView) convertView.findViewById(R.id.date);
			holderView.mNum = (TextView)convertView.findViewById(R.id.num);

			convertView.setTag(holderView);
		} else
			holderView = (HolderView) convertView.getTag();
		
		// Both branches set a background because a recycled row may come from the other parity:
		// odd positions get while720x99, even ones gray720x99.
		if (position % 2 == 1) {
			Drawable bg = mContext.getResources().getDrawable(R.drawable.while720x99);
			holderView.mLayout.setBackgroundDrawable(bg);
		} else {
			Drawable bg = mContext.getResources().getDrawable(R.drawable.gray720x99);
			holderView.mLayout.setBackgroundDrawable(bg);
		}
		
		SettleRecord mRecord = mList.get(position);
		// For example 20240315 is read as yyyyMMdd and written as 2024, year label, 03, month
		// label, 15, day label.
		String date = DateUtil.StringToFormat(mRecord.getmDate(), "yyyyMMdd", "yyyy"+sYear+"MM"+sMonth+"dd"+sDay);
		holderView.mDate.setText(date);
		
		String numStr = mRecord.getmAmount();
		// Empty amounts and amounts that parse to zero both show plain 0.00 without units; any
		// other value must be numeric text or Double.valueOf throws, and 12.5 shows as prefix,
		// 12.50, suffix.
		if(StringUtil.isNull(numStr)) {
			holderView.mNum.setText("0.00");
		}else {
			double use = Double.valueOf(numStr);
			if(use == 0) {
				holderView.mNum.setText("0.00");
			}else {
				holderView.mNum.setText(sRMB_f+df.format(use)+sRMB_s);
			}
		}

		return convertView;
	}
	
	public void setDay(boolean isDay) {
		this.isDay = isDay;
	}

	class HolderView {
		public LinearLayout mLayout;
		public TextView mDate;
		public TextView mNum;
	}

}
