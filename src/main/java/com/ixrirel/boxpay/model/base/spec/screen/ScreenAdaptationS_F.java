/*
 * Scales an activity's view tree from a 720x1280 reference layout to the real screen, and strips
 * backgrounds from a tree on teardown. InitDisplayMetrics stores the display metrics and a ratio
 * for each axis, then picks one uniform ratio kept in both Display_Scal and SIZE_FONT_SCAL.
 * ScreenAdaptation and ScreenAdaptationList initialise only while dm is null. They then pass the
 * root group to SubViewAdaption, which rescales each child's size, margins, padding and text with
 * that single ratio. The full screen height is used, with no status bar deduction.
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
 * 屏幕自适应工具类(锁屏自适应)
 * 
 */
public class ScreenAdaptationS_F {
	public static DisplayMetrics dm = null;
	/**
	 * The per-axis ratios only decide Display_Scal, because both length helpers scale by
	 * Display_Scal.
	 */
	public static float Vertical_Height;
	public static float Horizontal_Width;
	public static double SIZE_FONT_SCAL;
	public static float Display_Scal;
	// 参考尺寸-像素
	public final static float REFER_PX_WIDTH = 720f;
	public final static float REFER_PX_HEIGHT = 1280f;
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
		// Above 720px wide the larger ratio is chosen, otherwise the smaller. For 1080x2160 the
		// ratios are 1.5 and 1.6875, so 1.6875 is used. For 480x800 they are ≈0.667 and 0.625, so
		// 0.625 is used.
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
		// Truncates toward zero: 16 at 1.6875 gives 27.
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
		// Initialisation runs only once; later calls reuse the cached ratios.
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
		// parentlayoutid must identify a ViewGroup in the current layout; otherwise the cast
		// fails, or vg is null and the walk throws.
		ViewGroup vg = (ViewGroup) context.findViewById(parentlayoutid);
		SubViewAdaption(vg);
	}
	

	/**
	 * Visits the children in order and scales each child before recursing into it. Calling this
	 * again on the same views compounds the scaling.
	 */
	public static void SubViewAdaption(ViewGroup vg) {

		int subViewNum = vg.getChildCount();
		for (int i = 0; i < subViewNum; i++) {
			View view = vg.getChildAt(i);
			// A null child ends this group's loop, so the remaining siblings are not scaled.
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
				// getTextSize returns pixels and the result is set in pixels, so the scale is
				// applied to the current size.
				int nowSize = (int) (text_size * SIZE_FONT_SCAL);
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, nowSize);
			}
		}

	}

	/**
	 * The horizontal and vertical helpers both use Display_Scal, so the view keeps its reference
	 * aspect ratio. The layout params must be MarginLayoutParams, or the cast throws.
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
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) are returned as they are. Any other value, zero
		// included, is multiplied and truncated, so 90 at 1.6875 gives 151.
		if (twice != -1 && twice != -2 && twice != -1) {
			result = (int) (twice * Display_Scal);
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
		if (twice != -1 && twice != -2 && twice != -1) {
			// Uses the same scale as the vertical helper, so for 480x800 a 200px width becomes
			// 125.
			result = (int) (twice * Display_Scal);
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
	 * Clears backgrounds from the root and from all descendants reached through the recognised
	 * layout types, then requests garbage collection.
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
	 * The background's callback is cleared before removal, so the drawable stops referring to the
	 * view.
	 */
	private static void DestoryBitmap(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		view.setBackgroundDrawable(null);
	}

	/**
	 * @param context
	 * @return 返回状态栏高度的像素值
	 */

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Resolves the internal status_bar_height dimension by reflection. Any failure is
			// printed and 0 is returned.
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
