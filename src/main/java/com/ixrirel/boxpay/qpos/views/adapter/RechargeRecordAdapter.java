/*
 * Feeds an expandable list of mobile recharge records, where each group is one MobileRechargeTotal
 * holding a month string and its list of MobileRecharge entries. Group rows show the month
 * rewritten with the localized year and month labels. Child rows show date, time, phone, an amount
 * between unit prefix and suffix, and a status text with a line drawable picked from the record's
 * status code. Both row kinds reuse recycled views through a holder stored in the view's tag, and
 * every label string is loaded once in the constructor.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRecharge;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRechargeTotal;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.transaction.TransactionEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import java.util.ArrayList;

public class RechargeRecordAdapter extends BaseExpandableListAdapter {
	/**
	 * Backs every count, getter and row; the constructor replaces this empty list with the
	 * caller's list itself, so caller changes show up once the list view is notified.
	 */
	private ArrayList<MobileRechargeTotal> mArray = new ArrayList<MobileRechargeTotal>();
	private LayoutInflater mInflater = null;
	
	private Context mContext;
	String mCounts;
	
	String sToday;
	String sDay;
	String sMonth;
	String sYear;
	
	String sRevoked;
	
	String sRMB_f;
	String sRMB_s;
	int numColor = Color.parseColor("#FFA500");
	
	String sSuccess;
	String sSuccesss;
	String sRevored;
	String sFalse;
	String sWait ;
	String sWaits ;
	String sWaitss ;
	
	/**
	 * Resolves label and unit strings up front so row binding only concatenates cached text
	 * instead of reading resources on every scroll.
	 */
	public RechargeRecordAdapter(Context context, ArrayList<MobileRechargeTotal> mContentArray) {
		this.mContext = context;
		mArray = mContentArray;
		mInflater = LayoutInflater.from(context);
		mCounts = ResourcesUtil.getString(context, R.string.transaction_count);
		
		sToday = ResourcesUtil.getString(context, R.string.transaction_today);
		sDay = ResourcesUtil.getString(context, R.string.transaction_day);
		sMonth = ResourcesUtil.getString(context, R.string.transaction_months);
		sYear = ResourcesUtil.getString(context, R.string.transaction_year);
		sRevoked = ResourcesUtil.getString(context, R.string.transaction_revoke);
		
//		$ 元
		sRMB_f = ResourcesUtil.getString(context, StaticData.resUnitNameP);
		sRMB_s = ResourcesUtil.getString(context, StaticData.resUnitNameN);
		
		sSuccess = ResourcesUtil.getString(context, R.string.recharge_record_success);
		sSuccesss = ResourcesUtil.getString(context, R.string.recharge_record_successs);
		sRevored = ResourcesUtil.getString(context, R.string.recharge_record_revored);
		sFalse = ResourcesUtil.getString(context, R.string.recharge_record_false);
		sWait = ResourcesUtil.getString(context, R.string.recharge_record_wait);
		sWaits = ResourcesUtil.getString(context, R.string.recharge_record_waits);
		sWaitss= ResourcesUtil.getString(context, R.string.recharge_record_waitss);
				
	}
	
	@Override
	public int getGroupCount() { 
		return mArray.size(); 
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes the group at this position and its record list are non-null; an empty list gives
		// a group with no children.
		return mArray.get(groupPosition).getmRechargeTotal().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArray.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mArray.get(groupPosition).getmRechargeTotal().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only inside their group, which fits hasStableIds returning false.
		return childPosition;
	}

	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HoldView holderView = null;
		// Only a fresh inflation looks up views and applies screen adaptation; a recycled row
		// already carries its holder in the tag.
		if(null == convertView) {
			convertView = mInflater.inflate(R.layout.recharge_check_group_item, null);
			LinearLayout rela = (LinearLayout) convertView.findViewById(R.id.list_main);
			ScreenAdaptationV.SubViewAdaption(rela);
			
			holderView = new HoldView();
			holderView.mDate = (TextView)convertView.findViewById(R.id.date);
			
			convertView.setTag(holderView);
		} else {
			holderView = (HoldView)convertView.getTag();
		}
		
		MobileRechargeTotal mOrderTotal = mArray.get(groupPosition);
		if(null != mOrderTotal) {
			String date = mOrderTotal.getmMonth();
			// The month is read as yyyyMM and rewritten with the pattern y, sYear, M, sMonth, so
			// 202403 would give 2024 and 3, each followed by its label.
			String formatDate = DateUtil.StringToFormat(date, "yyyyMM", "y"+sYear+"M"+sMonth);
			holderView.mDate.setText(formatDate);
		}
		
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		HoldViewChild holderView = null;
		if(null == convertView) {
			convertView = mInflater.inflate(R.layout.recharge_check_child_item, null);
			LinearLayout rela = (LinearLayout) convertView.findViewById(R.id.list_main);
			ScreenAdaptationV.SubViewAdaption(rela);
			
			holderView = new HoldViewChild();
			holderView.mDate = (TextView)convertView.findViewById(R.id.date);
			holderView.mPhone = (TextView)convertView.findViewById(R.id.phone);
			holderView.mAmount = (TextView)convertView.findViewById(R.id.amount);
			holderView.mLine = (TextView)convertView.findViewById(R.id.line);
			holderView.mState = (TextView)convertView.findViewById(R.id.tv_state);
			holderView.nDate = (TextView)convertView.findViewById(R.id.tv_date);
			
			convertView.setTag(holderView);
		} else {
			holderView = (HoldViewChild)convertView.getTag();
		}
		
		// Every branch below overwrites what a recycled row showed for an earlier record.
		MobileRecharge mInfo = mArray.get(groupPosition).getmRechargeTotal().get(childPosition);
		if(null != mInfo) {
			String date = mInfo.getDate();
			// One yyyyMMddHHmmss timestamp feeds two fields: 20240315093000 gives 03/15 here and
			// 09:30 below, each passed to TransactionEngine.OrderDate with the screen-scaled size
			// for font 30.
			String formatDate = DateUtil.StringToFormat(date, "yyyyMMddHHmmss", "MM/dd");
			holderView.mDate.setText(TransactionEngine.OrderDate(formatDate, ScreenAdaptationV.getSizeFont(30)));
			
			String formatDates = DateUtil.StringToFormat(date, "yyyyMMddHHmmss", "HH:mm");
			holderView.nDate.setText(TransactionEngine.OrderDate(formatDates, ScreenAdaptationV.getSizeFont(30)));
			
			// The amount is shown as the record stores it, with no decimal formatting, e.g.
			// prefix, 50, suffix.
			StringBuffer sf = new StringBuffer();
			sf.append(sRMB_f);
			sf.append(mInfo.getAmount());
			sf.append(sRMB_s);
			holderView.mPhone.setText(mInfo.getPhone());
			holderView.mAmount.setText(sf.toString());
			
			// Only 0004 gets the success line; 0006, 0001, 0002, 0003 and 0007 share the wait line
			// but each picks its own text, and any other status falls through to the false line
			// with sFalse. Each branch sets both the background and the text, so a reused row
			// never keeps an earlier state.
			if(StringUtil.isEqualCase("0004", mInfo.getStatus())){
				holderView.mLine.setBackgroundResource(R.drawable.line_success_29x137);
				holderView.mState.setText(sSuccess);
			}else if(StringUtil.isEqualCase("0006", mInfo.getStatus())){
				holderView.mLine.setBackgroundResource(R.drawable.line_wait_29x137);
				holderView.mState.setText(sSuccesss);
			}else if(StringUtil.isEqualCase("0001", mInfo.getStatus())){
				holderView.mLine.setBackgroundResource(R.drawable.line_wait_29x137);
				holderView.mState.setText(sWait);
			}else if(StringUtil.isEqualCase("0002", mInfo.getStatus())){
				holderView.mLine.setBackgroundResource(R.drawable.line_wait_29x137);
				holderView.mState.setText(sWaits);
			}else if(StringUtil.isEqualCase("0003", mInfo.getStatus())) {
				holderView.mLine.setBackgroundResource(R.drawable.line_wait_29x137);
				holderView.mState.setText(sWaitss);
			}else if(StringUtil.isEqualCase("0007", mInfo.getStatus())){
				holderView.mLine.setBackgroundResource(R.drawable.line_wait_29x137);
				holderView.mState.setText(sRevored);
			}else{
				holderView.mLine.setBackgroundResource(R.drawable.line_false_29x137);
				holderView.mState.setText(sFalse);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Cached in a group row's tag so getGroupView rebinds the date without searching the view
	 * tree.
	 */
	class HoldView {
        public TextView mDate = null;
    }
	
	/**
	 * Cached in a child row's tag; getChildView fills the text views on inflation and reads them
	 * back on reuse.
	 */
	class HoldViewChild {
		public RelativeLayout mLayout = null;
		
        public TextView mAmount = null;
		public TextView mLine = null;
        public TextView mDate = null;
        public TextView nDate = null;
        public TextView mPhone = null;
        public TextView mState = null;
	}

}
