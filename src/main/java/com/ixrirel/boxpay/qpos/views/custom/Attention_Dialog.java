/*
 * Shows a themed dialog built from the attention_dialog layout, scales its root layout with
 * ScreenAdaptationS once the content is set, and closes itself when the OK button is tapped.
 */
package com.ixrirel.boxpay.qpos.views.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationS;
import com.ixrirel.boxpay.qpos.R;

public class Attention_Dialog extends Dialog{

	
	public static final int FIND_EE = 2002;
	
	private EditText et;
	
	private Button bOk;
	private Context mContext;
	/**
	 * mThis lets the anonymous click listener below dismiss this dialog rather than refer to
	 * itself.
	 */
	private Attention_Dialog mThis = this;
	
	public Attention_Dialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the findViewById calls that follow, or they return
		// null.
		this.setContentView(R.layout.attention_dialog);
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_main);
		ScreenAdaptationS.SubViewAdaption(layout);
		InitView();
	}
	
	private void InitView() {
		et = (EditText) this.findViewById(R.id.et);
		bOk = (Button) this.findViewById(R.id.btn_ok);
		// TYPE_NULL keeps the soft keyboard from opening when this field gains focus.
		et.setInputType(EditorInfo.TYPE_NULL);
		bOk.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mThis.dismiss();
				
			}
		});
	}
	
	
}
