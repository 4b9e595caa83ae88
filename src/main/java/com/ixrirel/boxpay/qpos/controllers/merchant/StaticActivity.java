/*
 * Shows the merchant's statistics screen: total turnover, city ranking, and last-day and
 * last-month trade amounts and counts with trend icons. onCreate binds the views through InitView,
 * then InitData asks MerchantEngine for the statistics. setReslut receives the reply and, on
 * success, hands it to UpdateView, which fills the texts and icons and starts two background
 * threads. One thread turns the ranking wheel and the other counts the total up over about fifty
 * 20 ms steps, both reading fields that UpdateView writes before starting them. The day and month
 * rows open detail screens, and the back button or back key closes this one with RESULT_OK.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ImageUtil;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.StatisticResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.ProgressWheel;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**************统计界面**************/
public class StaticActivity extends ActivityKFB{

	/**
	 * Lets the anonymous listeners and runnables below reach the activity.
	 */
	private StaticActivity mThis = this;
	private MyApplication mApp;
	
	private Button bBack;
	private TextView tTitle;
	private TextView tReceiveMeney;
	private TextView tAddress;
	private TextView tAddressTip;
	private TextView tPersonRank;
	private LinearLayout lDay;
	private LinearLayout lMonth;
	private TextView eDayTrade;
	private TextView eDayTradeIncr;
	private TextView eDayCount;
	private TextView eDayCountIncr;
	private TextView eMonthTrade;
	private TextView eMonthTradeIncr;
	private TextView eMonthCount;
	private TextView eMonthCountIncr;
	/**
	 * Text placed before and after the rank percentage in the address tip; loaded in onCreate and
	 * used by UpdateView.
	 */
	private String sFront;
	private String sPeople;
	private String mTitle = "";
	//总成交额
	private double mTotal = 0.00;
	//逐渐增加的总成交额
	private double mTotalPro = 0.00;
	//显示出来的总成交额
	private String sTotal = "0.00";
	//转盘进度
	private float wheelProgress = 0f;
	//最终转盘进度
	private float finalProgress = 0f;
	//排名
	private int mRank = 0;
	//线程循环次数
	private int proNum = 50;
	//转盘控制器
	private ProgressWheel mProgressWheel;
	
	private ConsumeEngine mConsumeEngine;
	private MerchantEngine mMerchantEngine;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistic_main,R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
 		// When the base class's CheckMemory returns true, onCreate stops here, so no views are
 		// bound and no statistics request is sent.
 		if(super.CheckMemory()){return;}
		sFront = ResourcesUtil.getString(mThis, R.string.statistic_front);
		sPeople = ResourcesUtil.getString(mThis, R.string.statistic_people);
		// Used only by totalRunnable, to format the intermediate totals through standardAmount.
		mConsumeEngine = ConsumeEngine.getInstance();
		InitView();
		InitData(); 
	}

	@Override
	protected void InitView() {
		bBack = (Button) findViewById(R.id.back);
		tTitle = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.statistic_tTitle);
		
		tReceiveMeney = (TextView) findViewById(R.id.receive_money);
		tAddress = (TextView) findViewById(R.id.address);
		tAddressTip = (TextView) findViewById(R.id.address_tip);
		tPersonRank = (TextView) findViewById(R.id.person_rank);
		
		lDay = (LinearLayout) findViewById(R.id.layout_day);
		lMonth = (LinearLayout) findViewById(R.id.layout_month);
		eDayTrade = (TextView) findViewById(R.id.day_trade); 
		eDayTradeIncr = (TextView) findViewById(R.id.day_trade_increase); 
		eDayCount = (TextView) findViewById(R.id.day_count); 
		eDayCountIncr = (TextView) findViewById(R.id.day_count_increase); 
		eMonthTrade = (TextView) findViewById(R.id.month_trade); 
		eMonthTradeIncr = (TextView) findViewById(R.id.month_trade_increase); 
		eMonthCount = (TextView) findViewById(R.id.month_count); 
		eMonthCountIncr = (TextView) findViewById(R.id.month_count_increase); 
		
		mProgressWheel = (ProgressWheel)findViewById(R.id.progress_bar_two);
		// mRank is still 0 here, so finalProgress is 0 and the thread only sets the "0%" text and
		// the spin speed; the real turn starts from UpdateView.
		finalProgress = (mRank*360)/100;
		new Thread(progressRunnable).start(); 
		// With mRank still 0, count is 0 and all ten slots use person24x59; UpdateView later
		// replaces this strip with a five-slot one.
		int count = mRank/10;
		Bitmap mBitmap = null;
		// add2Bitmap receives the strip built so far, starting from null, plus the next image.
		for (int i = 0; i < 10; i++) {
			if(i<count){
				Bitmap mBlack = BitmapFactory.decodeResource(mThis.getResources(), R.drawable.person_yellow_24x59);
				mBitmap = ImageUtil.add2Bitmap(mBitmap, mBlack);
			}else{
				Bitmap mWhite = BitmapFactory.decodeResource(mThis.getResources(), R.drawable.person24x59);
				mBitmap = ImageUtil.add2Bitmap(mBitmap, mWhite);
			}
		}

		BitmapDrawable bd = new BitmapDrawable(getResources(),mBitmap);
		tPersonRank.setBackgroundDrawable(bd);
		
		//返回上一页面
		bBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mThis.setResult(Activity.RESULT_OK);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
		//跳转日统计页面
		lDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mThis, DayStaticActivity.class);
				// Request code 2011 marks the day screen and 2012 the month screen.
				mThis.startActivityForResult(intent, 2011);
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		//跳转月统计页面
		lMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mThis, MonthStaticActivity.class);
				mThis.startActivityForResult(intent, 2012);
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
	}

	/**转盘效果线程
	 */
	final Runnable progressRunnable = new Runnable() {
		@Override 
		public void run() { 
			mProgressWheel.setText(mRank+"%");
			// With proNum 50 this is (36000 / 50) / 100 = 7.2.
			double wheelPro = (((double)36000/(double)proNum)/(double)100);
			mProgressWheel.setSpinSpeed(wheelPro);
			// For finalProgress 262 the loop adds 5 fifty-two times to reach 260, then adds the
			// remaining 2, so 53 steps of 20 ms, about 1.06 s.
			while (wheelProgress < finalProgress) {
				// Taking a full step of 5 only while more than 5 remain keeps the last step from
				// passing finalProgress.
				if (wheelProgress < finalProgress - 5) {
					mProgressWheel.incrementProgress(5f);
					wheelProgress = wheelProgress + 5;
				} else {
					mProgressWheel.incrementProgress(finalProgress - wheelProgress);
					wheelProgress = finalProgress;
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	@Override
	protected void InitData() {
		mMerchantEngine = MerchantEngine.getInstance();
		//请求统计信息
		DialogProgress.getInstance().registDialogProgress(mThis);
		// Shows the progress dialog first, because setReslut closes it when the reply comes back.
		mMerchantEngine.requestStatistic(mThis.mCommunicate, mThis.kfbHandler);
	}
	
	@Override
	public IServiceData setReslut(String funName,IServiceData entityBase) {
		// Only FUN_STATISTIC replies are read, but the dialog below is closed for any funName.
		if(TransMethods.FUN_STATISTIC.equals(funName)){
			StatisticResult resultData = (StatisticResult) entityBase;
			// Return code NET_00 updates the screen, another code shows the server message, and a
			// null result shows the network-error toast.
			if(null!=resultData && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())){
				UpdateView(resultData);
			}else if(null!=resultData){
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			}else{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}
		DialogProgress.getInstance().unRegistDialogProgress();
		return null;
	}
	
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	//按返回键
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	goBack();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
    
	 /**
	  * The NewApi suppression covers the setBackground(null) calls below, an API 16 method.
	  */
	 @SuppressLint("NewApi")
	private void UpdateView(StatisticResult resultData) {
		 // Locale.US keeps '.' as the decimal separator, so the formatted text can be parsed again
		 // by Double.valueOf.
		 DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		 //总金额
		 String total = resultData.getmTotalTrade();
		 //城市名
		 String city = resultData.getmCityName();
		 //超过的百分比
		 String rank = resultData.getmCityRankPer();
		 if(StringUtil.isNull(total)){
			 total = "0";
		 }
		 // Formatting and re-parsing round the total to two places, e.g. "1234.567" becomes
		 // 1234.57, so the count-up ends on the value shown.
		 mTotal = Double.valueOf(total);
		 sTotal = df.format(mTotal);
		 mTotal = Double.valueOf(sTotal);
		 LogOut.E("mTotal2:"+mTotal);
		 // Starts only after mTotal and sTotal are set, since totalRunnable reads both.
		 new Thread(totalRunnable).start();
		 if(StringUtil.isNull(city)){
			 city = "";
		 }
		 tAddress.setText(city);
		 if(StringUtil.isNull(rank)){
			 mRank = 0;
		 }else{
			 // The cast truncates, so a rank of "73.9" becomes 73.
			 double dRank = Double.valueOf(rank);
			 mRank = (int)dRank;
		 }
		 // The rank percentage is drawn in orange between the black front and people texts.
		 mTitle = "<html><font color=\"#000000\">"+sFront+"</font>"
		 				+"<font color=\"#fe9800\">"+mRank+"%</font>"
	 					+"<font color=\"#000000\">"+sPeople+"</font></html>";
		 tAddressTip.setText(Html.fromHtml(mTitle));
		 
		 String dayTrade = resultData.getmLastDayTrade();
		 String dayTradePer = resultData.getmLastDayTradeIncrease();
		 String monthTrade = resultData.getmLastMonthTrade();
		 String monthTradePer = resultData.getmLastMonthTradeIncrease();
		 String dayCount = resultData.getmLastDayCount();
		 String dayCountPer = resultData.getmLastDayCountIncrease();
		 String monthCount = resultData.getmLastMonthCount();
		 String monthCountPer = resultData.getmLastMonthCountIncrease();
		 if(StringUtil.isNull(dayTrade)){
			 dayTrade = "0";
		 }
		 if(StringUtil.isNull(dayTradePer)){
			 dayTradePer = "0";
		 }
		 if(StringUtil.isNull(monthTrade)){
			 monthTrade = "0";
		 }
		 if(StringUtil.isNull(monthTradePer)){
			 monthTradePer = "0";
		 }
		 if(StringUtil.isNull(dayCount)){
			 dayCount = "0";
		 }
		 if(StringUtil.isNull(dayCountPer)){
			 dayCountPer = "0";
		 }
		 if(StringUtil.isNull(monthCount)){
			 monthCount = "0";
		 }
		 if(StringUtil.isNull(monthCountPer)){
			 monthCountPer = "0";
		 }
		 // A flag of 1 shows the up icon, -1 the down icon and 0 the flat icon; an empty flag was
		 // replaced by "0", so it shows the flat icon.
		 try {
			 int iDayTrade = Integer.valueOf(dayTradePer);
				if(iDayTrade==1){
					eDayTradeIncr.setBackgroundResource(R.drawable.up28x32);
				}else if(iDayTrade==-1){
					eDayTradeIncr.setBackgroundResource(R.drawable.down28x32);
				}else if(iDayTrade==0){
					eDayTradeIncr.setBackgroundResource(R.drawable.lin28x32);
				}
			} catch (NumberFormatException e) {
				// Text that is not an integer clears the icon, while other integers such as 2
				// leave the previous background as it was.
				eDayTradeIncr.setBackground(null);
			}
			 
		 try {
			 int iDayCount = Integer.valueOf(dayCountPer);
				if(iDayCount==1){
					eDayCountIncr.setBackgroundResource(R.drawable.up28x32);
				}else if(iDayCount==-1){
					eDayCountIncr.setBackgroundResource(R.drawable.down28x32);
				}else if(iDayCount==0){
					eDayCountIncr.setBackgroundResource(R.drawable.lin28x32);
				}
			} catch (NumberFormatException e) {
				eDayCountIncr.setBackground(null);
			}
			 
		 try {
			 int iMonthTrade = Integer.valueOf(monthTradePer);
				if(iMonthTrade==1){
					eMonthTradeIncr.setBackgroundResource(R.drawable.up28x32);
				}else if(iMonthTrade==-1){
					eMonthTradeIncr.setBackgroundResource(R.drawable.down28x32);
				}else if(iMonthTrade==0){
					eMonthTradeIncr.setBackgroundResource(R.drawable.lin28x32);
				}
			} catch (NumberFormatException e) {
				eMonthTradeIncr.setBackground(null);
			}
			 
		 try {
			 int iMonthCount = Integer.valueOf(monthCountPer);
				if(iMonthCount==1){
					eMonthCountIncr.setBackgroundResource(R.drawable.up28x32);
				}else if(iMonthCount==-1){
					eMonthCountIncr.setBackgroundResource(R.drawable.down28x32);
				}else if(iMonthCount==0){
					eMonthCountIncr.setBackgroundResource(R.drawable.lin28x32);
				}
			} catch (NumberFormatException e) {
				eMonthCountIncr.setBackground(null);
			}
			 
		 // Amounts and counts are shown as received, with empty ones replaced by "0".
		 eDayTrade.setText(dayTrade);
		 eDayCount.setText(dayCount);
		 eMonthTrade.setText(monthTrade);
		 eMonthCount.setText(monthCount);
		 
		//转盘效果重新初始化
		 finalProgress = (mRank*360)/100;
		 LogOut.E("finalProgress:"+finalProgress);
		 // wheelProgress is never reset, so this run only turns the wheel from where the last run
		 // stopped up to the new finalProgress.
		 new Thread(progressRunnable).start(); 
		 // Each of the five slots stands for 20 points: mRank 73 gives count 7, so 3 yellow slots,
		 // 1 sigle_person slot and 1 person24x59 slot.
		 int count = mRank/10;
		 int yellowSize = count/2;
		 int sigleSize = count%2;
		 Bitmap mBitmap = null;
		// A rank of 110 or more gives five or more yellow slots, so every slot is yellow and the
		// sigle_person slot is dropped.
		for (int i = 0; i < 5; i++) {
			if(i<yellowSize){
				Bitmap mBlack = BitmapFactory.decodeResource(mThis.getResources(), R.drawable.person_yellow_24x59);
				mBitmap = ImageUtil.add2Bitmap(mBitmap, mBlack);
			}else if(i>=yellowSize&&i<(yellowSize+sigleSize)){
				Bitmap mBlack = BitmapFactory.decodeResource(mThis.getResources(), R.drawable.sigle_person24x59);
				mBitmap = ImageUtil.add2Bitmap(mBitmap, mBlack);
			}else if(i>=(yellowSize+sigleSize)){
				Bitmap mBlack = BitmapFactory.decodeResource(mThis.getResources(), R.drawable.person24x59);
				mBitmap = ImageUtil.add2Bitmap(mBitmap, mBlack);
			}
		}
		BitmapDrawable bd = new BitmapDrawable(getResources(),mBitmap);
		tPersonRank.setBackgroundDrawable(bd);
	}


	/**总成交额效果线程
	 */
	final Runnable totalRunnable = new Runnable() {
		@Override 
		public void run() { 
			mTotalPro = 0.00; 
			// The *100 and /100 cancel out, so each step is mTotal / 50, e.g. 24.6914 for 1234.57.
			double pro = ((mTotal*100)/(double)proNum)/(double)100;
			// A total of zero or below skips the loop, and only the final text is set.
			while (mTotalPro < mTotal) {
				mTotalPro = mTotalPro + pro; 
				// Clamps the last step so the shown value never exceeds the total.
				if(mTotalPro>mTotal){
					mTotalPro = mTotal;
				}
				// The Thread object only serves as the Runnable and is never started; its run()
				// reads mTotalPro when the main thread executes it, not when it is posted.
				mThis.runOnUiThread(new Thread() {
					@Override
					public void run() {
						String sTemp = mConsumeEngine.standardAmount(""+mTotalPro);
						tReceiveMeney.setText(sTemp);
					}
				});

				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Ends on sTotal, the two-place text, instead of a value formatted by standardAmount.
			mThis.runOnUiThread(new Thread() {
				@Override
				public void run() {
					tReceiveMeney.setText(sTotal+"");
				}
			});
		}
	};
	
	/** 
	 * 回退
	 */
	private void goBack() {
		// Same result, finish and slide-out animation as the on-screen back button.
		mThis.setResult(Activity.RESULT_OK);
		mThis.finish();
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
}
