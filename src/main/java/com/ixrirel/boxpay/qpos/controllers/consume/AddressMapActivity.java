/*
 * Shows one location on a map with a single marker, using latitude and longitude strings passed as
 * the "Lit" and "Lon" extras. InitView sets up the map view, its zoom controls and the back
 * button, then InitData parses the coordinates, places the marker and centers on it. The map view
 * and manager follow the activity's pause, resume and destroy. Leaving by the back key or the back
 * button returns RESULT_OK to the caller with a slide animation.
 */
package com.ixrirel.boxpay.qpos.controllers.consume;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;

public class AddressMapActivity extends ActivityKFB {

	private BMapManager mBMapMan = null;

	private AddressMapActivity mThis = this;

	private Button bBack;

	private MapView mMapView = null;

	private MapController mMapController = null;

	private TextView tTitle;

	private MyApplication mApp;

	/**
	 * Longitude and latitude as decimal-degree strings taken from the intent; either may be null
	 * when the caller did not pass it.
	 */
	private String mLon = "";

	private String mLit = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is created and initialised before setContentView inflates the layout
		// that holds the MapView.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.address_map_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// 检查内存被回收
		if (!super.CheckMemory()) {
			// 接收参数
			mLon = this.getIntent().getStringExtra("Lon");
			mLit = this.getIntent().getStringExtra("Lit");
			// 初始化组件
			InitView();
			// 初始化数据
			InitData();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB#InitView()
	 */
	@Override
	protected void InitView() {
		bBack = (Button) findViewById(R.id.back);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(ResourcesUtil.getString(mThis, R.string.map));
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		// Zoom is fixed at level 16 here, and InitData only moves the center.
		mMapController.setZoom(16);
		// 返回按钮
		bBack.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mThis.setResult(RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB#InitData()
	 */
	@Override
	protected void InitData() {
		// A missing or empty coordinate becomes "0", so with neither extra the marker lands at
		// latitude 0, longitude 0.
		if (StringUtil.isNull(mLon)) {
			mLon = "0";
		}
		if (StringUtil.isNull(mLit)) {
			mLit = "0";
		}
		double mLat = Double.valueOf(mLit);
		double mLon1 = Double.valueOf(mLon);
		// GeoPoint takes integer micro-degrees, so 31.23 becomes 31230000; the int cast drops any
		// digits beyond six decimals.
		GeoPoint p1 = new GeoPoint((int) (mLat * 1E6), (int) (mLon1 * 1E6));
		Drawable mark = getResources().getDrawable(R.drawable.mark);
		OverlayItem item1 = new OverlayItem(p1, "item1", "item1");
		item1.setMarker(mark);

		OverlayMap itemOverlay = new OverlayMap(mark, mMapView);
		// Existing overlays are cleared first so the map shows only this one marker.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(itemOverlay);

		itemOverlay.addItem(item1);
		mMapView.refresh();
		// Centering after the refresh puts the marker in the middle of the view at the zoom set in
		// InitView.
		mMapController.setCenter(p1);
	}

	@Override
	protected void onPause() {
		// The map view is paused before the base class; the manager is stopped only if it exists,
		// and onResume starts both again.
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the application's start time to 0, then destroys the map view and manager and
		// drops the references.
		mApp.setStartTime(0);
		if (mMapController != null) {
			mMapController = null;
		}
		if (mMapView != null) {
			mMapView.destroy();
			mMapView = null;
		}
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and takes the same path as the on-screen back button; all other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void goBack() {
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
