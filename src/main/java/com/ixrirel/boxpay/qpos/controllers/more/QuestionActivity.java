/*
 * Shows the common-questions page in a WebView, loaded from the URL held in the web_question
 * string resource. InitView configures the WebView, installs KfbWebViewClient and starts the load.
 * The client keeps every link inside the same view and shows a progress dialog while each page
 * loads. On a load error it shows a toast and replaces the page with about:blank. The back button
 * and the back key both close the screen with RESULT_OK.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * @ClassName: QuestionActivity
 * @Desctription:常用问题
 */
public class QuestionActivity extends ActivityKFB {

	/** 上下文 */
	private QuestionActivity mThis = this;
	private MyApplication mApp;

	/** Text */
	private TextView tTitle;
	/** Button */
	private Button bBack;
	/** WebView */
	private WebView mWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// Views and the WebView load are set up only when CheckMemory returns false.
		if (!super.CheckMemory()) {
			InitView();
			InitData();
		}
	}

	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.question_tTitle);

		bBack = (Button) findViewById(R.id.back);

		mWeb = (WebView) findViewById(R.id.web);
		mWeb.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
		mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWeb.getSettings().setBuiltInZoomControls(false);
		mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWeb.getSettings().setSupportZoom(true);
		mWeb.getSettings().setSupportMultipleWindows(true);
		mWeb.setVerticalScrollBarEnabled(true);
		mWeb.setHorizontalScrollBarEnabled(true);
		mWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// The client is installed before loadUrl so the first page's callbacks already reach it.
		KfbWebViewClient kfbWebViewClient = new KfbWebViewClient();
		mWeb.setWebViewClient(kfbWebViewClient);

		mWeb.loadUrl(ResourcesUtil.getString(mThis, R.string.web_question));

		// 返回
		bBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mThis.setResult(Activity.RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	
	public class KfbWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			SingleToast.ShowToast(mThis,
					ResourcesUtil.getString(mThis, R.string.toast_net_error));
			// Loading about:blank replaces the error page. That load also fires onPageStarted and
			// onPageFinished, which open and then close the progress dialog.
			view.loadUrl("about:blank");
		}

		// 在当前 WebView 内打开链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true means the WebView never hands a link to another app. Each URL is
			// reloaded in this view, except about:blank, which is ignored.
			if (!"about:blank".equals(url)) {
				view.loadUrl(url);
			}
			return true;
		}

		// 页面开始装载，显示提示框
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A dialog is registered at every page start and cleared in onPageFinished.
			DialogProgress.getInstance().registDialogProgress(mThis);
		}

		// 页面装载完毕，取消对话框
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DialogProgress.getInstance().unRegistDialogProgress();

		}

	}

	@Override
	protected void InitData() {
		// No data setup of its own; the base class behaviour is kept.
		super.InitData();
	}

	@Override
	public IServiceData setReslut(String methodName, IServiceData result) {
		// This screen sends no service requests, so replies go straight to the base class.
		return super.setReslut(methodName, result);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen instead of stepping back through the WebView's page
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mThis.setResult(Activity.RESULT_OK);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
