/*
 * Turns a list of DayStatistic entries into rows that each show a formatted date, a day or month
 * label and the amount with a currency suffix. When the amount is positive, a row also gets an
 * animated bar sized against a maximum passed in at construction. The isYear flag only switches
 * the label text between month and day totals. Every getView call inflates a new row, so each bar
 * is added to a fresh layout.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.DayStatistic;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.views.custom.BarChart;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MonthStatisticAdapter extends BaseAdapter {

	private ArrayList<DayStatistic> mList = null;
	private LayoutInflater mInflater = null;
	/**
	 * Largest amount, used as the 100% reference for bar lengths; zero or less disables bars.
	 */
	private double mMax = 0;
	/**
	 * Two decimal places with at least one integer digit, e.g. 12.5 becomes 12.50 and 0.3 becomes
	 * 0.30.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	private boolean isYear = false;
	private Context mContext = null;
	public MonthStatisticAdapter(Context c, ArrayList<DayStatistic> l, double max, boolean isyear){
		this.mContext = c;
		this.mInflater = LayoutInflater.from(c);
		this.mList  = l;
		this.mMax = max;
		this.isYear = isyear;
		this.sRMB = ResourcesUtil.getString(this.mContext, R.string.rmb_yuan);
	}
	
	@Override
	public int getCount() {
		
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		convertView = this.mInflater.inflate(R.layout.day_statistic_item, null);
		
		ScreenAdaptationV.SubViewAdaption((RelativeLayout)convertView.findViewById(R.id.list_main));
		
		TextView mDate = (TextView) convertView.findViewById(R.id.date);
		TextView mCountTip = (TextView) convertView.findViewById(R.id.count_tip);
		TextView mCount = (TextView) convertView.findViewById(R.id.count);
		RelativeLayout mLayout = (RelativeLayout) convertView.findViewById(R.id.layout_bar);
		
	    if(this.isYear){
			mCountTip.setText(R.string.statistic_monthAmount);
		}else{
			mCountTip.setText(R.string.statistic_dayAmount);
		}
	    
		
		DayStatistic mStatistic = this.mList.get(position);
		// A null entry leaves the row with only its label set.
		if(mStatistic != null){
			String dateS = mStatistic.getmDate();
			Spannable WordtoSpan = StringUtil.getMonth(this.mContext,dateS, 38, 28);
			mDate.setText(WordtoSpan);
			
			int progress = 0;
			if(this.mMax > 0){
				double w = mStatistic.getmCount();
				// Scales to a percentage of the max: a count of 500 with a max of 2000 gives 25.
				w = 100 * w / this.mMax;
				
				 LogOut.E("w---------:"+w);
				
				// Shares between 0 and 10 are raised to 5 so small amounts still draw a visible
				// bar, e.g. 40 of 2000 gives 2 and is shown as 5.
				if(w < 10 && w > 0){
					progress = 5;
				}else{
					progress = (int) w;
				}
				
			}
			
			mCount.setText(df.format(mStatistic.getmCount()) + sRMB);
			
			// Zero or negative progress draws no bar; that includes every row when mMax is not
			// positive.
			if(progress > 0){
				BarChart mBar = new BarChart(this.mContext);
				mBar.setmWidth(ScreenAdaptationV.getloacHorizontalpx(556));
				mBar.setmHeight(ScreenAdaptationV.getloacVerticalpx(40));
				mBar.setmProgress(progress);
				// Index 0 puts the bar first among the layout's children, so it is drawn beneath
				// the others.
				mLayout.addView(mBar,0);
				mBar.Start();
			}
		}
		
		return convertView;
	}

	
	
	class HolderView{
		public TextView mDate, mCountTip, mCount;
		public RelativeLayout mLayout;
		public TextView mColumn;
	}
	
	private String sRMB = "";
}
