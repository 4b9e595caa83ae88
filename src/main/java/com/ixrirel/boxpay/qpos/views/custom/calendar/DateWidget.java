/*
 * Month view built in code: a weekday title row and a 6x7 grid of day cells, each tagged with its
 * own Calendar copy. mMonth always holds the first day of the shown month; Pre_Month and
 * Next_Month move it, redraw the grid, send the title to the listener and return the new year and
 * month. Record highlighting reads the shared mWorkFlag table and applies only when setWorkFlag's
 * year and month match the cell's. setWorkFlag redraws nothing, so updateCalendar must follow it.
 * Every touch is also fed to the GestureDetector so swipes can be recognised.
 */
package com.ixrirel.boxpay.qpos.views.custom.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.qpos.R;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * 月历插件：星期标题行和6行7列的日期格，标出有交易记录的日期。
 * 左右滑动交给GestureDetector处理。
 */
public class DateWidget extends LinearLayout {

	private static final int FIRST_WEEK_DAY = 1; // 周日为一周第一天

	private Context mContext;
	private DateWidgetListenser mListener;
	private GestureDetector mDetector;
	/** 每日是否有交易记录，日(1-31) -> 是否有记录，与Activity共用 */
	private Hashtable<Integer, Boolean> mWorkFlag;
	/** mWorkFlag 所属的年、月(0-11) */
	private int mFlagYear = -1, mFlagMonth = -1;
	/** 当前显示月份的1号 */
	private Calendar mMonth = Calendar.getInstance();
	/**
	 * 42 cells cover any month: at most 6 leading days plus 31 days makes 37.
	 */
	private TextView[] mCells = new TextView[42];

	public DateWidget(Context context, DateWidgetListenser listener, GestureDetector detector,
			Hashtable<Integer, Boolean> workFlag, int screenWidth) {
		super(context);
		mContext = context;
		mListener = listener;
		mDetector = detector;
		mWorkFlag = workFlag;
		setOrientation(VERTICAL);

		int cellWidth = screenWidth / 7;
		// Cells keep a 66:63 width-to-height ratio; a 720px screen gives 102 by 97 px cells with
		// 30.6px text.
		int cellHeight = cellWidth * 63 / 66;
		float textSize = cellWidth * 0.3f;

		LinearLayout week = new LinearLayout(context);
		week.setBackgroundResource(R.drawable.calendar_title);
		for (int i = 0; i < 7; i++) {
			TextView t = newCell(cellWidth, cellWidth / 2, textSize * 0.8f);
			t.setTextColor(Color.WHITE);
			t.setText(DayStyle.getWeekDayName(context, DayStyle.getWeekDay(i, FIRST_WEEK_DAY)));
			week.addView(t);
		}
		addView(week);

		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView t = newCell(cellWidth, cellHeight, textSize);
				// mCellListener is a field initializer, which Java runs before this constructor
				// body, so it is already set here.
				t.setOnClickListener(mCellListener);
				mCells[row * 7 + col] = t;
				line.addView(t);
			}
			addView(line);
		}

		// Pins the day to the 1st so later month steps never clamp, e.g. from the 31st into a
		// shorter month, and the grid anchor stays correct.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
	}

	private TextView newCell(int width, int height, float textSize) {
		TextView t = new TextView(mContext);
		t.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		t.setGravity(Gravity.CENTER);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		return t;
	}

	/**
	 * mWorkFlag 现在是 year 年 month(0-11) 月的记录
	 */
	public void setWorkFlag(int year, int month) {
		mFlagYear = year;
		mFlagMonth = month;
	}

	/**
	 * 重画日期格
	 */
	public void updateCalendar() {
		int month = mMonth.get(Calendar.MONTH);
		Calendar c = (Calendar) mMonth.clone();
		// Steps back to the Sunday that starts the grid: DAY_OF_WEEK is 1 for Sunday, so a 1st
		// falling on a Wednesday (4) moves back 3 days and a 1st on a Sunday moves 0.
		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - FIRST_WEEK_DAY + 7) % 7));
		for (TextView cell : mCells) {
			boolean inMonth = c.get(Calendar.MONTH) == month;
			// Each cell needs its own copy because c keeps advancing.
			cell.setTag(c.clone());
			cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
			if (inMonth && hasRecord(c)) {
				cell.setBackgroundResource(R.drawable.canlendar66x63_1);
				cell.setTextColor(Color.WHITE);
			} else {
				cell.setBackgroundResource(R.drawable.canlendar66x63);
				cell.setTextColor(inMonth ? 0xFF333333 : 0xFFAAAAAA);
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private boolean hasRecord(Calendar c) {
		// A day missing from the table counts as having no record.
		return c.get(Calendar.YEAR) == mFlagYear && c.get(Calendar.MONTH) == mFlagMonth
				&& Boolean.TRUE.equals(mWorkFlag.get(c.get(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * 上一月
	 * @return {年, 月(0-11)}
	 */
	public int[] Pre_Month() {
		mMonth.add(Calendar.MONTH, -1);
		return showMonth();
	}

	/**
	 * 下一月
	 * @return {年, 月(0-11)}
	 */
	public int[] Next_Month() {
		mMonth.add(Calendar.MONTH, 1);
		return showMonth();
	}

	private int[] showMonth() {
		int year = mMonth.get(Calendar.YEAR);
		int month = mMonth.get(Calendar.MONTH);
		updateCalendar();
		// Calendar months are 0-based, so month 2 is shown as 3.
		mListener.UpdateMonth(year + ResourcesUtil.getString(mContext, R.string.year) + (month + 1)
				+ ResourcesUtil.getString(mContext, R.string.month));
		return new int[] { year, month };
	}

	private View.OnClickListener mCellListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Calendar c = (Calendar) v.getTag();
			mListener.OnItemClick(c, hasRecord(c));
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 空白处也接收整个手势，以便识别滑动
		return true;
	}
}
