/*
 * Base activity for the app's screens. Each instance builds its own transport and communication
 * objects, and request outcomes posted to kfbHandler are delivered through setReslut. Setting the
 * layout applies a screen adaptation, and the activity restarts the app from InitActivity when
 * MyApplication reports lost state. Subclasses call a setContentView overload, then CheckMemory,
 * and build their views only when it returns false. The back key needs two presses within two
 * seconds to close the whole app, and onDestroy undoes the adaptation and removes the activity
 * from the application's list.
 */
package com.ixrirel.boxpay.qpos.controllers.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.communication.IManagerCommunicate;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.communication.ManagerCommunicateService;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationH;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransactionReslut;
import com.ixrirel.boxpay.model.engine.busi.transceiver.UnpackData;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.login.InitActivity;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityKFB extends Activity implements TransactionReslut{

	private ActivityKFB mThis = this;
	private MyApplication mApp;
	private boolean isrestart = true;
	/**
	 * Field initialisers run when the activity object is constructed, before onCreate, so
	 * StaticData.URL is read at that moment.
	 */
	private TransMethods mTransMethods = new TransMethods(StaticData.URL);
	public UnpackData mUnpackData = UnpackData.getInstance_2();
	public IManagerCommunicate mCommunicate = ManagerCommunicateService.getInstance(mTransMethods,mUnpackData);
	private int kfbLayoutResID;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = MyApplication.getInstance();
	}
	
	
	/**
	 * Messages carry the request name under the "METHOD" key; what 1 fetches the stored service
	 * data for that name, what 2 passes null, and any other what value is ignored.
	 */
	public Handler kfbHandler = new Handler() {
		public void handleMessage(Message msg) {
			IServiceData mServiceData = null;
			String mMethod = msg.getData().getString("METHOD");
			switch(msg.what){
				// Request succeeded
				case 1:
					mServiceData = mCommunicate.getServiceData(mMethod);
					mThis.setReslut(mMethod, mServiceData);
					break;
				// Request failed
				case 2:
					mThis.setReslut(mMethod, mServiceData);
					break;
			}
		};
	};
	@Override
	public IServiceData setReslut(String method, IServiceData obj) {
		return null;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// isrestart lets a subclass opt out of this check through setIsrestart; calling
		// isMemoryClear also resets MyApplication's background timer.
		if(isrestart){
			if(mApp.isMemoryClear()){
				Restart();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A zero id means neither setContentView overload with a layout id ran, so there is no
		// adaptation to undo.
		if(kfbLayoutResID!=0){
			ScreenAdaptationV.ScreenDestory(this, kfbLayoutResID);
		}
		// Only the newest registered entry with this class name is removed, so other instances of
		// the same screen stay listed.
		mApp.finishActivity(mThis.getClass().getName());
		mApp = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			b=true;
			exitBy2Click();
			break;
		default:b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}
	private boolean isExit=false;
	private void exitBy2Click() {
		// The first press sets isExit and shows a toast, and a timer clears the flag after 2000
		// ms; a second press inside that window reaches onTerminate, which finishes every
		// registered activity and exits the process.
		if (isExit==false) {
			isExit = true;
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, (R.string.toast_53)));	
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					tExit.cancel();
					isExit=false;
				}
			}, 2000);
		} else {
			mApp.onTerminate();
		}
	}
	
	protected boolean CheckMemory(){
		boolean b = false;
		// A true result means Restart has already finished this activity, so the caller must not
		// continue its setup.
		if(mApp.isMemoryClear()){
			Restart();
			b = true;
		}else{
			b = false;
		}
		return b;
	}
	
	public void setContentView(int layoutResID,int layoutId){
		super.setContentView(layoutResID);
			kfbLayoutResID = layoutId;
			// Layouts in this list get the S adaptation, sign_main gets H, and any other layout
			// gets V.
			if(layoutResID == R.layout.login_main || layoutResID == R.layout.swip_card_main || layoutResID == R.layout.calendar_main || layoutResID == R.layout.pos_error_main
					 || layoutResID == R.layout.day_transaction_main || layoutResID == R.layout.transaction_main){
				ScreenAdaptationS.ScreenAdaptation(mThis, kfbLayoutResID);
			}else if(layoutResID == R.layout.sign_main){
				ScreenAdaptationH.ScreenAdaptation(mThis, kfbLayoutResID);
			}else{
				ScreenAdaptationV.ScreenAdaptation(mThis, kfbLayoutResID);
			}
	}
	
	public void setContentView(int layoutResID,int layoutId,ScreenType type){
		super.setContentView(layoutResID);
		kfbLayoutResID = layoutId;
		int mType = type.getValue();
		// Values other than 1, 2 and 6 apply no adaptation, yet kfbLayoutResID is still stored and
		// later passed to ScreenDestory in onDestroy.
		switch(mType){
			case 1:
				ScreenAdaptationH.ScreenAdaptation(mThis, kfbLayoutResID);
				break;
			case 2:
				ScreenAdaptationV.ScreenAdaptation(mThis, kfbLayoutResID);
				break;
			case 6:
				ScreenAdaptationS.ScreenAdaptation(mThis, kfbLayoutResID);
				break;
		}
	}
	
	protected void InitView() {
		
	}
	
	protected void InitData() {
	}
	
	private void Restart(){
		Intent i = getBaseContext().getPackageManager().
				getLaunchIntentForPackage(getBaseContext().getPackageName());
	    // The launch intent's component is replaced by InitActivity, and FLAG_ACTIVITY_CLEAR_TOP
	    // closes any activities stacked above an existing InitActivity before this one finishes.
	    i.setClass(this, InitActivity.class);    
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	    finish();
	}


	public boolean isIsrestart() {
		return isrestart;
	}


	public void setIsrestart(boolean isrestart) {
		this.isrestart = isrestart;
	}
}
