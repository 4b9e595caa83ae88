/*
 * Shows a web page, whose address comes from the "Url" intent extra, inside an embedded WebView
 * under the message details title. onCreate registers the activity with MyApplication and, only
 * when CheckMemory returns false, reads the extra and runs InitView. InitView configures the
 * WebView and installs a client that keeps link navigation inside the view and swaps failed loads
 * for a blank page, then loads the address. The back button and the hardware back key both finish
 * with RESULT_OK.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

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
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

public class WebActivity extends ActivityKFB {
	private WebActivity mThis = this;
	private MyApplication mApp;
	/**
	 * 返回
	 */
	private Button bBack;

	/**
	 * 标题
	 */
	private TextView tTitle;

	private WebView mWeb;
	

	/**
	 * Null until onCreate reads the extra; it must be set before InitView because InitView loads
	 * it immediately.
	 */
	private String mUrl = null;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.question_main, R.id.layout_main);
		
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		boolean isDestory = super.CheckMemory();
		if (!isDestory) {
			mUrl = getIntent().getStringExtra("Url");
			InitView();
			InitData();
		}
	}
	
	@Override
	protected void InitView() {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.message_details);
		
		bBack = (Button) findViewById(R.id.back);
		
		mWeb = (WebView) findViewById(R.id.web);
		
		// Caching is turned off, so every load fetches from the network; JavaScript and
		// script-opened windows are enabled.
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWeb.getSettings().setBuiltInZoomControls(false);
		mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWeb.getSettings().setSupportZoom(true);
		mWeb.getSettings().setSupportMultipleWindows(true);
		mWeb.setVerticalScrollBarEnabled(true);
		mWeb.setHorizontalScrollBarEnabled(true);
		mWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWeb.setWebViewClient(new WebViewClient() {
			// On a load error the user gets a network-error toast and the view loads about:blank,
			// so the failed page is not left on screen.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,
						R.string.toast_net_error));
				view.loadUrl("about:blank");
			}

			// Returning true for every URL keeps navigation in this WebView: each link other than
			// about:blank is loaded here by hand, while about:blank is swallowed without loading.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!"about:blank".equals(url)) {
					view.loadUrl(url);

				}
				return true;
			};

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			};
		});
		mWeb.loadUrl(mUrl);
		
		bBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoBack();
			}
		});
	}

	@Override
	protected void InitData() {
	}
	
	/**
	 * The back key closes the activity straight away rather than stepping back through the WebView
	 * history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	private void GoBack() {
		mThis.setResult(RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
