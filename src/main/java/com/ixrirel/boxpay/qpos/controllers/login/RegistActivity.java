/*
 * Collects merchant registration details (phone, SMS code, name, business category, province, city
 * and address) and submits them through AccountEngine. Provinces are read from a bundled
 * province.xml asset, and picking one asks the server for that province's cities; the reply
 * refills the city spinner. The phone field decides whether the SMS-code button can be pressed,
 * and a successful SMS reply starts a countdown of 60 on that button. All server replies arrive in
 * setReslut, which dispatches on the method name. A successful registration shows a dialog that
 * leads to LoginActivity.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.City;
import com.ixrirel.boxpay.model.base.spec.beans.account.Province;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.CityArrayResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.MerchantAccessResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.SmsSendResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.AppleSourceType;
import com.ixrirel.boxpay.model.base.spec.enums.BusinessType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.xmlparser.PullProvinceParser;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.views.custom.CodeButton;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RegistActivity extends ActivityKFB {
	
	private MyApplication mApp;
	/**
	 * Captured reference used inside the anonymous listeners and dialog callbacks, where a bare
	 * this would mean the listener object.
	 */
	private RegistActivity mThis = this;
	/**服务接口引擎*/
	private AccountEngine mAccountEngine;
	
	/**标题*/
	private TextView  tTitle;
	
	private Button bBack;
	/**去注册*/
	private Button bGo;
	
	/**请求验证码*/
	private CodeButton bCode;
	
	/**手机号码*/
	private TextView  tTelnum;
	/**输入手机号码*/
	private EditText  eTelnum;
	
	/**验证码*/
	private TextView  tCode;
	/**输入验证码*/
	private EditText  eCode;
	
	private TextView  tUsername;
	/**请输入名字*/
	private EditText  eUsername;
	
	private TextView  tManage;
	/**经营类别*/
	private EditText  eManage;
	
	/**请选择省*/
	private TextView  tProvinces;
	/**请选择省*/
	private Spinner sProvinces;
	private ArrayAdapter<String> mProvincesAdapter;
	/**
	 * Province names shown by the spinner; index i matches index i of lProvince. Being static, the
	 * array is shared by every instance of this activity and replaced by each getProvince call.
	 */
	private static String[] mProvincesString = null;
	private ArrayList<Province> lProvince = new ArrayList<Province>();
	/**请选择市*/
	private TextView  tCity;
	/**请选择市*/
	private Spinner sCity;
	private ArrayAdapter<String> mCityAdapter;
	/**
	 * City names shown by the city spinner, kept index-aligned with lCity and rebuilt by
	 * UpdateVeiw; also static and shared across instances.
	 */
	private static String[] mCityString = null;
	private ArrayList<City> lCity = new ArrayList<City>();
	/**
	 * Copies of the currently selected province and city; registration will not proceed while
	 * either is null, and a province change resets mCity to null.
	 */
	private Province mProvince = null;
	private City mCity = null;
	
	private TextView  tAddress;
	/**请输入详细地址*/
	private EditText  eAddress;
	
	/**
	 * Dialog button text and success message, loaded once in onCreate for the registration-success
	 * dialog.
	 */
	String mSure;
	
	String mSureSuccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before InitView looks up views. InitView must run before
		// InitData, which attaches the province adapter to the spinner found there and assigns
		// mAccountEngine before any selection callback can use it.
		super.onCreate(savedInstanceState);
		
		//全屏
		setContentView(R.layout.regist_main,R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);
		mApp=MyApplication.getInstance();
		mApp.addActivity(mThis);
		
		mSure=ResourcesUtil.getString(mThis, R.string.forgetpsd_Sure);
		mSureSuccess=ResourcesUtil.getString(mThis, R.string.forgetpsd_suresuccess);
		//初始化不需要重新启动
		setIsrestart(false);
		//初始化视图
		InitView();
		//初始化数据
		InitData();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void InitView() {
		tTitle  = (TextView) findViewById(R.id.title);
		tTitle.setText(R.string.regist);
		
		 tTelnum = (TextView)findViewById(R.id.tv_telnum);
		 tTelnum.setText(R.string.tTelnum);
		 
		  tCode = (TextView)findViewById(R.id.tv_code);
		  tCode.setText(R.string.tCode);
		  
		 tUsername = (TextView)findViewById(R.id.tv_username);
		 tUsername.setText(R.string.tUsername);
		 
		 tManage = (TextView)findViewById(R.id.tv_manage);
		tManage.setText(R.string.tManage);
		
		tProvinces = (TextView)findViewById(R.id.tv_provinces);
		tProvinces.setText(R.string.tProvinces);
		 
		 tCity = (TextView)findViewById(R.id.tv_city);
		 tCity.setText(R.string.tCity);
		 
		 tAddress = (TextView)findViewById(R.id.tv_address);
		 tAddress.setText(R.string.tAddress);
		 
		 eTelnum  = (EditText)findViewById(R.id.et_telnum);
		 eTelnum.setHint(R.string.eTelnum);
		 
		 eCode  = (EditText)findViewById(R.id.et_code);
		 eCode.setHint(R.string.eCode);
		
		//输入名字
		 eUsername = (EditText)findViewById(R.id.et_username);
		
		//经营类别
		 eManage = (EditText)findViewById(R.id.et_manage);

		//详细地址
		 eAddress = (EditText)findViewById(R.id.et_address);
		
		 //获取验证码
		 bCode=(CodeButton)findViewById(R.id.bt_code);
		 bBack=(Button) findViewById(R.id.back);
		 //注册
		 bGo=(Button) findViewById(R.id.bt_go);
		 bGo.setText(R.string.bGo);
		 
		 sCity = (Spinner)findViewById(R.id.sp_city);
		 sProvinces = (Spinner)findViewById(R.id.sp_provinces);
		
		bBack.setOnClickListener(mClickListener);
		bCode.setOnClickListener(mClickListener);
		bGo.setOnClickListener(mClickListener);
		
		eTelnum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// The SMS-code button is clickable only while the phone field holds text; the
				// phone format is checked only when the button is pressed.
				String mName = eTelnum.getText().toString();
				if(!StringUtil.isNull(mName)){
					bCode.setClickable(true);
				}else{
					bCode.setClickable(false);
				}
			}
		});
		
		//省下拉列表监听器
		sProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			//选项被改变时触发，按所选省请求城市列表
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
			{
				// Positions outside lProvince are ignored, so only real list entries can become
				// the selected province.
				if(position>=0&&position<lProvince.size()){
					Province company = lProvince.get(position);
					if(company != null){
						mProvince = new Province();
						// Stores a copy of the chosen entry and drops the old city selection;
						// UpdateVeiw(null) empties the city spinner until the new province's city
						// list arrives through setReslut.
						mProvince.copy(company);
						mCity = null;
						UpdateVeiw(null);
						// The city request is keyed by the province code, and its reply comes back
						// through setReslut under FUN_CITY_ARRAY.
						if(mProvince!=null){
							//请求服务接口
							mAccountEngine.RequestCityArray(mThis.mCommunicate, mThis.kfbHandler, mProvince.getCode(), "client");
						}
					}else{
						mProvince = null;
					}
				}
				//修改下拉框字体大小
				float mCitySize = tTelnum.getTextSize();
				// Matches the spinner's displayed text (the view with id text1) to the phone
				// label's size. COMPLEX_UNIT_PX is used because getTextSize returns pixels.
				TextView mTextView = ((TextView)parent.findViewById(android.R.id.text1));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCitySize); 
			}
			//未选择时的处理
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
		
		//市下拉列表监听器
		sCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			//选项被改变时触发，记录所选城市
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
			{
				// Only a position inside lCity updates mCity; the City entries built by UpdateVeiw
				// carry just a name, which is what registration sends.
				if(position>=0&&position<lCity.size()){
					City company = lCity.get(position);
					if(company != null){
						mCity = new City();
						mCity.copy(company);
					}else{
						mProvince = null;
					}
				}
				//修改下拉框字体大小
				float mCitySize = tTelnum.getTextSize();
				TextView mTextView = ((TextView)parent.findViewById(android.R.id.text1));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCitySize); 
			}
			//未选择时的处理
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
		
		// Must come after setOnClickListener above, which makes the view clickable again; this
		// keeps the code button inert until the phone field first receives text.
		bCode.setClickable(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isbl = false;
		// The back key behaves like the on-screen back button: it returns RESULT_OK to the caller,
		// finishes with the left slide animation and consumes the event. Other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
			mThis.setResult(Activity.RESULT_OK);
			mThis.finish();
			mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			isbl = true;
		}else{
			isbl = super.onKeyDown(keyCode, event);
		}
        return isbl;
    }
	
	/*
	 * 方法功能描述:初始化数据
	 */
	@Override
	protected void InitData() {
		// The engine must be assigned before the province adapter is attached, because the
		// province selection listener uses it to request cities.
		mAccountEngine =  AccountEngine.getInstance();
		
		getProvince();
		// getProvince leaves the array null when the asset cannot be read or parsed; an empty
		// array then gives an empty spinner instead of an adapter over null.
		if(mProvincesString==null){
			mProvincesString = new String[0];
		}
		//加载缓存数组和样式的对象
		mProvincesAdapter = new ArrayAdapter<String>(mThis, R.layout.myspinner, mProvincesString);
		//下拉样式
		mProvincesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//加载adapter到并显示
		sProvinces.setAdapter(mProvincesAdapter);
	}
	
	/*
	 * 方法功能描述:从province.xml读取省列表
	 */
	private void getProvince() {
		// Reads and parses province.xml from the assets into lProvince, then builds
		// mProvincesString from the names in the same order.
		InputStream is = null;
		try {
			is = getAssets().open("province.xml");
			PullProvinceParser parser = new PullProvinceParser();
			lProvince = (ArrayList<Province>) parser.parse(is);
			
			//更新数组
			if(lProvince==null){
				// A null parse result or any exception leaves an empty province list and a null
				// name array, which InitData turns into an empty spinner.
				lProvince = new ArrayList<Province>();
				mProvincesString =null;
			}else{
				int size = lProvince.size();
				mProvincesString = new String[size];
				for (int i = 0; i < size; i++) {
					mProvincesString[i] = lProvince.get(i).getName();
				}
			}
		} catch (IOException e) {
			lProvince = new ArrayList<Province>();
			mProvincesString =null;
			e.printStackTrace();
		} catch (Exception e) {
			lProvince = new ArrayList<Province>();
			mProvincesString =null;
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not parsing succeeded; a failure to close is only
			// logged.
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * 方法功能描述:返回服务获取参数
	 */
	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		/* 注册*/
		if(TransMethods.FUN_MERCHANT_ACCESS.equals(method)){
			// Each reply is matched by method name and cast to its result type. Success means a
			// return code equal to NET_00. A non-null reply with another code shows the server's
			// message, and a null reply shows the network-error toast.
			MerchantAccessResult resultData =  (MerchantAccessResult) data;
			//请求成功
			if(resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode()))
			{
				// The dialog has only a confirm button; pressing it opens LoginActivity with the
				// right slide animation and finishes this screen.
				new AlertDialog.Builder(mThis).setTitle(null).setMessage(mSureSuccess).setPositiveButton(mSure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mThis.startActivity(new Intent(mThis,LoginActivity.class));//跳转到登录页面
						mThis.overridePendingTransition(R.anim.right_in,R.anim.right_out);
						mThis.finish();
					}
				}).show();
			}
			else if(resultData != null){
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			}else{
				SingleToast.ShowToast(mThis,ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}else if(TransMethods.FUN_SEND_MESSAGE.equals(method)){//短信发送
			SmsSendResult resultData =  (SmsSendResult) data;
			//请求成功
			if(resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode()))
			{
				// On SMS success the code button starts its countdown from 60, the code field
				// gains focus so the user can type the code, and the button background is swapped.
				SingleToast.ShowToast(mThis,ResourcesUtil.getString(mThis, R.string.forgetpsd_Successfully));
				//开始倒计时
				bCode.StartTime(60l);
				//获取焦点
				eCode.setFocusable(true);
				eCode.setFocusableInTouchMode(true);
				eCode.requestFocus();
				bCode.setBackgroundResource(R.drawable.code231x78_1);
			}
			else if(resultData != null){
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			}else{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}else if(TransMethods.FUN_CITY_ARRAY.equals(method)){//城市列表
			CityArrayResult resultData =  (CityArrayResult) data;
			//请求成功
			if(resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode()))
			{
				// A success reply carries the cities as one bar-separated string, which UpdateVeiw
				// turns into the city spinner's entries.
				String citys = resultData.getmCityArray();
				UpdateVeiw(citys);
			}
			else if(resultData != null){
				SingleToast.ShowToast(mThis, resultData.getmMessage());
			}else{
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
			}
		}
		// Always returns null; none of the handled replies produce data for the caller.
		return null;
	}

	/** 更新数组*/

	private void UpdateVeiw(String citys) {
		// Rebuilds lCity and mCityString from a bar-separated string. For example, "A|B|C" gives
		// three City entries named A, B and C at indices 0 to 2. When StringUtil.isNull reports
		// the input as null, there are no cities. Each call replaces the city adapter.
		String[] mDateResult;
		if(StringUtil.isNull(citys)){
			lCity = new ArrayList<City>();
			mCityString =null;
		}else{
			// split takes a regular expression, so the bar is escaped; an unescaped "|" would
			// split between every character.
			mDateResult = citys.split("\\|");
			//更新数组
			int length = mDateResult.length;
			mCityString = new String[length];
			lCity = new ArrayList<City>();
			for (int i = 0; i < length; i++) {
				mCityString[i] = mDateResult[i];
				City mCity = new City();
				mCity.setName(mDateResult[i]);
				lCity.add(mCity);
			}
		}
		// Same empty-array fallback as for provinces, so the adapter never wraps null.
		if(mCityString==null){
			mCityString = new String[0];
		}
		//加载缓存数组和样式的对象
		mCityAdapter = new ArrayAdapter<String>(mThis, R.layout.myspinner, mCityString);
		//下拉样式
		mCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//加载adapter到并显示
		sCity.setAdapter(mCityAdapter);
	}
	
	/**
	 * 当点击事件处理
	 */
	View.OnClickListener mClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.bt_go:
					// Checks run in a fixed order and stop at the first failure with its toast:
					// empty phone, code, name, category and address, then phone and code format,
					// then province and city selection. Only when all checks pass is the
					// merchant-access request sent, with the selected province and city names.
					String phone = eTelnum.getText().toString();
					String checkCode = eCode.getText().toString();
					String nameS = eUsername.getText().toString();
					String manage = eManage.getText().toString();
					String address = eAddress.getText().toString();
					if(StringUtil.isNull(phone)){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_null));
						break;
					}
					if(StringUtil.isNull(checkCode)){
						SingleToast.ShowToast(mThis,ResourcesUtil.getString(mThis, R.string.toast_code_null));
						break;
					}
					if(StringUtil.isNull(nameS)){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_name_null));
						break;
					}
					if(StringUtil.isNull(manage)){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_manage_null));
						break;
					}
					if(StringUtil.isNull(address)){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_address_null));
						break;
					}
					//判断手机合法性
					if(!AccountEngine.CheckLoginName(phone)){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_error));
						break;
					}
					//判断验证码合法性
					if(!AccountEngine.CheckIdentifyCode(checkCode)){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_checkCode_error));
						break;
					}
					//判断省合法性
					if(mProvince == null){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_province_null));
						break;
					}
					//判断市合法性
					if(mCity == null){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_city_null));
						break;
					}
					String province = mProvince.getName();
					String city = mCity.getName();
					//请求服务接口
					mAccountEngine.RequestMerchantAccess(mThis.mCommunicate, mThis.kfbHandler, AppleSourceType.Client, nameS, "", phone, checkCode, province, city, manage, address);
					break;
				case R.id.bt_code://短信发送
					// The SMS request is sent only when the phone passes CheckLoginName and
					// StaticData.HasNet is true; its reply is handled under FUN_SEND_MESSAGE.
					String name = eTelnum.getText().toString();
					//判断手机合法性
					if(!AccountEngine.CheckLoginName(name)){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_error));
						break;
					}
					if(!StaticData.HasNet){
						SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis,  R.string.toast_net_error));
						break;
					}
					//请求服务接口
					mAccountEngine.RequestSmsSend(mThis.mCommunicate, mThis.kfbHandler, 
													mThis, name, BusinessType.MerchantAccess, "", "");
					break;
				case R.id.back:
					// Returns RESULT_OK to the caller, the same as the hardware back key in
					// onKeyDown.
					mThis.setResult(Activity.RESULT_OK);
					mThis.finish();
					mThis.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					break;
				default:
					break;
			}
		}
	};
	

}
