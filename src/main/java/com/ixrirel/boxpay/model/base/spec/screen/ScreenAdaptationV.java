/*
 * Scales an Activity's view tree from a 720x1230 design reference to the device screen.
 * InitDisplayMetrics reads the display once into static fields and derives a horizontal ratio, a
 * vertical ratio and one font ratio. ScreenAdaptation and ScreenAdaptationList run it lazily while
 * dm is null, then SubViewAdaption walks the tree, scaling sizes, margins and padding per axis and
 * text by the font ratio. The ratios are static and shared, so later calls reuse the first
 * measurement unless InitDisplayMetrics is called again. ScreenDestory walks the same tree to drop
 * background drawables, then requests garbage collection.
 */
package com.ixrirel.boxpay.model.base.spec.screen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @description 屏幕适配
 *
 */
public class ScreenAdaptationV {
	/**
	 * Stays null until InitDisplayMetrics runs; the adaptation and destroy methods treat null as
	 * "not yet measured".
	 */
	public static DisplayMetrics dm = null;
	/**
	 * Text scale factor; it is 0 before initialization, so getSizeFont and text scaling yield 0
	 * until then.
	 */
	public static double SIZE_FONT_SCAL = 0.0f;
	public static final float REFER_PX_WIDTH  = 720f; //设计稿宽高
	public static final float REFER_PX_HEIGHT = 1230f; //设计稿宽高
	public static final float REFER_PX_TOP = 50;
	/**
	 * Device pixels per design pixel across the width; multiplied into widths, left/right margins
	 * and padding.
	 */
	public static float Horizontal_Width = 0f;
	public static float Vertical_Height = 0f;
	public static float Display_Scal = 0f;
	public static float Top_px = 0f;
	/**
	 * 获取分辨率
	 * 
	 * @param context
	 */
	public static void InitDisplayMetrics(Activity context) {
		context.getWindowManager().getDefaultDisplay();
		dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Comes from a reflective resource lookup and is 0 if that lookup fails.
		Top_px = getStatusBarHeight(context);
		// For example, a 1080 px wide screen gives 1080 / 720 = 1.5.
		Horizontal_Width = dm.widthPixels / REFER_PX_WIDTH;
		// 竖直方向比例不计状态栏高度
		Vertical_Height =(dm.heightPixels - Top_px) /REFER_PX_HEIGHT;
		LogOut.I("width------->" + dm.widthPixels);
		LogOut.I("height------->" + dm.heightPixels);
		/**
		 * 计算分辨率补算比例 记录要设置字体等的比例
		 */
		if (dm.widthPixels > REFER_PX_WIDTH) {
			// Screens wider than the reference take the larger ratio: 1080x2340 with no status bar
			// gives vertical 2340 / 1230 ≈ 1.90 over horizontal 1.5, so 1.90 is used.
			if (Vertical_Height > Horizontal_Width) {
				SIZE_FONT_SCAL = Vertical_Height;
				Display_Scal = Vertical_Height;
			} else {
				SIZE_FONT_SCAL = Horizontal_Width;
				Display_Scal = Horizontal_Width;
			}
		} else {
			// At or below the reference width the smaller ratio is taken: 480x800 with no status
			// bar gives horizontal 0.667 and vertical 0.650, so 0.650 is used.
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
		// The cast truncates toward zero, e.g. 30 at a 1.5 ratio gives 45, and 25 gives 37.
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
		// Measures on first use only; after that the stored ratios apply to every Activity.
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
		// The id must name a ViewGroup in the current content; another view type fails the cast,
		// and a missing id gives null, which fails at getChildCount.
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

			// The first null child ends the loop, leaving later siblings unscaled.
			if (view == null) {
				break;
			}
			// Each child's own box is scaled before any descent, so containers and leaves are both
			// resized.
			ResetwidthAndHeight(view);
			// Only the three layouts accepted by isViewGroup are descended into; any other
			// container is treated as a leaf and its children stay unscaled.
			if (isViewGroup(view)) {
				SubViewAdaption((ViewGroup) view);
			} else {
				if (view instanceof TextView
						|| view instanceof Button
						|| view instanceof EditText) {
					// getTextSize is in pixels, so the result is written back in pixel units;
					// running this twice on the same tree scales text twice.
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
		// The child's layout params must be MarginLayoutParams, or the cast throws.
		ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		log(prms);
		// Heights and top/bottom values use the vertical ratio; widths and left/right values use
		// the horizontal one.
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
		// The MATCH_PARENT/FILL_PARENT and WRAP_CONTENT sentinels pass through unchanged; other
		// values are multiplied and truncated, e.g. 100 at 1.5 becomes 150.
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
		// Only these three classes and their subclasses count; other ViewGroup types return false.
		if (view instanceof LinearLayout || view instanceof RelativeLayout
				|| view instanceof FrameLayout) {
			return true;
		}
		return false;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return dm;
	}
	
	/**
	 * 界面销毁
	 * 
	 * @param context
	 * @param parentlayoutid
	 */
	public static void ScreenDestory(Activity context, int parentlayoutid) {
		if (dm == null) {
			InitDisplayMetrics(context);
		}
		ViewGroup vg = (ViewGroup) context.findViewById(parentlayoutid);
		// The root's own background is cleared here, before the walk over its descendants.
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

				// A null child ends the whole walk at this level and skips the remaining siblings.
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
			// Clearing the callback detaches the drawable from the view before the view drops it.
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
	        // Reads the platform's internal status bar dimension id by reflection; any exception
	        // leaves the height at 0.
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

	/** 
     * 获得屏幕高度 
     *  
     * @param context 
     * @return 
     */  
    public static int getRealHeight(Context context) {  
        WindowManager wm = (WindowManager) context  
                .getSystemService(Context.WINDOW_SERVICE);  
        Display display = wm.getDefaultDisplay();  
  
        int realHeight = 0;  
  
        try {  
            Class<?> c = Class.forName("android.view.Display");  
            Method method = c.getMethod("getRealHeight");  
            // Invoked reflectively; any of the caught exceptions leaves the result at 0.
            realHeight = (Integer) method.invoke(display);  
        } catch (ClassNotFoundException e) {  
            e.printStackTrace();  
        } catch (NoSuchMethodException e) {  
            e.printStackTrace();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (IllegalAccessException e) {  
            e.printStackTrace();  
        } catch (InvocationTargetException e) {  
            e.printStackTrace();  
        }  
  
        return realHeight;  
    }  
}
