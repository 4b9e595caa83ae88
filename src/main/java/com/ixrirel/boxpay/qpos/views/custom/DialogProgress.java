/*
 * Process-wide singleton that shows a single progress dialog and removes it again. Both public
 * calls may come from any thread: runOnMain funnels their work onto the main looper, so pd is only
 * read and written there. Showing first dismisses any dialog already up, so at most one is tracked
 * at a time.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;

/**
 * 全局网络请求等待，整合Dialog进度条
 *
 */
public class DialogProgress {

	private static DialogProgress mDialogProgress = null;

	// Dialog声明
	private Dialog pd = null;

	// 主线程Handler：在其他线程调用时转到主线程显示或释放，顺序不变
	private Handler mHandler = new Handler(Looper.getMainLooper());

	// 已投递到主线程尚未执行的任务数
	private int mPending = 0;

	private DialogProgress(){}

	public static synchronized DialogProgress getInstance(){
		if(mDialogProgress == null){
			mDialogProgress = new DialogProgress();
		}
		return mDialogProgress;
	}

	/**
	 * 显示Dialog，已显示的先释放
	 * @param context 上下文对象Context
	 */
	public void registDialogProgress(final Context context){
		if(context != null){
			runOnMain(new Runnable() {
				@Override
				public void run() {
					dismiss();
					pd = showDialog(context);
				}
			});
		}
	}

	/**
	 * 释放Dialog资源
	 */
	public void unRegistDialogProgress(){
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private synchronized void runOnMain(final Runnable r){
		// Runs at once only on the main thread with nothing queued; otherwise it queues behind
		// earlier posts, so a show posted from a worker thread cannot be overtaken by a later
		// dismiss made directly on the main thread.
		if(Looper.myLooper() == Looper.getMainLooper() && mPending == 0){
			r.run();
		}else{
			mPending++;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (DialogProgress.this) {
						mPending--;
					}
					r.run();
				}
			});
		}
	}

	private void dismiss(){
		if(pd != null){
			try {
				pd.dismiss();
			} catch (IllegalArgumentException e) {
				// 所属窗口已关闭
			}
			// Cleared even when dismiss throws, so the next show starts with no dialog tracked.
			pd = null;
		}
	}

	/**
	 * 构建Dialog显示：与刷卡等待框一样点击之外和返回键都不取消，布局为网络等待
	 */
	private static Dialog showDialog(Context context){
		Dialog dialog = new MDialogProgress.progress(context, R.style.activity_dialog);
		// Fills the screen metrics on first use when the context is an Activity, before the sizes
		// below are converted.
		if(ScreenAdaptationS.dm == null && context instanceof Activity){
			ScreenAdaptationS.InitDisplayMetrics((Activity) context);
		}

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_progressbar, null);

		// 226x284 设计尺寸，换算为设备像素
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ScreenAdaptationS.getloacHorizontalpx(226),
				ScreenAdaptationS.getloacVerticalpx(284)
				);
		dialog.setContentView(view,params);

		ScreenAdaptationS.SubViewAdaption((RelativeLayout) view);

		dialog.show();
		return dialog;
	}
}
