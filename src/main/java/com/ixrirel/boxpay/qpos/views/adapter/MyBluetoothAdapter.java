/*
 * Shows each BlueDevice as a row with the device name and a pairing text chosen from the current
 * bond state of its BluetoothDevice. The three texts are loaded once in the constructor and reused
 * for every row. getView inflates a fresh bluetooth_item view on each call.
 */
package com.ixrirel.boxpay.qpos.views.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BlueDevice;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.qpos.R;

import java.util.ArrayList;

public class MyBluetoothAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Held by reference; bond states are read from the devices each time a row is built, so
	 * rebuilding rows shows pairing progress.
	 */
	private ArrayList<BlueDevice> mList = null;
	private LayoutInflater mInflater = null;
	
	public MyBluetoothAdapter(Context c, ArrayList<BlueDevice> l){
		this.mContext = c;
		this.mInflater = LayoutInflater.from(c);
		this.mList = l;
		this.sPair = ResourcesUtil.getString(this.mContext, R.string.bluetooth_pair);
		this.sPairing = ResourcesUtil.getString(this.mContext, R.string.bluetooth_pairing);
		this.sCanclePair = ResourcesUtil.getString(this.mContext, R.string.bluetooth_cancle);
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
		
		convertView = this.mInflater.inflate(R.layout.bluetooth_item, null);
		
		ScreenAdaptationV.SubViewAdaption((RelativeLayout)convertView.findViewById(R.id.list_main));
		
		HoldViewChild holderView = new HoldViewChild();
		
		holderView.mName = (TextView) convertView.findViewById(R.id.name);
		holderView.mPair = (TextView) convertView.findViewById(R.id.pair);
		
		BluetoothDevice mBluetooth = this.mList.get(position).getmDevice();
		String mName = mBluetooth.getName();
		// Defaults to the pair text, which also covers any bond state not matched below.
		String mStatus = this.sPair;
		// Not bonded shows sPair, bonding shows sPairing, and bonded shows sCanclePair.
		if(mBluetooth.getBondState() == BluetoothDevice.BOND_NONE){
			mStatus = this.sPair;
		}else if(mBluetooth.getBondState() == BluetoothDevice.BOND_BONDING){
			mStatus = this.sPairing;
		}else if(mBluetooth.getBondState() == BluetoothDevice.BOND_BONDED){
			mStatus = this.sCanclePair;
		}
		
		holderView.mName.setText(mName);
		holderView.mPair.setText(mStatus);
		
		return convertView;
	}

	
	
	class HoldViewChild{
		public TextView mName = null;
		public TextView mPair = null;
	}
	
	/**
	 * Resolved from the context in the constructor and reused for every row.
	 */
	private String sPair, sPairing, sCanclePair;
}
