/*
 * Keeps one shared holder for a single blocking progress dialog. registDialogProgress dismisses
 * any dialog it holds and then shows a new one for the given context. unRegistDialogProgress
 * dismisses the held dialog and forgets it. JugementDialog and setCancleable read or change the
 * held dialog, returning false or doing nothing when none is held. The dialog itself ignores the
 * back key.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;

/**
 * 全局流程等待，整合Dialog进度条
 *
 */
public class MDialogProgress {

	private static MDialogProgress mDialogProgress = null;
	
	// 上下文对象Context
	private Context mContext = null;
	
	// Dialog声明
	private progress pd = null;
	
	private MDialogProgress(){}
	
	public static MDialogProgress getInstance(){
		// The instance is created on the first call and reused by every later call.
		if(mDialogProgress == null){
			mDialogProgress = new MDialogProgress();
		}
		return mDialogProgress;
	}
	
	/**
	 * 得到Dialog对象
	 * @param context 上下文对象Context
	 */
	public void registDialogProgress(Context context){
		if(context != null){
			// 为空初始化
			unRegistDialogProgress();
			// The earlier dialog was dismissed just above, so only one is on screen; replacing pd
			// alone would leave the old one showing with nothing left to close it.
			pd = progress.showDialog(context);
		}
	}
	
	/**
	 * 释放Dialog资源
	 */
	public void unRegistDialogProgress(){
		if(pd != null){
			pd.dismiss();
			pd = null;
		}
	}
	
	/**
	 * 判断Dialog是否显示
	 * @return true-显示；false-停止显示
	 */
	public boolean JugementDialog(){
		if(pd != null && pd.isShowing()){
			return true;
		}
		return false;
	}
	
	/**
	 * 设置Dialog是否可以点击之外
	 * @param isCan false-不可以点击之外，true-可以点击之外
	 */
	public void setCancleable(boolean isCan){
		if(pd != null){
			pd.setCancelable(isCan);
		}
	}
	
	/**
	 * 静态内部类：Dialog进度指示框
	 */
	static class progress extends Dialog{
	
		public progress(Context context, int theme) {
			super(context, theme);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touches are not passed on to Dialog.onTouchEvent, so its outside-touch cancel
			// handling does not run here.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				return true;
			}
			return false;
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back presses are consumed, so that key cannot close the dialog.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * 构建Dialog显示 
		 */
		public static progress showDialog(Context context){
			
			// 初始化Dialog
			progress dialog = new progress(context, R.style.activity_dialog);
			
			// 得到Layout View对象
			View view = LayoutInflater.from(context).inflate(R.layout.mdialog_progressbar, null);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ScreenAdaptationS.getloacHorizontalpx(390),
					ScreenAdaptationS.getloacVerticalpx(371)
					);
			dialog.setContentView(view,params);
			
			// The root of mdialog_progressbar must be a RelativeLayout, or this cast throws.
			RelativeLayout layout = (RelativeLayout) view;
			ScreenAdaptationS.SubViewAdaption(layout);
			
			// 显示对象
			dialog.show();
			
			return dialog;
		}
	}
}
