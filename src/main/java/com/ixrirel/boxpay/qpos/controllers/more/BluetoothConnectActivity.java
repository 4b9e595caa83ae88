/*
 * Lists nearby Bluetooth devices found by discovery and hands the one the user taps to
 * BluetoothActivity. InitData loads the merchant's stored device record, registers mReceiver,
 * builds the list adapter over lDevice and starts a scan. The receiver then fills lDevice from
 * discovery broadcasts, empties it whenever a new discovery starts and toggles the search
 * indicator. Tapping a bonded or unbonded entry asks the device to bond, stops scanning, starts
 * BluetoothActivity with the device address and finishes this screen. onDestroy unregisters the
 * receiver that InitData registered.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.BluetoothUtil;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BlueDevice;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.adapter.MyBluetoothAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BluetoothConnectActivity extends ActivityKFB{
	
	private BluetoothConnectActivity mThis = this;
	private MyApplication mApp;
	private TextView  tTitle;
	private ListView lView;
	private Button bAgain;
	private Button bAuto;
	
	private Button bBack;
	private RelativeLayout lySearch;
	private MyBluetoothAdapter mAdapter;
	private BluetoothUtil mBluetoothUtil;

	/**
	 * Backing list shared by the adapter and the receiver; each entry wraps one discovered device,
	 * kept unique by address.
	 */
	private ArrayList<BlueDevice> lDevice = new ArrayList<BlueDevice>();
	
	private boolean isParing = false;
	
	private MerchantEngine mMerchantEngine;
	private String mUserId = null;
	private boolean isBluetooth = false;
	private String mAddress = null;
	private BluetoothSql mBlueDevice;
	
	/**
	 * Device chosen from the list; goSwiper reads its address, so it must be set before that call.
	 */
	private BluetoothDevice mParingDevice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_connect_main, R.id.layout_main);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		InitView();
		InitData();
	}
	
	
	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.WifiConnect_title);										
		bAgain = (Button) findViewById(R.id.btn_again);
		bAuto = (Button) findViewById(R.id.btn_auto);
		bBack = (Button) findViewById(R.id.back);
		lySearch = (RelativeLayout) findViewById(R.id.l_search);
		lView = (ListView) findViewById(R.id.list);
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final BluetoothDevice device = lDevice.get(position).getmDevice();

				
				// createBond is found by reflection and called for a device in BOND_NONE or
				// BOND_BONDED; the device is then stored and goSwiper leaves the screen. A device
				// in any other bond state, such as bonding, is left alone and only the list is
				// refreshed. An exception from the reflective call is printed and the screen stays
				// open.
				if (device.getBondState() == BluetoothDevice.BOND_NONE) {
					try {
						Method createBond = BluetoothDevice.class
								.getMethod("createBond");
						Boolean bondValue = (Boolean) createBond.invoke(device);

						LogOut.E("bondValue.booleanValue():"
								+ bondValue.booleanValue());
						mParingDevice = device;
						isParing = true;	
						goSwiper();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					try {
						Method createBond = BluetoothDevice.class
								.getMethod("createBond");
						Boolean bondValue = (Boolean) createBond.invoke(device);
						LogOut.E("bondValue.booleanValue():"
								+ bondValue.booleanValue());
						
						mParingDevice = device;
						isParing = true;
						goSwiper();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mAdapter.notifyDataSetChanged();
				
				
			}
		});
		bAgain.setOnClickListener(mOnclickListener);
		bAuto.setOnClickListener(mOnclickListener);
		bBack.setOnClickListener(mOnclickListener);
	}
	
	View.OnClickListener mOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Back closes the screen and the again button restarts discovery; any other id is
			// ignored.
			int id = v.getId();
			switch(id)
			{
			case R.id.back:
				GoBack();
				break;
			case R.id.btn_again:
				StartScan();
				break;
			}
		}
	};
	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();

		if(StaticData.mMerchantInfo!=null)
		{
			mUserId = StaticData.mMerchantInfo.getMerId();
		}
		// Loads the stored device first; Register comes before StartScan so that the
		// discovery-start broadcast, which empties the list, is received.
		getSwiper();
		
		Register();
		mBluetoothUtil = new BluetoothUtil();
		mAdapter = new MyBluetoothAdapter(mThis, lDevice);
		lView.setAdapter(mAdapter);
		StartScan();
	}
	/**
	 * Reads the merchant's saved device by mUserId, which stays null when no merchant info is
	 * loaded. Only a record whose status is the string "1" sets isBluetooth and copies its address
	 * into mAddress; a missing record or any other status leaves isBluetooth false.
	 */
	private void getSwiper()
	{
		mBlueDevice = mMerchantEngine.GetBlueDecice(mThis,mUserId);
		
		
		if(mBlueDevice==null)
		{
			isBluetooth=false;
		}else{
			if(StringUtil.isEqual("1", mBlueDevice.getStatus()))
			{	
				isBluetooth=true;
				mAddress = mBlueDevice.getAddress();
			}
			else
			{
				
				isBluetooth=false;
			}
		}
	}
	
	/**
	 * Writes status "0" back to the stored record through MerchantEngine; mBlueDevice must be
	 * non-null, and getSwiper leaves it null when nothing is stored.
	 */
	private void CanclePair() {

		mBlueDevice.setStatus("0");
		mMerchantEngine.UpdateBluetooth(mThis, mBlueDevice);
	}
	private void Register() {
		// Register for broadcasts when a device is discovered
				IntentFilter filter = new IntentFilter(
						BluetoothDevice.ACTION_FOUND);
				filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
				filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		registerReceiver(mReceiver, filter);

	}
	
	private void UpdateList() {
		
		// The Thread object is used only as a Runnable for the UI thread and is never started.
		mThis.runOnUiThread(new Thread() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * If the adapter is off, enabling is requested with request code 2011 and discovery is still
	 * attempted. The receiver calls this method again on STATE_ON, so discovery also begins after
	 * a late enable. A scan already in progress is not restarted.
	 */
	private void StartScan() {
		if (!mBluetoothUtil.isEnable())
			mBluetoothUtil.setEnable(mThis, true, 2011);

		if (!mBluetoothUtil.isDiscovering())
			mBluetoothUtil.StartScan();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 处理手机返回键，手机返回键的keycode是4
		boolean flag = false; // 执行完，因该返回true
		// The back key takes the same path as the back button and is consumed; other keys go to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Discovery is stopped before leaving; the chosen address goes under the extra "Address" and
	 * this screen finishes.
	 */
	private void goSwiper()
	{
		mBluetoothUtil.StopScan();
		Intent mIntent = new Intent();
		mIntent.setClass(mThis, BluetoothActivity.class);
		mIntent.putExtra("Address", mParingDevice.getAddress());
		
		mThis.startActivity(mIntent);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		
	}
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogOut.E("action:"+action);
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent

				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				boolean isExist = false;
				// Checks every listed entry by address, with no break on a match. The device is
				// added only when no entry shares its address, so a second broadcast for the same
				// address leaves the list size unchanged.
				for (BlueDevice temp:lDevice) {
					
					LogOut.E("found:"+device.getAddress());
					if (device.getAddress().equals(temp.getmDevice().getAddress())) {
						isExist = true;
						
					}
				}
				
				if (!isExist) {									
					BlueDevice mDevice=new BlueDevice();
					mDevice.setSelect(false);
					mDevice.setmDevice(device);
					lDevice.add(mDevice);	 				
				}
				UpdateList();

			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// Discovery can only run once the adapter reports it is on
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
						BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
					StartScan();
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				// Bond state changes are not handled here

			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {// 表示扫描已经开始
				lySearch.setVisibility(View.VISIBLE);
				// Because the list is emptied here, each scan shows only the devices found since
				// it started.
				lDevice.clear();
				mAdapter.notifyDataSetChanged();
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {

				lySearch.setVisibility(View.GONE);
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mThis.unregisterReceiver(mReceiver);
	}
	private void GoBack()
	{
		mThis.setResult(RESULT_OK); 
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
