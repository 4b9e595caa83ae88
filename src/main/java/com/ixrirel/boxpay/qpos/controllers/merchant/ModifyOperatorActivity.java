/*
 * Edits one attribute of a merchant operator: the password, the name or the phone number. The
 * Intent extra "Index" picks the attribute (0, 1 or 2), "Operator" gives the operator id and
 * "Value" gives the current value. InitData sets up the screen for the chosen mode. Save checks
 * the input and calls MerchantEngine.requestModifyOperator with the value in the argument slot for
 * that attribute. The reply comes back through setReslut, which closes the progress dialog, shows
 * a toast and, on success, finishes with RESULT_OK; back and cancel finish with RESULT_CANCELED.
 */
package com.ixrirel.boxpay.qpos.controllers.merchant;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ModifyOperatorResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

public class ModifyOperatorActivity extends ActivityKFB implements View.OnClickListener
{
	//declare Activity
	private ModifyOperatorActivity mThis = this;
	
	//declare TextView
	private TextView tTitle,tName;
	
	//declare EditText
	private EditText eValue;
	
	//declare Button
	private CheckBox bDisplay;
	private Button bBack;
	private TextView bSave;
	
	//declare MerchantEngine
	private MerchantEngine mMerchantEngine;
	
	//declare Application
	private MyApplication mApp;
	
	//declare String
	private String terminalId,operatorId,value;
	
	/**
	 * Selects the edit mode. When the Intent has no "Index" extra it stays 0, so the screen opens
	 * in password mode.
	 */
	private int index = 0;
	
	// onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_operator_main, R.id.layout_main, ScreenType.FULL_VERTICAL_BAR_S);
		mApp=MyApplication.getInstance();
		mApp.addActivity(mThis);
		if (!super.CheckMemory())
		{
			index = this.getIntent().getIntExtra("Index", 0);
			operatorId = this.getIntent().getStringExtra("Operator");
			value = this.getIntent().getStringExtra("Value");
			InitView();//initView
			InitData();//initData
		}
	}
	
	// initView
	protected void InitView()
	{
		tTitle = (TextView) findViewById(R.id.title);
		bBack = (Button) findViewById(R.id.back);
		bSave = (TextView) findViewById(R.id.save);
		tName = (TextView) findViewById(R.id.name);
		eValue = (EditText) findViewById(R.id.value);
		bDisplay = (CheckBox) findViewById(R.id.display);
		bBack.setOnClickListener(mThis);
		bSave.setOnClickListener(mThis);
	}
	
	// initDataAction
	protected void InitData()
    {
		// An index outside 0 to 2 sets up no mode, so the title and label keep their layout text,
		// and ModifyOperator sends nothing for that index.
		if(index==0)
		{
			this.InitPwd();
		}
		else if(index==1)
		{
			this.InitName();
		}
		else if(index==2)
		{
			this.InitPhone();
		}
		
		// The engine is obtained here rather than in InitView, so it exists before the user can
		// press Save.
		mMerchantEngine=MerchantEngine.getInstance();//merchantEngine
		terminalId=null;
		if(StaticData.mMerchantInfo!=null)
		{
			// terminalId stays null when no merchant info has been loaded.
			terminalId=StaticData.mMerchantInfo.getTerId();
		}
	}

	//setResult
	@Override
	public IServiceData setReslut(String methodName, IServiceData resultData)
	{
		//close DialogProgress
		DialogProgress.getInstance().unRegistDialogProgress();
		//modify operator
		if(TransMethods.FUN_MODIFY_OPERATOR.equals(methodName))
		{
			// Replies to FUN_MODIFY_OPERATOR are expected to be ModifyOperatorResult objects; a
			// null reply is handled below as a network error.
			ModifyOperatorResult tmpData=(ModifyOperatorResult)resultData;
			// Only return code NET_00 counts as success. Any other code shows the message the
			// server returned.
			if((tmpData!=null)&&(StringUtil.isEqual(TransMethods.NET_00, tmpData.getmRetCode())))
			{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.modify_success));
				this.GoBack(RESULT_OK);
			}
			else
			{
				if(tmpData!=null)
				{
					SingleToast.ShowToast(mThis, tmpData.getmMessage());
				}
				else
				{
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
				}
			}
		}
		// Returning null ends handling here; no result is passed on to the base class.
		return null;
	}
	
	//onClick
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
        {
            case R.id.back:
            	// Leaving with RESULT_CANCELED tells the caller that nothing was changed.
            	this.GoBack(RESULT_CANCELED);
                break;
            case R.id.save:
            	this.ModifyOperator();
                break;
            default:
                break;
        }
	}

	// onKeyDown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The Back key takes the same cancel path as the back button, and returning true stops
			// the default finish from running as well.
			this.GoBack(RESULT_CANCELED);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	//init pwd
	private void InitPwd()
	{
		this.tTitle.setText(ResourcesUtil.getString(mThis, R.string.reset_pwd));
		this.tName.setText(ResourcesUtil.getString(mThis, R.string.operator_new_pwd));
		// The length filter caps the password at 20 characters. The "Value" extra is not filled in
		// here, so the field starts empty.
		eValue.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
		this.eValue.setFilters(filters); 
		// checked hides the password, unchecked shows it
		if(this.bDisplay.isChecked())
		{
			// The input type chosen here follows the checkbox's starting state from the layout, so
			// the field matches the box before the user ever touches it.
			this.eValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		else
		{
			this.eValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		this.bDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			// onCheckedChanged
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checkState)
			{
				if (checkState)
				{
					eValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				else
				{
					eValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
	}
	//init name
	private void InitName()
	{
		this.tTitle.setText(ResourcesUtil.getString(mThis, R.string.reset_name));
		this.tName.setText(ResourcesUtil.getString(mThis, R.string.operator_new_name));
		// The current name from the "Value" extra is filled in for editing, and the show/hide
		// checkbox is hidden because it only matters for passwords.
		this.eValue.setText(value);
		this.bDisplay.setVisibility(View.GONE);
	}
	
	//init phone
	private void InitPhone()
	{
		this.tTitle.setText(ResourcesUtil.getString(mThis, R.string.reset_phone));
		this.tName.setText(ResourcesUtil.getString(mThis, R.string.operator_new_phone));
		// The current phone number is filled in the same way as the name; a null extra simply
		// leaves the field empty.
		this.eValue.setText(value);
		this.bDisplay.setVisibility(View.GONE);
	}
	//go to back
	private void GoBack(int code)
	{
		mThis.setResult(code);
		mThis.finish();
		// The slide-out animation is set right after finish so that it replaces the default exit
		// transition.
		mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	//ModifyOperatorAction
	private void ModifyOperator()
	{
		String mValue=this.eValue.getText().toString();
		// mToast holds the empty-input message for the current mode.
		String mToast=null;
		if(index==0)
		{
			mToast=ResourcesUtil.getString(mThis, R.string.toast_pwd_null);
			if(StringUtil.isNull(mValue))
			{
				SingleToast.ShowToast(mThis, mToast);
			}
			else if(!AccountEngine.CheckPwd(mValue))
			{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.error_pwd_format));
			}
			else
			{
				// The progress dialog is shown only when a request is actually sent, and setReslut
				// closes it when the reply arrives.
				DialogProgress.getInstance().registDialogProgress(mThis);//show DialogProgress
				// The argument slots after operatorId are name, phone, password and one more
				// field. Each mode fills exactly one slot and leaves the rest as empty strings;
				// here the password goes in the third of them.
				this.mMerchantEngine.requestModifyOperator(mCommunicate, kfbHandler, operatorId, "", "", mValue, "");
			}
		}
		else if(index==1)
		{
			mToast=ResourcesUtil.getString(mThis, R.string.operator_name_null);
			if(StringUtil.isNull(mValue))
			{
				SingleToast.ShowToast(mThis, mToast);
			}
			else
			{
				DialogProgress.getInstance().registDialogProgress(mThis);//show DialogProgress
				// The new name goes in the first slot after operatorId.
				this.mMerchantEngine.requestModifyOperator(mCommunicate, kfbHandler, operatorId, mValue, "", "", "");
			}
		}
		else if(index==2)
		{
			mToast=ResourcesUtil.getString(mThis, R.string.operator_phone_null);
			if(StringUtil.isNull(mValue))
			{
				SingleToast.ShowToast(mThis, mToast);
			}
			else if(!AccountEngine.CheckLoginName(mValue))
			{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_error));
			}
			else
			{
				DialogProgress.getInstance().registDialogProgress(mThis);//show DialogProgress
				// The new phone number goes in the second slot after operatorId.
				this.mMerchantEngine.requestModifyOperator(mCommunicate, kfbHandler, operatorId, "", mValue, "", "");
			}
		}
	}
}
