/*
 * Shows a swipeable five-page image guide, then leaves either for the login screen or back to its
 * caller with a result. onCreate reads the "Login" and "UpdateInfo" extras, InitView wires the
 * button to GoNext, and InitData fills lView with one full-screen ImageView per drawable and hands
 * it to the anonymous PagerAdapter, which attaches and detaches those same prebuilt views. The
 * back key is blocked, so GoNext, run from the button, is how the screen finishes. InitActivity
 * sends no "Login" extra, so when started from there isLogin stays true and the guide leads on to
 * LoginActivity.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.app.UpdateInfo;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ActivityKFB {

	private GuideActivity mThis = this;
	private ViewPager mPager;

	private Button bGo;

	private MyApplication mApp;
	private List<View> lView = new ArrayList<View>();

	/**
	 * Holds the bitmap most recently decoded by gerenteView; each call overwrites it, so after
	 * InitData it refers to the fifth page's image, and that is the one onDestroy recycles.
	 */
	private Bitmap mBp;
	/**
	 * Compared with the R.string.app_language value: "ch" selects the Chinese drawables, and any
	 * other value selects the "en" set.
	 */
	private static String mChinese = "ch";

	private boolean isLogin = true;
	private AppEngine mAppEngine;

	private UpdateInfo mUpdateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// Absent extra gives true, the same as the field default, so only an explicit false sends
		// GoNext down the setResult path.
		isLogin = getIntent().getBooleanExtra("Login", true);
		// May be null if the caller sent no such extra; GoNext forwards it to LoginActivity
		// unchanged.
		mUpdateInfo = (UpdateInfo) getIntent().getSerializableExtra("UpdateInfo");
		super.setIsrestart(false);
		if (!isLogin && super.CheckMemory()) {

		} else {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		bGo = (Button) findViewById(R.id.btn);
		mPager = (ViewPager) findViewById(R.id.pager);
		bGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoNext();
			}
		});
	}

	@Override
	protected void InitData() {
		// Must be set before GoNext runs on the isLogin path, which calls SaveClientInfo on it.
		mAppEngine = AppEngine.getInstance(mThis);
		if (StringUtil.isEqual(mChinese,
				ResourcesUtil.getString(mThis, R.string.app_language))) {
			lView.add(gerenteView(R.drawable.index720x1230_1));
			lView.add(gerenteView(R.drawable.index720x1230_2));
			lView.add(gerenteView(R.drawable.index720x1230_3));
			lView.add(gerenteView(R.drawable.index720x1230_4));
			lView.add(gerenteView(R.drawable.index720x1230_5));
			mPager.setAdapter(pagerAdapter);
		} else {
			lView.add(gerenteView(R.drawable.index720x1230_1en));
			lView.add(gerenteView(R.drawable.index720x1230_2en));
			lView.add(gerenteView(R.drawable.index720x1230_3en));
			lView.add(gerenteView(R.drawable.index720x1230_4en));
			lView.add(gerenteView(R.drawable.index720x1230_5en));
			mPager.setAdapter(pagerAdapter);
		}
	}

	/**
	 * Opens the drawable as a raw stream and decodes it with no options, so the bitmap is full
	 * size. FIT_XY stretches it to fill the page whatever its aspect ratio. The stream is closed
	 * once decoding is done.
	 */
	private ImageView gerenteView(int id) {
		ImageView mImage = new ImageView(this);
		InputStream is = getResources().openRawResource(id);
		mBp = BitmapFactory.decodeStream(is, null, null);
		mImage.setImageBitmap(mBp);
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mImage;
	}

	private RelativeLayout gerenteLayout(int id) {
		RelativeLayout mLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(params);

		ImageView mImage = new ImageView(this);
		InputStream is = getResources().openRawResource(id);
		mBp = BitmapFactory.decodeStream(is, null, null);
		mImage.setImageBitmap(mBp);
		mImage.setLayoutParams(params);
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mLayout.addView(mImage);

		Button btn = new Button(this);
		RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(
				ScreenAdaptationV.getloacHorizontalpx(80),
				ScreenAdaptationV.getloacHorizontalpx(80));
		paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn.setBackgroundResource(R.drawable.back80x80_1);
		btn.setLayoutParams(paramsBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoNext();
			}
		});
		mLayout.addView(btn);
		return mLayout;
	}

	/**
	 * Pages are the lView entries themselves. instantiateItem adds the view at that position and
	 * returns it as the page key, isViewFromObject matches that key by identity, and destroyItem
	 * removes the same view so it can be added again later.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return lView.size();
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(lView.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// The inherited behaviour reports every page as unchanged, so the pager keeps pages
			// where they are when the data set is notified.
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lView.get(position));
			return lView.get(position);
		}
	};

	/**
	 * With isLogin, the client info is saved and LoginActivity is started with the update info;
	 * otherwise the caller gets RESULT_OK with no data. Both paths then finish and slide out.
	 */
	private void GoNext() {
		if (isLogin) {
			mAppEngine.SaveClientInfo(mThis);
			Intent intent = new Intent();
			intent.setClass(mThis, LoginActivity.class);
			intent.putExtra("UpdateInfo", mUpdateInfo);
			startActivity(intent);
		} else {
			mThis.setResult(RESULT_OK);
		}
		mThis.finish();
		// Called after finish so that the right_in/right_out animation replaces the default close
		// transition.
		mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBp != null && !mBp.isRecycled()) {
			mBp.recycle();
		}
	}

	// The back key is swallowed while the guide is shown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
