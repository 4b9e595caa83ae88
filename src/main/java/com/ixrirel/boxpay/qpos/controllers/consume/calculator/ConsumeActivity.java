/*
 * Provides a calculator-style keypad for entering a payment amount and then hands the amount on to
 * SwipCardActivity. InitView finds the keys and the display and sets their font, and InitData
 * wires ConsumeEngine, Persist/History, Logic and one shared EventListener, then shows "0" and
 * disables the confirm key. The confirm key has three states, set by EqualOk, EqualOkFalse and
 * EqualExec, which change the isEqual and isClick flags that EventListener reads to decide what a
 * press does. GoSwiperCard validates the amount and either opens the card screen directly
 * (currency 0) or requests an exchange rate; setReslut receives that rate and continues to the
 * card screen.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.AudioUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ExchangeRateResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.consume.ConsumeEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.consume.SwipCardActivity;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

/**
 * User interface of the Calculator. Handles user input and updates the other
 * views.
 */
/**
 * @ClassName: ConsumeActivity
 * @Description: 消费界面类
 */
public class ConsumeActivity extends ActivityKFB {
	// 输入按钮
	private ColorButton bDigit0, bDigit1, bDigit2, bDigit3, bDigit4, bDigit5, bDigit6, bDigit7, bDigit8, bDigit9;
	// 金额显示器
	private CalculatorDisplay mDisplay;
	private ColorButton bDel;// 删除键
	private ColorButton bDot;// 小数点
	private ColorButton bPlus;// 加
	private ColorButton bMinus;// 减
	private ColorButton bMul;// 乘
	private ColorButton bEqual;// 确认
	private History mHistory;// 数据历史
	private Persist mPersist;// 数据持久
	private Logic mLogic;// 事件集合类
	private AudioUtil mAudioUtil;
	private ConsumeEngine mConsumeEngine;// 消费引擎类
	private ConsumeActivity mThis = this;
	private MyApplication mApp;
	/**
	 * A single instance acts as the key listener of the display and the long-click listener of the
	 * delete key.
	 */
	EventListener mListener = new EventListener();

	static final int BASIC_PANEL = 0;
	static final int ADVANCED_PANEL = 1;
	private PanelSwitcher mPanelSwitcher;
	private static final String STATE_CURRENT_VIEW = "state-current-view";

	/**
	 * When isEqual is true, a confirm press evaluates the expression instead of proceeding to
	 * payment. When isClick is false, EventListener ignores confirm presses completely.
	 */
	private boolean isEqual = false;// 是否准许执行计算结果
	private boolean isClick = false;

	private String sAmount = null;// 输入金额

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);

		// Returning here leaves every view and helper field null, because InitView and InitData
		// are skipped.
		if (super.CheckMemory())
			return;

		InitView();
		InitData();
	}

	/**
	 * 获取页面控件 并绑定事件
	 * 
	 */
	@Override
	protected void InitView() {
		bEqual = (ColorButton) findViewById(R.id.equal);
		bMul = (ColorButton) findViewById(R.id.mul);
		bPlus = (ColorButton) findViewById(R.id.plus);
		bMinus = (ColorButton) findViewById(R.id.minus);
		bDot = (ColorButton) findViewById(R.id.dot);
		bDel = (ColorButton) findViewById(R.id.del);
		mDisplay = (CalculatorDisplay) findViewById(R.id.display);
		mPanelSwitcher = (PanelSwitcher) findViewById(R.id.panelswitch);
		bDigit0 = (ColorButton) findViewById(R.id.digit0);
		bDigit1 = (ColorButton) findViewById(R.id.digit1);
		bDigit2 = (ColorButton) findViewById(R.id.digit2);
		bDigit3 = (ColorButton) findViewById(R.id.digit3);
		bDigit4 = (ColorButton) findViewById(R.id.digit4);
		bDigit5 = (ColorButton) findViewById(R.id.digit5);
		bDigit6 = (ColorButton) findViewById(R.id.digit6);
		bDigit7 = (ColorButton) findViewById(R.id.digit7);
		bDigit8 = (ColorButton) findViewById(R.id.digit8);
		bDigit9 = (ColorButton) findViewById(R.id.digit9);

		// setTypeface dereferences every button, so it can only run after all the lookups above.
		setTypeface();
	}

	@Override
	protected void InitData() {
		// 启动获取消费引擎
		mConsumeEngine = ConsumeEngine.getInstance();

		// 启动数据仓库
		mPersist = new Persist(this);
		// History is taken from the Persist instance, so both operate on the same data.
		mHistory = mPersist.history;

		// 启动Logic，可以理解为消息分发器
		mLogic = new Logic(this, this, mHistory, mDisplay, (Button) this.findViewById(R.id.equal));

		// 历史数据适配器
		HistoryAdapter adapter = new HistoryAdapter(this, mHistory, mLogic);

		// 设置历史数据的观察者
		mHistory.setObserver(adapter);

		// 设置键盘处理类
		mListener.setHandler(mLogic, mPanelSwitcher, this, mAudioUtil);

		// Attach friends
		mDisplay.setOnKeyListener(mListener);

		View view = findViewById(R.id.del);
		// The null check avoids a crash with a layout that has no delete view.
		if (view != null) {
			view.setOnLongClickListener(mListener);
		}

		// 初始化显示
		mDisplay.insert("0");

		// 确定按钮不可用
		EqualOkFalse();
	}

	/** {@inheritDoc} */
	@Override
	protected void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		out.putInt(STATE_CURRENT_VIEW, mPanelSwitcher.getCurrentIndex());
	}

	/** {@inheritDoc} */
	@Override
	public void onPause() {
		super.onPause();
	}

	/** Logging is disabled; messages are ignored */
	@SuppressWarnings("unused")
	static void log(String message) {
	}

	/** Debugging flag */
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;

	/** Tag used in logging */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "Calculator";

	/** Enable logging */
	@SuppressWarnings("unused")
	private static final boolean LOG_ENABLED = DEBUG;

	/**
	 * 调整字体大小
	 * 
	 * @param textView
	 */
	public void adjustFontSize(TextView textView) {
		// Scales the current text size by the smaller screen side relative to 320 px. For example,
		// a 20 px text on a 480x800 display gives factor 480/320 = 1.5 and a new size of 30 px,
		// whichever way the screen is oriented.
		float pixels = textView.getTextSize();
		Display display = getWindowManager().getDefaultDisplay();
		int minPixels = Math.min(display.getWidth(), display.getHeight());
		float factor = (float) minPixels / (float) HVGA_WIDTH_PIXELS;
		float newPixels = pixels * factor;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newPixels);
	}

	private static final int HVGA_WIDTH_PIXELS = 320;

	/**
	 * This is the enabled "OK" state. Because isEqual is false, the next confirm press goes to
	 * GoSwiperCard.
	 */
	public void EqualOk() {
		bEqual.setText(ResourcesUtil.getString(mThis, R.string.toast_ok));
		isEqual = false;
		bEqual.setBackgroundResource(R.drawable.equal178x198_6);
		bEqual.setClickable(true);
		bEqual.setFocusable(true);
		isClick = true;
	}

	/**
	 * Same label as EqualOk but with a disabled look, and isClick is false so EventListener
	 * ignores presses. InitData starts the screen in this state.
	 */
	public void EqualOkFalse() {
		isEqual = false;
		bEqual.setText(ResourcesUtil.getString(mThis, R.string.toast_ok));
		bEqual.setBackgroundResource(R.drawable.equal178x198_3);
		bEqual.setClickable(false);
		bEqual.setFocusable(false);
		isClick = false;
	}

	/**
	 * The label is blanked and isEqual is set, so the next confirm press evaluates the expression
	 * through Logic.onEnter.
	 */
	public void EqualExec() {
		isEqual = true;
		bEqual.setText("");
		bEqual.setBackgroundResource(R.drawable.equal178x198);
		bEqual.setClickable(true);
		bEqual.setFocusable(true);
		isClick = true;
	}

	@SuppressWarnings("static-access")
	public void GoSwiperCard() {
		// The display's current view must be an EditText, otherwise this cast throws.
		sAmount = ((EditText) mDisplay.getCurrentView()).getText().toString();

		if (sAmount == null || sAmount.length() == 0) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_12));
			return;
		}
		String sMessage = ResourcesUtil.getString(mThis, R.string.toast_13);
		// Failing the engine's check and failing the numeric range below both show the same
		// toast_13 message.
		if (!mConsumeEngine.CheckAmount(sAmount)) {
			SingleToast.ShowToast(mThis, sMessage);
			return;
		}

		Intent intent = new Intent();
		try {
			double dAmount = Double.valueOf(sAmount);
			// The minimum amount is 1, or 0.01 when mPushTag equals "test", and the maximum is
			// 999999.99. For example, "0.5" is rejected normally but accepted in test mode, and
			// "1000000" is rejected in both.
			double dRemain = 1;
			if (StringUtil.isEqual(StaticData.mPushTag, "test"))
				dRemain = 0.01;

			if (dAmount < dRemain || dAmount > 999999.99) {
				SingleToast.ShowToast(mThis, sMessage);
				return;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			SingleToast.ShowToast(mThis, sMessage);
			return;
		}

		// With currency 0 no conversion is done, so both "Amount" and "RMB" carry the entered
		// text.
		if (StaticData.currency == 0) {
			intent.setClass(mThis, SwipCardActivity.class);
			intent.putExtra("Amount", sAmount);
			intent.putExtra("RMB", sAmount);

			mThis.startActivity(intent);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		} else {
			// 显示加载动画
			DialogProgress.getInstance().registDialogProgress(mThis);
			// 请求汇率接口
			mConsumeEngine.requestExchangeRate(mCommunicate, kfbHandler, sAmount);
		}
	}

	/**
	 * 返回事件接口，传递事件数据
	 */
	@Override
	public IServiceData setReslut(String method, IServiceData result) {
		// 取消加载动画
		DialogProgress.getInstance().unRegistDialogProgress();

		// The progress dialog is dismissed above for every method, but only the exchange-rate
		// reply is acted on.
		if (TransMethods.FUN_QUERY_EXCHANGE_RATE.equals(method)) {
			ExchangeRateResult mTemp = (ExchangeRateResult) result;
			// Success requires the return code NET_00. "RMB" then carries the server's TotalFee,
			// while "Amount" keeps the amount as entered.
			if (mTemp != null && StringUtil.isEqual(TransMethods.NET_00, mTemp.getmRetCode())) {
				String foreignCurOrderId = mTemp.getForeignCurOrderId();
				String rmb = mTemp.getTotalFee();

				Intent intent = new Intent();
				intent.setClass(mThis, SwipCardActivity.class);
				intent.putExtra("ForeignCurOrderId", foreignCurOrderId);
				intent.putExtra("Amount", sAmount);
				intent.putExtra("RMB", rmb);

				mThis.startActivity(intent);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			} else if (mTemp != null) {
				if (StringUtil.isEqual(TransMethods.NET_00, mTemp.getmRetCode()))
					SingleToast.ShowToast(mThis, mTemp.getmMessage());
				else
					SingleToast.ShowToast(mThis, mTemp.getmMessage());
			} else
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
		}

		return null;
	}

	@Override
	protected void onDestroy() {
		// ScreenDestory is called after super.onDestroy with the same root id that was passed to
		// setContentView.
		super.onDestroy();
		// 释放内存
		ScreenAdaptationV.ScreenDestory(this, R.id.layout_main);
	}

	private void setTypeface() {
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");

		bEqual.setTypeface(typeface);
		bMul.setTypeface(typeface);
		bPlus.setTypeface(typeface);
		bMinus.setTypeface(typeface);
		bDot.setTypeface(typeface);
		bDel.setTypeface(typeface);
		bDigit0.setTypeface(typeface);
		bDigit1.setTypeface(typeface);
		bDigit2.setTypeface(typeface);
		bDigit3.setTypeface(typeface);
		bDigit4.setTypeface(typeface);
		bDigit5.setTypeface(typeface);
		bDigit6.setTypeface(typeface);
		bDigit7.setTypeface(typeface);
		bDigit8.setTypeface(typeface);
		bDigit9.setTypeface(typeface);
	}

	/**
	 * EventListener reads these flags to choose between evaluating and paying.
	 */
	public boolean isEqual() {
		return isEqual;
	}

	public void setEqual(boolean isEqual) {
		this.isEqual = isEqual;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
}
