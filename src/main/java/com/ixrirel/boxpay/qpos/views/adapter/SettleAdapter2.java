/*
 * Binds a flat list of SettleRecord rows where each date is a month. Rows are recycled through a
 * holder in the view tag, backgrounds alternate by position, the yyyyMM date gets the localized
 * year and month labels, and non-zero amounts are formatted to two decimals between the unit
 * prefix and suffix.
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

public class SettleAdapter2 extends BaseAdapter {
	private ArrayList<SettleRecord> mList = null;					// 对象集合
	private LayoutInflater mInflater = null;						// 布局装载器对象
	private Context mContext;
	
	/**
	 * Keeps at least one integer digit and exactly two decimals, e.g. 7 becomes 7.00 and 3.456
	 * becomes 3.46.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	
	private boolean isDay = true;
	String sMonth;
	String sYear;
	
	String sRMB_f;
	String sRMB_s;
	
	/**
	 * Labels and unit strings are read once here; the list is held by reference, so callers must
	 * notify after changing it.
	 */
	public SettleAdapter2(Context context,ArrayList<SettleRecord> list) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		
		sMonth = ResourcesUtil.getString(mContext, R.string.transaction_months);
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

		// Lookups and screen scaling run only for a freshly inflated row; a reused row brings its
		// holder in the tag.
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
		
		// Each branch sets a background since a recycled row may carry the other one: odd
		// positions get while720x99, even ones gray720x99.
		if (position % 2 == 1) {
			Drawable bg = mContext.getResources().getDrawable(R.drawable.while720x99);
			holderView.mLayout.setBackgroundDrawable(bg);
		} else {
			Drawable bg = mContext.getResources().getDrawable(R.drawable.gray720x99);
			holderView.mLayout.setBackgroundDrawable(bg);
		}
		
		SettleRecord mRecord = mList.get(position);
		// A month such as 202403 is read as yyyyMM and written as 2024, year label, 03, month
		// label.
		String date = DateUtil.StringToFormat(mRecord.getmDate(), "yyyyMM", "yyyy"+sYear+"MM"+sMonth);
		holderView.mDate.setText(date);
		
		String numStr = mRecord.getmAmount();
		// Empty amounts and zero amounts show plain 0.00 without units; other values must be
		// numeric text for Double.valueOf, and 12.5 shows as prefix, 12.50, suffix.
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

	/**
	 * Views of one row, kept in its tag so getView rebinds them without repeated lookups.
	 */
	class HolderView {
		public LinearLayout mLayout;
		public TextView mDate;
		public TextView mNum;
	}

}
