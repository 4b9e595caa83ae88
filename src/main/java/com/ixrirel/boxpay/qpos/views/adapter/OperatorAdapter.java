/*
 * Lists Operator entries as rows with name, number and an authorization toggle, treating the last
 * position as an add row built from a separate layout. It uses two CheckInterface callbacks.
 * Toggles report their position and new state to the first. A tap on any row, the add row
 * included, reports its position with true to the second. Row backgrounds are picked by position
 * so the list draws as one table with distinct top, middle and bottom pieces.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.Operator;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.more.CheckInterface;

import java.util.ArrayList;

public class OperatorAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Replaced by the constructor's list; getCount includes the final entry, which is rendered as
	 * the add row.
	 */
	private ArrayList<Operator> lOperator = new ArrayList<Operator>();
	private LayoutInflater mInflater = null;
	private CheckInterface mInterface = null;
	private CheckInterface mItemInterface = null;
	
	public OperatorAdapter(Context c, ArrayList<Operator> l, CheckInterface i, CheckInterface ii){
		
		this.mContext = c;
		this.mInflater = LayoutInflater.from(c);
		this.lOperator = l;
		this.mInterface = i;
		this.mItemInterface = ii;
	}
	
	@Override
	public int getCount() {
		return this.lOperator.size();
	}

	@Override
	public Object getItem(int position) {
		
		return this.lOperator.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int c = this.lOperator.size();
		RelativeLayout mMain;
		
		// The last position never reads its Operator; it only shows the add layout.
		if(position == c - 1){
			convertView = this.mInflater.inflate(R.layout.operator_item_add, null);
			mMain = (RelativeLayout) convertView.findViewById(R.id.list_main);
			ScreenAdaptationS.SubViewAdaption(mMain);
		}else{
			convertView = this.mInflater.inflate(R.layout.operator_item, null);
			mMain = (RelativeLayout) convertView.findViewById(R.id.list_main);
			ScreenAdaptationS.SubViewAdaption(mMain);
			
			TextView tName = (TextView) convertView.findViewById(R.id.name);
			TextView tNo = (TextView) convertView.findViewById(R.id.no);
			ToggleButton tAuth = (ToggleButton) convertView.findViewById(R.id.auth);
			
			Operator mOperator = this.lOperator.get(position);
			tName.setText(mOperator.getName());
			tNo.setText(mOperator.getNo());
			// A flag equal to "1" turns the toggle on; any other value shows it off.
			if(StringUtil.isEqual("1", mOperator.getFlag())){
				tAuth.setChecked(true);
			}else{
				tAuth.setChecked(false);
			}
			
			// Attached after setChecked, so restoring the saved state does not fire the callback.
			tAuth.setOnCheckedChangeListener(new CheckListener(position));
		}
		
		mMain.setOnClickListener(new ClickListener(position));
		
		// With 3 rows, positions 0, 1 and 2 get pieces _1, _2 and _3. With a single row, position
		// 0 is also the last one and gets _3, because c != 1 rules out the top piece.
		if(position == 0 && c != 1){
			mMain.setBackgroundResource(R.drawable.table720x125_1);
		}else if(position == c - 1){
			mMain.setBackgroundResource(R.drawable.table720x125_3);
		}else{
			mMain.setBackgroundResource(R.drawable.table720x125_2);
		}
		
		return convertView;
	}

	class CheckListener implements CompoundButton.OnCheckedChangeListener{

		private int pos = 0;
		
		public CheckListener(int p){
			this.pos = p;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
				
			mInterface.setChecked(this.pos, isChecked);
		}
		
	}
	
	class ClickListener implements View.OnClickListener{

		private int pos = 0;
		
		public ClickListener(int p){
			this.pos = p;
		}
		@Override
		public void onClick(View v) {
			
			// Always reports true; for row taps the boolean carries no state.
			mItemInterface.setChecked(this.pos, true);
		}
		
	}
}
