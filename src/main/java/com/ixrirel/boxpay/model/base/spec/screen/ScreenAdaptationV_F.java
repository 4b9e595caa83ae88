/*
 * Scales an Activity's view tree from a 720x1280 design reference to the device screen, using the
 * full display height for the vertical ratio. InitDisplayMetrics stores the display metrics and
 * three ratios in static fields shared by all callers. ScreenAdaptation and ScreenAdaptationList
 * measure only while dm is null, then SubViewAdaption resizes each child's layout params, margins
 * and padding per axis and its text by the font ratio. ScreenDestory walks the same tree to
 * release background drawables and then requests garbage collection.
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
 * @description 屏幕适配
 *
 */
public class ScreenAdaptationV_F {
	/**
	 * Null until InitDisplayMetrics runs; callers measure lazily on that condition.
	 */
	public static DisplayMetrics dm = null;
	/**
	 * Text scale factor, 0 before initialization.
	 */
	public static double SIZE_FONT_SCAL = 0.0f;
	public static final float REFER_PX_WIDTH  = 720f;
	public static final float REFER_PX_HEIGHT = 1280f;
	public static float Horizontal_Width = 0f;
	public static float Vertical_Height = 0f;
	public static float Display_Scal = 0f;
	/**
	 * 获取分辨率
	 * 
	 * @param context
	 */
	public static void InitDisplayMetrics(Activity context) {
		context.getWindowManager().getDefaultDisplay();
		dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 1080 px wide screen gives 1080 / 720 = 1.5.
		Horizontal_Width = dm.widthPixels / REFER_PX_WIDTH;
		// The full height, status bar included, is divided by 1280; 1920 gives 1.5.
		Vertical_Height = dm.heightPixels / REFER_PX_HEIGHT;
		LogOut.I("width------->" + dm.widthPixels);
		LogOut.I("height------->" + dm.heightPixels);
		/**
		 * 计算分辨率补算比例 记录要设置字体等的比例
		 */
		if (dm.widthPixels > REFER_PX_WIDTH) {
			// Wider than the reference, the larger ratio wins: 1080x2400 gives vertical 1.875 over
			// horizontal 1.5.
			if (Vertical_Height > Horizontal_Width) {
				SIZE_FONT_SCAL = Vertical_Height;
				Display_Scal = Vertical_Height;
			} else {
				SIZE_FONT_SCAL = Horizontal_Width;
				Display_Scal = Horizontal_Width;
			}
		} else {
			// At or below the reference width, the smaller ratio wins: 480x800 gives horizontal
			// 0.667 and vertical 0.625, so 0.625.
			if (Vertical_Height > Horizontal_Width) {
				SIZE_FONT_SCAL = Horizontal_Width;
				Display_Scal = Horizontal_Width;
			} else {
				SIZE_FONT_SCAL = Vertical_Height;
				Display_Scal = Vertical_Height;
			}
		}
	}
	/**
	 * 获取适配后的字体大小
	 * 
	 * @param size
	 * @return
	 */
	public static int getSizeFont(int size) {
		// The cast truncates toward zero, e.g. 25 at 1.5 gives 37.
		return (int) ((double)size * SIZE_FONT_SCAL);
	}
	
	/**
	 * 完成View的尺寸自适应（列表专用）
	 * 
	 * @param context
	 * @param viewgroup
	 */
	public static void ScreenAdaptationList(Activity context,
			ViewGroup viewgroup) {
		if (dm == null) {
			InitDisplayMetrics(context);
		}
		if (dm.widthPixels == REFER_PX_WIDTH) {
			int it = dm.heightPixels;
		}
		SubViewAdaption(viewgroup);
	}

	/**
	 * 完成View的尺寸自适应
	 * 
	 * @param context
	 * @param parentlayoutid
	 */
	public static void ScreenAdaptation(Activity context, int parentlayoutid) {
		if (dm == null) {
			InitDisplayMetrics(context);
		}
		if (dm.widthPixels == REFER_PX_WIDTH) {
			int it = dm.heightPixels;
		}
		// The id must resolve to a ViewGroup in the current content, or the cast or the later
		// getChildCount fails.
		ViewGroup vg = (ViewGroup) context.findViewById(parentlayoutid);
		SubViewAdaption(vg);
	}

	/**
	 * 遍历子View从新设定尺寸
	 * 
	 * @param vg
	 */
	public static void SubViewAdaption(ViewGroup vg) {
		int max = vg.getChildCount();
		for (int i = 0; i < max; i++) {
			View view = vg.getChildAt(i);

			// A null child stops the loop and leaves later siblings unscaled.
			if (view == null) {
				break;
			}
			ResetwidthAndHeight(view);
			// Only LinearLayout, RelativeLayout and FrameLayout are descended into; other
			// containers keep their children's sizes.
			if (isViewGroup(view)) {
				SubViewAdaption((ViewGroup) view);
			} else {
				if (view instanceof TextView
						|| view instanceof Button
						|| view instanceof EditText) {
					// Text size is read and written in pixels; each pass over the same tree
					// multiplies it again.
					float size = ((TextView) view).getTextSize();
					int nowSize = (int) ((double)size * (SIZE_FONT_SCAL));
					((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
							nowSize);
				}
			}
		}
	}

	/**
	 * 重新设定View的尺寸关系
	 * 
	 * @param view
	 */
	public static void ResetwidthAndHeight(View view) {
		// Requires MarginLayoutParams from the parent layout, or the cast throws.
		ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		log(prms);
		prms.height = getloacVerticalpx(prms.height);
		prms.width = getloacHorizontalpx(prms.width);
		prms.leftMargin = getloacHorizontalpx(prms.leftMargin);
		prms.rightMargin = getloacHorizontalpx(prms.rightMargin);
		prms.topMargin = getloacVerticalpx(prms.topMargin);
		prms.bottomMargin = getloacVerticalpx(prms.bottomMargin);
		int paddingleft =getloacHorizontalpx(view.getPaddingLeft());
		int paddingtop =getloacVerticalpx(view.getPaddingTop());
		int paddingright =getloacHorizontalpx(view.getPaddingRight());
		int paddingbottom =getloacVerticalpx(view.getPaddingBottom());
		view.setLayoutParams(prms);
		view.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
		log(prms);
	}

	/**
	 * 获取竖直方向自适应px值
	 * 
	 * @param height
	 * @return
	 */
	public static int getloacVerticalpx(int height) {
		// Layout sentinels stay as they are; other values scale and truncate, e.g. 50 at 1.5
		// becomes 75.
		if (height != ViewGroup.LayoutParams.FILL_PARENT
				&& height != ViewGroup.LayoutParams.WRAP_CONTENT
				&& height != ViewGroup.LayoutParams.MATCH_PARENT) {
			height = (int) (height * Vertical_Height);
		}
		return height;
	}

	/**
	 * 获取水平方向自适应值
	 * 
	 * @param width
	 * @return
	 */
	public static int getloacHorizontalpx(int width) {
		if (width != ViewGroup.LayoutParams.FILL_PARENT
				&& width != ViewGroup.LayoutParams.WRAP_CONTENT
				&& width != ViewGroup.LayoutParams.MATCH_PARENT) {
			width = (int) (width * Horizontal_Width);
		}
		return width;
	}

	/**
	 * 判断View是否为ViewGroup
	 * 
	 * @param view
	 * @return
	 */
	public static boolean isViewGroup(View view) {
		if (view instanceof LinearLayout || view instanceof RelativeLayout
				|| view instanceof FrameLayout) {
			return true;
		}
		return false;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return dm;
	}

	public static void ScreenDestory(Activity context, int parentlayoutid) {
		if (dm == null) {
			InitDisplayMetrics(context);
		}
		// The id must name a ViewGroup present in the content.
		ViewGroup vg = (ViewGroup) context.findViewById(parentlayoutid);
		vg.setBackgroundDrawable(null);
		DestoryDrwable(vg);
		System.gc();
	}

	/**
	 * 逐层销毁图片
	 * 
	 * @param vg
	 */
	public static void DestoryDrwable(ViewGroup vg) {
		if (vg != null) {
			vg.setBackgroundDrawable(null);
			int max = vg.getChildCount();
			for (int i = 0; i < max; i++) {
				View view = vg.getChildAt(i);

				// A null child aborts the rest of this level's walk.
				if (view == null) {
					LogOut.E("--------> the view can't find in this layout!");
					return;
				}
				DestoryBitmap(view);
				if (isViewGroup(view)) {
					DestoryDrwable((ViewGroup) view);
				}
			}
		}
	}

	/**
	 * 逐个清除背景
	 * 
	 * @param view
	 */
	private static void DestoryBitmap(View view) {
		if (view.getBackground() != null) {
			// Detaches the drawable's callback so it no longer refers to the view.
			view.getBackground().setCallback(null);
		}
		view.setBackgroundDrawable(null);
		view.destroyDrawingCache();
	}

	public static void log(ViewGroup.MarginLayoutParams prms) {

	}
	
	public static int getStatusBarHeight(Context context){  
	    int statusBarHeight = 0;  
	    try {  
	        // The status bar dimension is looked up reflectively; any failure returns 0.
	        Class<?> c = Class.forName("com.android.internal.R$dimen");  
	        Object obj = c.newInstance();  
	        Field field = c.getField("status_bar_height");  
	        int x = Integer.parseInt(field.get(obj).toString());  
	        statusBarHeight = context.getResources().getDimensionPixelSize(x);  
	    } catch (Exception e1) {  
	        e1.printStackTrace();  
	    }  
	    return statusBarHeight;  
	}  
}
