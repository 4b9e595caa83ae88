/*
 * Keeps one shared Toast: the first ShowToast creates it with the application context, later calls
 * only replace its text, and each call centres and shows it; getToast returns it or null.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class SingleToast {
	public static Toast mToast = null;

	public static Toast getToast(Context context) {
		if (mToast != null) {
			return mToast;
		}
		return null;
	}

	public static void ShowToast(Context context, String str) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), str,
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(str);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	public static void Cancle(){
		if(mToast != null){
			mToast.cancel();
		}
	}
}
