/*
 * Hosts the app's four-tab main screen, with each tab running its own activity inside a TabHost.
 * onCreate scales the layout for the screen, registers with the shared application object and
 * reads the "Index" extra. If the application reports that its memory was cleared, it restarts at
 * the init screen; otherwise it builds the tabs and selects the one requested. Other screens start
 * it with an "Index" to land on a given tab.
 */
package com.ixrirel.boxpay.qpos.controllers.base;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.consume.calculator.ConsumeActivity;
import com.ixrirel.boxpay.qpos.controllers.login.InitActivity;
import com.ixrirel.boxpay.qpos.controllers.merchant.BussinessActivity;
import com.ixrirel.boxpay.qpos.controllers.more.MoreActivity;
import com.ixrirel.boxpay.qpos.controllers.transaction.TransactionActivity;

public class TabActivityKFB extends TabActivity {

	private MyApplication mApp;

	private TabActivityKFB mThis = this;

	private TabHost tabHost;

	/**
	 * Tab to select once the tabs are built: 0 is consume, 1 transaction, 2 merchant and 3 more,
	 * matching the order in which InitView calls addTab.
	 */
	private int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		// 适配
		ScreenAdaptationV.ScreenAdaptation(mThis, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// 接收参数
		index = getIntent().getIntExtra("Index", 0);
		// 检查内存被回收
		if (CheckMemory()) {
			// Tabs are not built when a restart has begun, because this activity is already
			// finishing.
			return;
		}
		// 初始化组件
		InitView();
	}

	/**
	 * Returns true once a restart has been started because the application reports its memory was
	 * cleared, so callers must stop their own setup when it returns true.
	 */
	protected boolean CheckMemory() {
		if (mApp.isMemoryClear()) {
			Restart();
			return true;
		}
		return false;
	}

	/**
	 * Takes the package's launch intent and points it at InitActivity. FLAG_ACTIVITY_CLEAR_TOP
	 * clears any activities above an existing instance of it in the task, and then this tab screen
	 * finishes.
	 */
	private void Restart() {
		Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
				getBaseContext().getPackageName());
		intent.setClass(TabActivityKFB.this, InitActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void InitView() {
		tabHost = this.getTabHost();
		// Each tab indicator is inflated from its own layout with no parent, then scaled for the
		// screen before it is attached to a tab.
		RelativeLayout tabConsume = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_swip, null);
		RelativeLayout tabTransaction = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_transaction, null);
		RelativeLayout tabMerchant = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_merchant, null);
		RelativeLayout tabMore = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_more, null);
		// 竖屏
		ScreenAdaptationS.ScreenAdaptationList(mThis, tabConsume);
		ScreenAdaptationS.ScreenAdaptationList(mThis, tabTransaction);
		ScreenAdaptationS.ScreenAdaptationList(mThis, tabMerchant);
		ScreenAdaptationS.ScreenAdaptationList(mThis, tabMore);
		// 收单
		TabHost.TabSpec tab1 = tabHost.newTabSpec("consume");
		tab1.setIndicator(tabConsume);
		// Of the four tab intents, only the consume tab's carries FLAG_ACTIVITY_CLEAR_TOP.
		tab1.setContent(new Intent(mThis, ConsumeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		tabHost.addTab(tab1);
		// 交易
		TabHost.TabSpec tab2 = tabHost.newTabSpec("transaction");
		tab2.setIndicator(tabTransaction);
		tab2.setContent(new Intent(mThis, TransactionActivity.class));
		tabHost.addTab(tab2);
		// 商户
		TabHost.TabSpec tab3 = tabHost.newTabSpec("merchant");
		tab3.setIndicator(tabMerchant);
		tab3.setContent(new Intent(mThis, BussinessActivity.class));
		tabHost.addTab(tab3);
		// 更多
		TabHost.TabSpec tab4 = tabHost.newTabSpec("more");
		tab4.setIndicator(tabMore);
		tab4.setContent(new Intent(mThis, MoreActivity.class));
		tabHost.addTab(tab4);
		// 选中
		if (index != 0) {
			tabHost.setCurrentTab(index);
		} else {
			tabHost.setCurrentTab(0);
		}
	}
}
