/*
 * Feeds a list of MessageCenter entries into list rows, building a fresh message_item view for
 * each position with title, time, message text, a status dot and an optional detail marker. Each
 * row's checkbox reports its position to the CheckInterface given at construction and writes the
 * new state into the entry's select flag, so the list and the callback stay in step. setShowCheck
 * decides whether the checkbox column appears. It only affects rows built after the call, so rows
 * already on screen keep their old layout until they are rebuilt.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.MessageCenter;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.more.CheckInterface;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Backing list shared with the caller: the constructor stores the reference without copying
	 * it, and getView reads entries by position, so changes to it appear when rows are rebuilt.
	 */
	private ArrayList<MessageCenter> list = null;
	private LayoutInflater mInflater = null;
	/**
	 * Whether rows show the checkbox column; false until setShowCheck is called.
	 */
	private boolean showCheck = false;
	private CheckInterface mInterface = null;

	
	public MessageAdapter(Context c, ArrayList<MessageCenter> l, CheckInterface i){
		this.mContext = c;
		this.mInflater = LayoutInflater.from(c);
		this.list = l;
		this.mInterface = i;
	}
	
	@Override
	public int getCount() {
		
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every call inflates a new row and does not use convertView, so nothing carries over
		// between rows and the holder below is never stored as a tag.
		convertView = this.mInflater.inflate(R.layout.message_item, null);
		
		ScreenAdaptationS.SubViewAdaption((RelativeLayout)convertView.findViewById(R.id.list_main));
		
		HolderView holderView = new HolderView();
		
		holderView.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
		holderView.mLCheck = (LinearLayout) convertView.findViewById(R.id.l_check);
		holderView.mCheck = (CheckBox) convertView.findViewById(R.id.check);
		holderView.mTitle = (TextView) convertView.findViewById(R.id.title);
		holderView.mDate = (TextView) convertView.findViewById(R.id.date);
		holderView.mMsg = (TextView) convertView.findViewById(R.id.msg);
		holderView.mDetail = (TextView) convertView.findViewById(R.id.detail);
		holderView.mStatus = (TextView) convertView.findViewById(R.id.status);

		// The stored selection is applied before the listener is attached, so setting it here does
		// not fire the callback.
		holderView.mCheck.setChecked(this.list.get(position).isSelect());
		holderView.mCheck.setOnCheckedChangeListener(new mCheckListener(position));
		
		MessageCenter mMessage = this.list.get(position);
		// A true status gives the black dot, false the red one.
		if(mMessage.isStatus()){
			holderView.mStatus.setBackgroundResource(R.drawable.circle30x30_black);
		}else{
			holderView.mStatus.setBackgroundResource(R.drawable.circle30x30_red);
		}
		
		holderView.mTitle.setText(mMessage.getTitle());
		holderView.mDate.setText(mMessage.getTime());
		holderView.mMsg.setText(mMessage.getMsg());
		
		// The detail marker appears only for entries whose isUrl is true; GONE also removes the
		// space it would take.
		if(mMessage.isUrl()){
			holderView.mDetail.setVisibility(View.VISIBLE);
		}else{
			holderView.mDetail.setVisibility(View.GONE);
		}
		
		// Title and date share this params object: full width and a height of 40 as scaled by
		// ScreenAdaptationS.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, ScreenAdaptationS.getloacVerticalpx(40));
		RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Both branches set the same margins, 10 for title and date and 25 for the message; only
		// the check column's visibility depends on showCheck.
		if(this.showCheck){
			mParams.leftMargin = ScreenAdaptationS.getloacHorizontalpx(10);
			mParams2.leftMargin = ScreenAdaptationS.getloacHorizontalpx(25);
			holderView.mLCheck.setVisibility(View.VISIBLE);
		}else{
			mParams.leftMargin = ScreenAdaptationS.getloacHorizontalpx(10);
			mParams2.leftMargin = ScreenAdaptationS.getloacHorizontalpx(25);
			holderView.mLCheck.setVisibility(View.GONE);
		}
		
		holderView.mTitle.setLayoutParams(mParams);
		holderView.mMsg.setLayoutParams(mParams2);
		holderView.mDate.setLayoutParams(mParams);
		
		return convertView;
	}
	
	class HolderView{
		public LinearLayout mLayout, mLCheck;
		public TextView mTitle, mDate, mMsg, mDetail, mStatus;
		public CheckBox mCheck;
	}
	
	class mCheckListener implements CompoundButton.OnCheckedChangeListener{

		private int pos = 0;
		
		public mCheckListener(int p){
			this.pos  = p;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// The callback is told first and the entry's select flag is updated after, so the
			// callback sees the entry before the change.
			mInterface.setChecked(pos, isChecked);
			MessageCenter mMessage = list.get(pos);
			mMessage.setSelect(isChecked);
		}
		
	}
	
	public void setShowCheck(boolean f){
		this.showCheck = f;
	}
}
