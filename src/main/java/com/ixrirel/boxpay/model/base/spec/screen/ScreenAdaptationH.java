/*
 * Scales an activity's view tree from a 1280x720 reference layout to the real screen, and strips
 * backgrounds from a tree when a screen is torn down. InitDisplayMetrics fills the shared static
 * fields: a ratio of real to reference pixels for each axis, and one chosen ratio for text.
 * ScreenAdaptation and ScreenAdaptationList run it only while dm is still null. They then hand the
 * root group to SubViewAdaption, which rewrites each child's size, margins, padding and text size
 * and recurses into nested layouts. The ratios are cached in statics, so a later change of screen
 * size is only seen if InitDisplayMetrics is called again directly.
 */
package com.ixrirel.boxpay.model.base.spec.screen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;

import java.lang.reflect.Field;

/**
 * 屏幕自适应工具类
 * 
 */
public class ScreenAdaptationH {
	/**
	 * Holds the metrics captured by InitDisplayMetrics. Null means the ratios have not been
	 * computed yet, and the adaptation entry points use this to decide whether to initialise.
	 */
	public static DisplayMetrics dm = null;
	/**
	 * Ratio of real screen height to the 720 reference; heights, top and bottom margins and top
	 * and bottom padding are scaled by it.
	 */
	public static float Vertical_Height;
	public static float Horizontal_Width;
	public static double SIZE_FONT_SCAL;
	public static float Display_Scal;
	// 参考尺寸-像素
	public final static float REFER_PX_WIDTH = 1280f;
	public final static float REFER_PX_HEIGHT = 720f;
	// 初始化尺寸参数
	public static void InitDisplayMetrics(Activity context) {
		// 获取屏幕分辩率
		context.getWindowManager().getDefaultDisplay();
		dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Horizontal_Width = dm.widthPixels / REFER_PX_WIDTH;
		Vertical_Height = dm.heightPixels / REFER_PX_HEIGHT;
		LogOut.I("width------->" + dm.widthPixels);
		LogOut.I("height------->" + dm.heightPixels);
		// Above the reference width the larger of the two ratios is used, otherwise the smaller.
		// For 1920x1200 the width ratio is 1.5 and the height ratio is 1200/720≈1.667, so 1.667 is
		// chosen. For 1024x600 the ratios are 0.8 and ≈0.833, so 0.8 is chosen.
		if (dm.widthPixels > REFER_PX_WIDTH) {
			if (Vertical_Height > Horizontal_Width) {
				SIZE_FONT_SCAL = Vertical_Height;
				Display_Scal = Vertical_Height;
			} else {
				SIZE_FONT_SCAL = Horizontal_Width;
				Display_Scal = Horizontal_Width;
			}
		} else {
			if (Vertical_Height > Horizontal_Width) {
				SIZE_FONT_SCAL = Horizontal_Width;
				Display_Scal = Horizontal_Width;
			} else {
				SIZE_FONT_SCAL = Vertical_Height;
				Display_Scal = Vertical_Height;
			}
		}
	}

	// 重置控件字体
	public static int getSizeFont(int size) {
		// The int cast truncates, so size 15 at a scale of 1.667 gives 25.
		int nowSize = (int) (size * SIZE_FONT_SCAL);
		return nowSize;
	}

	/**
	 * 列表类屏幕适配
	 * @param context
	 * @param viewgroup
	 */
	public static void ScreenAdaptationList(Activity context,
			ViewGroup viewgroup) {
		// Metrics are computed only on first use; every later call reuses the cached ratios.
		if (null == dm) {
			InitDisplayMetrics(context);
		}
		if (dm.widthPixels == REFER_PX_WIDTH) {
			@SuppressWarnings("unused")
			int height = dm.heightPixels;
		}
		SubViewAdaption(viewgroup);
	}
	
	/**
	 * 页面适配
	 * @param context
	 * @param parentlayoutid
	 */
	public static void ScreenAdaptation(Activity context, int parentlayoutid) {
		if (null == dm) {
			InitDisplayMetrics(context);
		}
		if (dm.widthPixels == REFER_PX_WIDTH) {
			@SuppressWarnings("unused")
			int height = dm.heightPixels;
		}
		// The id must resolve to a ViewGroup in the activity's current layout; if findViewById
		// returns null, SubViewAdaption throws.
		ViewGroup vg = (ViewGroup) context.findViewById(parentlayoutid);
		SubViewAdaption(vg);
	}
	

	/**
	 * Walks the children depth-first and scales each child's own geometry before descending into
	 * it. Running this again on the same views multiplies the already scaled values a second time.
	 */
	public static void SubViewAdaption(ViewGroup vg) {

		int subViewNum = vg.getChildCount();
		for (int i = 0; i < subViewNum; i++) {
			View view = vg.getChildAt(i);
			// A null child ends the loop, so any later children are left unscaled.
			if (view == null)
				break;
			// 重置高宽
			ResetwidthAndHeight(view);
			// 针对view的不同种类控件调用相应的适配方案
			if (isViewGroup(view)) {
				SubViewAdaption((ViewGroup) view);
			} else if (view instanceof TextView || view instanceof Button
					|| view instanceof EditText) {
				// 文字处理
				float text_size = ((TextView) view).getTextSize();
				// getTextSize reports pixels, so the scaled value is set back in pixel units; 24px
				// at 1.5 becomes 36px.
				int nowSize = (int) (text_size * SIZE_FONT_SCAL);
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, nowSize);
			}
		}

	}

	/**
	 * Width, left and right margins and left and right padding use the horizontal ratio; the other
	 * three values use the vertical ratio. The view's layout params must be MarginLayoutParams, or
	 * the cast throws ClassCastException.
	 */
	public static void ResetwidthAndHeight(View view) {

		ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		log(prms);
		prms.height = getloacVerticalpx(prms.height);
		prms.width = getloacHorizontalpx(prms.width);
		prms.leftMargin = getloacHorizontalpx(prms.leftMargin);
		prms.rightMargin = getloacHorizontalpx(prms.rightMargin);
		prms.topMargin = getloacVerticalpx(prms.topMargin);
		prms.bottomMargin = getloacVerticalpx(prms.bottomMargin);

		int pleft = getloacHorizontalpx(view.getPaddingLeft());
		int ptop = getloacVerticalpx(view.getPaddingTop());
		int pright = getloacHorizontalpx(view.getPaddingRight());
		int pbottom = getloacVerticalpx(view.getPaddingBottom());

		view.setLayoutParams(prms);
		view.setPadding(pleft, ptop, pright, pbottom);
		log(prms);
	}

	/**
	 * 获得手机实际高度
	 * 
	 * @param twice
	 * @return
	 */
	public static int getloacVerticalpx(int twice) {
		int result = 0;
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT and pass through unchanged. Any other value,
		// including 0, is multiplied and truncated, so 100 at 1.667 gives 166.
		if (twice != -1 && twice != -2 && twice != -1) {
			result = (int) (twice * Vertical_Height);
		} else {
			result = twice;
		}
		
		return result;
	}

	/**
	 * 获得手机实际宽度
	 * 
	 * @param twice
	 * @return
	 */
	public static int getloacHorizontalpx(int twice) {
		int result = 0;
		// Uses the same pass-through rule as the vertical version, scaled by the horizontal ratio:
		// 100 at 1.5 gives 150.
		if (twice != -1 && twice != -2 && twice != -1) {
			result = (int) (twice * Horizontal_Width);
		} else {
			result = twice;
		}
		return result;
	}

	/**
	 * 判断控件类型,为View则return false;
	 * 
	 * @param v
	 * @return
	 */
	public static boolean isViewGroup(View v) {
		boolean falg = false;
		if (v instanceof LinearLayout || v instanceof RelativeLayout
				|| v instanceof FrameLayout) {
			falg = true;
		}
		return falg;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return dm;
	}

	public static void log(ViewGroup.MarginLayoutParams prms) {
	}

	/**
	 * Clears the background of the root found by id and of every descendant reached through the
	 * recognised layout types, then requests a garbage collection.
	 */
	public static void ScreenDestory(Activity context, int parentlayoutid) {
		if (null == dm) {
			InitDisplayMetrics(context);
		}
		ViewGroup vg = (ViewGroup) context.findViewById(parentlayoutid);
		vg.setBackgroundDrawable(null);
		DestoryDrwable(vg);
		System.gc();
	}

	public static void DestoryDrwable(ViewGroup vg) {

		if (vg != null) {
			vg.setBackgroundDrawable(null);
			int subViewNum = vg.getChildCount();
			for (int i = 0; i < subViewNum; i++) {
				View view = vg.getChildAt(i);
				if (view == null)
				{
					LogOut.E("--------> the view can't find in this layout!");
					break;
				}
				DestoryBitmap(view);
				if (isViewGroup(view)) {
					DestoryDrwable((ViewGroup) view);
				}
			}
		}

	}

	/**
	 * Clearing the callback first stops the old background drawable from keeping a reference to
	 * the view. The drawing cache is dropped as well.
	 */
	private static void DestoryBitmap(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		view.setBackgroundDrawable(null);
		view.destroyDrawingCache();
	}

	/**
	 * @param context
	 * @return 返回状态栏高度的像素值
	 */

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection and
			// resolves it to pixels for the given context. On any exception the trace is printed
			// and 0 is returned.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
