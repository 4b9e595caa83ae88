/*
 * Shows an image resource as the left drawable of a text view, scaled to the sizes
 * ScreenAdaptationS returns for 33 and 34.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ImageUtil;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;

public class CheckButton extends  TextView{

	/**
	 * mContext is set only by the two-argument constructor, and setChecked needs it to decode and
	 * wrap the bitmap.
	 */
	private Context mContext = null;
	
	private Drawable mCheck = null;
	
	
	public CheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	
	public void setChecked(int id) {
		Bitmap bp = BitmapFactory.decodeResource(mContext.getResources(), id);
		int w = ScreenAdaptationS.getloacHorizontalpx(33);
		int h = ScreenAdaptationS.getloacVerticalpx(34);
		bp = ImageUtil.ZoomBitmap(bp, w, h);
		mCheck = ImageUtil.BitmapToDrawable(mContext,bp);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set to the
		// scaled size first.
		mCheck.setBounds(0, 0, w, h);
		this.setCompoundDrawables(mCheck, null, null, null);
	}
	
	
	
}
