/*
 * Shows a themed dialog from the i_dialog layout, scales its root layout through ScreenAdaptationS
 * after the content is set, and dismisses itself when OK is tapped.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;

public class IDialog extends Dialog{

	
	public static final int FIND_EE = 2002;
	
	Button bOk;
	
	private Context mContext;
	private IDialog mThis = this;
	
	public IDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set first so that layout_main and btn_ok can be found
		// afterwards.
		this.setContentView(R.layout.i_dialog);
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_main);
		ScreenAdaptationS.SubViewAdaption(layout);
		InitView();
	}
	
	private void InitView() {
		bOk = (Button) this.findViewById(R.id.btn_ok);
		
		bOk.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calling dismiss through mThis closes the enclosing dialog; inside the anonymous
				// listener, this would be the listener.
				mThis.dismiss();
				
			}
		});
	}
	
	
}
