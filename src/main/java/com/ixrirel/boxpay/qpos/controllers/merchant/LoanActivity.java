/*
 * Shows a loan web page inside a WebView and returns to the caller with a slide-out animation.
 * onCreate builds the screen only when super.CheckMemory() returns false; it then runs InitView,
 * which sets up the WebView and its client, starts the load and wires the back button. The
 * WebViewClient keeps all navigation inside this view. It shows the shared DialogProgress from
 * page start to page finish. On a load error it shows a toast and switches to a blank page.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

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

public class LoanActivity extends ActivityKFB
{
	//declare Activity
	private LoanActivity mThis = this;
	
	//declare WebView
	private WebView mWeb;
	
	//declare TextView
	private TextView tTitle;
	
	//declare Button
	private Button bBack;
	
	//myapplication
	private MyApplication mApp;

	// onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_main, R.id.layout_main);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		if (!super.CheckMemory())
		{
			InitView();//initView
			InitData();//initData
		}
	}
	
	// initView
	protected void InitView()
    {
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.buseeiness_tloan);
		bBack = (Button) findViewById(R.id.back);
		mWeb = (WebView) findViewById(R.id.web);
		mWeb.getSettings().setJavaScriptEnabled(true);
		// Pages are never served from the cache, so each visit fetches the loan page from the
		// network again.
		mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWeb.getSettings().setBuiltInZoomControls(false);
		mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWeb.getSettings().setSupportZoom(true);
		mWeb.getSettings().setSupportMultipleWindows(true);
		mWeb.setVerticalScrollBarEnabled(true);
		mWeb.setHorizontalScrollBarEnabled(true);
		mWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		//set webView client
		mWeb.setWebViewClient(new WebViewClient()
		{
			// onReceivedError
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Loading about:blank replaces the error page with an empty one. That load also
				// passes through onPageStarted and onPageFinished, so the progress dialog still
				// opens and closes in pairs.
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
				view.loadUrl("about:blank");
			}
			// shouldOverrideUrlLoading
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Any link other than about:blank is loaded again in this same WebView. Returning
				// true stops the system from handing the link to another app.
				if (!"about:blank".equals(url))
				{
					view.loadUrl(url);
				}
		        return true;
		    }
			// onPageStarted
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon)
			{
				// The dialog opened here is closed in onPageFinished. The two callbacks must stay
				// paired, or the dialog would stay on screen.
				super.onPageStarted(view, url, favicon);
				//show DialogProgress
				DialogProgress.getInstance().registDialogProgress(mThis);
			}
			//onPageFinished
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				//close DialogProgress
				DialogProgress.getInstance().unRegistDialogProgress();
			}
            
		});
		// The start address comes from the web_loan string resource, so it can change without code
		// changes.
		mWeb.loadUrl(ResourcesUtil.getString(mThis, R.string.web_loan));
		bBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The caller gets the same result from this button and from the Back key.
				mThis.setResult(RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}
	
	// initDataAction
	protected void InitData()
    {
		// Nothing is added to the base data setup; this screen gets its content only from the web
		// page.
		super.InitData();
	}

	// setReslut
	@Override
	public IServiceData setReslut(String methodName, IServiceData resultData)
	{
		// Service results are passed straight to the base class, because this screen sends no
		// requests of its own.
		return super.setReslut(methodName, resultData);
	}

	// onKeyDown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mThis.setResult(RESULT_OK);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			// Returning true consumes the Back key, so the default handling does not finish the
			// activity a second time or skip the custom animation.
			return true;
		}
		else
		return super.onKeyDown(keyCode, event);
	}
}
