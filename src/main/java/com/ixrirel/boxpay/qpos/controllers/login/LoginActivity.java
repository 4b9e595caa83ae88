/*
 * The login screen for the two account modes, merchant and operator; operator mode adds an
 * operator-ID field. The mode is read back from AccountEngine at start-up and saved again each
 * time the select button flips it. Each mode has its own saved credentials and remember flag.
 * Login validates the fields, stores them in mPhone, mPassword and mOperator, and sends the
 * request; setReslut handles the FUN_LOGIN reply. On success, GoTabActivity saves the credentials
 * when remembered, checks the server date, picks a currency index from the merchant info, and
 * opens TabActivityKFB.
 */
package com.ixrirel.boxpay.qpos.controllers.login;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.ixrirel.boxpay.model.base.pub.push.Utils;
import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.KeyboardUtil;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.base.spec.beans.account.SaveUser;
import com.ixrirel.boxpay.model.base.spec.beans.app.UpdateInfo;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LoginResult;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.enums.LoginType;
import com.ixrirel.boxpay.model.base.spec.enums.ScreenType;
import com.ixrirel.boxpay.model.base.spec.enums.UserType;
import com.ixrirel.boxpay.model.engine.busi.account.AccountEngine;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;
import com.ixrirel.boxpay.qpos.controllers.base.TabActivityKFB;
import com.ixrirel.boxpay.qpos.views.custom.CheckButton;
import com.ixrirel.boxpay.qpos.views.custom.DialogProgress;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 例如：商户登录界面
 */
public class LoginActivity extends ActivityKFB {
	/**
	 * REGISTER is the request code used when opening RegistSelectActivity for a result.
	 */
	public static int FIND_PWD = 2009, REGISTER = 2010;
	/**
	 * Taken from the launching intent's "UpdateInfo" extra; at the end of InitData it is passed to
	 * ShowUpdateDialog, which shows the dialog only when it is non-null and isUpdate() is true.
	 */
	private UpdateInfo mUpdateInfo;
	private Animation animationUp, animationDown;// 上下移动动画
	private MyApplication mApp;
	/**
	 * Lets the anonymous listeners below reach the activity as a context.
	 */
	private LoginActivity mThis = this;
	private AppEngine mAppEngine;// 公司引擎
	private AccountEngine mAccountEngine;// 用户引擎

	private ImageView iPhone, iPwd, iOperator, iPhoneL, iPwdL, iOperatorL; //图标、底部线条
	private EditText ePhone, ePwd, eOperator;	//手机、密码、操作员
	private Button bLogin, bRegister, bSelect;	//按钮:登录、注册、切换
	private CheckButton bCheck;		//记住密码
	private TextView tForget;	//忘记密码
	private LinearLayout lOperator, lPhone, lPwd;	//操作员布局、手机布局、密码布局
	/**
	 * This boxed default is replaced in InitData by the stored mode, so the screen opens in
	 * whichever mode was last selected.
	 */
	private Boolean isMerchant = true;	//是否为商户,默认为商户、如果为false则为操作员
	/**
	 * Each mode keeps its own remember flag. The check button flips the flag for the current mode,
	 * and GoTabActivity reads it to decide whether to save credentials after a successful login.
	 */
	private boolean isMerchantChecked = false, isOperatorChecked = false;	//商户、操作员记住密码
	/**
	 * Captured from the fields when Login runs and written to storage later by GoTabActivity, so
	 * edits made while the request is in flight do not change what is saved.
	 */
	private String mPhone, mPassword, mOperator;	//手机号、密码、操作员
	
	//保存手机号时候使用的数据
	private int nums1 = 0, nums2 = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class inflates the layout into its container with the full vertical bar screen
		// type.
		super.setContentView(R.layout.login_main,R.id.layout_main,ScreenType.FULL_VERTICAL_BAR_S);

		mApp = MyApplication.getInstance();
		mApp.addActivity(mThis);
		// Entering this screen marks the app as logged out; GoTabActivity sets the flag back to
		// true on success.
		StaticData.isLogin = false;

		mUpdateInfo = (UpdateInfo) this.getIntent().getSerializableExtra("UpdateInfo");

		InitPush();
		InitView();
		InitData();
		
	}

	private void InitPush(){
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();

		// Push work is started only when no binding exists yet; the tag and notification builder
		// below are applied on every call.
		if (!Utils.hasBind(getApplicationContext())) {
			// 让Push的jar自己完成接入，使用默认提供的Notification内容。
			PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(mThis, "api_key"));
			PushManager.enableLbs(getApplicationContext());
		}
		
		// Subscribes this device to the shared push tag StaticData.mPushTag.
		List<String> tags = new ArrayList<String>(); 
		tags.add(StaticData.mPushTag); 
        PushManager.setTags(getApplicationContext(),tags);
        
        // Resource ids are looked up by name through getIdentifier, which returns 0 for a name it
        // cannot find.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                getApplicationContext(),
                resource.getIdentifier(
                        "notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // Tapping the notification dismisses it, and it arrives with the default sound and
        // vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        // 设置通知栏的小图标
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        // 设置通知下载提示icon
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", pkgName));
        // 推送高级设置，通知栏样式设置为自定义的Builder
        PushManager.setNotificationBuilder(this, 1, cBuilder);
	}
	
	@Override
	protected void InitView() {
		iPhone = (ImageView) this.findViewById(R.id.i_phone);
		iPwd = (ImageView) this.findViewById(R.id.i_pwd);
		iOperator = (ImageView) this.findViewById(R.id.i_operator);
		
		iPhoneL = (ImageView) this.findViewById(R.id.line_phone);
		iPwdL = (ImageView) this.findViewById(R.id.line_pwd);
		iOperatorL = (ImageView) this.findViewById(R.id.line_operator);
		
		ePhone = (EditText) this.findViewById(R.id.e_phone);
		ePwd = (EditText) this.findViewById(R.id.e_pwd);
		eOperator = (EditText) this.findViewById(R.id.e_operator);
		
		bLogin = (Button) this.findViewById(R.id.login);
		bRegister = (Button) this.findViewById(R.id.register);
		bSelect = (Button) this.findViewById(R.id.btn_select);
		bCheck = (CheckButton) this.findViewById(R.id.remeber);
		tForget = (TextView) this.findViewById(R.id.forget);
		
		lOperator = (LinearLayout) this.findViewById(R.id.layout_operator);
		lPhone = (LinearLayout) this.findViewById(R.id.layout_phone);
		lPwd = (LinearLayout) this.findViewById(R.id.layout_pwd);
		
		//加载动画资源文件  
		animationUp = AnimationUtils.loadAnimation(mThis, R.anim.translate_up);
		// The up and down animations are played on the phone and password rows when the mode is
		// switched.
		animationDown = AnimationUtils.loadAnimation(mThis, R.anim.translate_down);
		
		ePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				SetNameBg(hasFocus);
			}
		});
		
		ePhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Records the length before each edit so afterTextChanged can see how many
				// characters were removed.
				nums1 = ePhone.getText().toString().length();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				nums2 = ePhone.getText().toString().length();
				// Fires only when an 11-character entry loses exactly one character (11 → 10), as
				// with a single backspace on a full number. It clears the stored user and the
				// password. Other edits do not trigger it, such as deleting several characters at
				// once (11 → 8) or the setText("") used on a mode switch (11 → 0).
				if(nums1 == 11 && nums1 - nums2 == 1){
					mAccountEngine.ClearUser(mThis);
					ePwd.setText("");
				}
			}
		});

		ePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				SetPwdBg(hasFocus);
			}
		});

		eOperator.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				SetOperatorBg(hasFocus);
			}
		});

		// All five clickable views share mClickListener, which dispatches on the view id.
		bCheck.setOnClickListener(mClickListener);
		bLogin.setOnClickListener(mClickListener);
		tForget.setOnClickListener(mClickListener);
		bRegister.setOnClickListener(mClickListener);
		bSelect.setOnClickListener(mClickListener);
	}

	@Override
	protected void InitData() {
		super.setIsrestart(false);
		
		mAppEngine = AppEngine.getInstance(mThis);
		// The engines must be assigned before the setText calls below, because those calls fire
		// the phone TextWatcher, which uses mAccountEngine.
		mAccountEngine = AccountEngine.getInstance();

		InitPush();
		
		//记住密码
		isMerchant = mAccountEngine.GetIsMerchant(mThis);
		
		if(isMerchant){
			// Merchant mode uses the "1" variants throughout (GetSaveUser1, SaveUser1,
			// ClearSaveUser1), and operator mode uses the plain ones. If no user is saved, the
			// fields stay empty and the remember flag stays false.
			SaveUser saveUser = mAccountEngine.GetSaveUser1(mThis);
			if (saveUser != null) {
				saveUser.print();
				isMerchantChecked = saveUser.isChecked();
				ePhone.setText(saveUser.getName());
				ePwd.setText(saveUser.getPwd());
			}
			
			if(isMerchantChecked){
				// CheckButton takes a drawable id: check33x34_2 is drawn for the remembered state
				// and check33x34_1 for the unremembered one.
				bCheck.setChecked(R.drawable.check33x34_2);
			}else {
				bCheck.setChecked(R.drawable.check33x34_1);
			}
			
			// Merchant mode hides the operator row and sets the select button to the selects
			// string; operator mode shows the row and uses select.
			lOperator.setVisibility(View.GONE);
			bSelect.setText(ResourcesUtil.getString(mThis, R.string.selects));
		}else{
			SaveUser saveUser = mAccountEngine.GetSaveUser(mThis);
			if (saveUser != null) {
				saveUser.print();
				isOperatorChecked = saveUser.isChecked();
				ePhone.setText(saveUser.getName());
				ePwd.setText(saveUser.getPwd());
				eOperator.setText(saveUser.getOperatorId());
			}
			
			if(isOperatorChecked){
				bCheck.setChecked(R.drawable.check33x34_2);
			}else {
				bCheck.setChecked(R.drawable.check33x34_1);
			}
			
			lOperator.setVisibility(View.VISIBLE);
			bSelect.setText(ResourcesUtil.getString(mThis, R.string.select));
		}
		ShowUpdateDialog(mUpdateInfo);
	}
	
	@Override
	public IServiceData setReslut(String KFB_FunType, IServiceData result){
		// The progress dialog that Login registered is removed for any reply, before the function
		// type is checked; this method always returns null.
		DialogProgress.getInstance().unRegistDialogProgress();
		
		if (TransMethods.FUN_LOGIN.equals(KFB_FunType)) {
			LoginResult resultData = (LoginResult) result;
			// Success requires a non-null result whose return code equals NET_00. A non-null
			// failure shows the server's message, and a null result shows the network-error toast.
			if (resultData != null && StringUtil.isEqual(TransMethods.NET_00, resultData.getmRetCode())) {
				//登录成功，跳转
				GoTabActivity(resultData);
			} else {
				if(resultData != null){
					SingleToast.ShowToast(mThis, resultData.getmMessage());
				}else {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_net_error));
				}
			}
		}
		return null;
	}
	
	/**
	 * 登录成功，跳转
	 * @displayName GoTabActivity 
	 *
	 * @param resultData
	 */
	private void GoTabActivity(LoginResult resultData){
		//标识已登录
		StaticData.isLogin = true;
		
		// Credentials are saved only here, after a successful login, and only for the current mode
		// when its remember flag is set.
		if(isMerchant){
			if(isMerchantChecked){
				//保存密码，手机号码
				mAccountEngine.SaveUser1(mThis, mPhone, mPassword);
			}
		}else {
			if(isOperatorChecked){
				//保存密码，手机号码，操作员
				mAccountEngine.SaveUser(mThis, mPhone, mPassword, mOperator);
			}
		}
		
		
		//判定日期
		try {
			// The server date in yyyyMMdd is reformatted to yyyy-MM-dd and compared with the
			// device's current date in the same format. Any difference, a parse exception
			// included, shows toast_29 but does not stop the login.
			String time = resultData.getmSystemTime();
			if(!StringUtil.isNull(time)){
				String t1 = DateUtil.StringToFormat(time, "yyyyMMdd", "yyyy-MM-dd");
				String t2 = DateUtil.DateToString(new Date(), "yyyy-MM-dd");
		        
		        int datediff = DateUtil.compare_dateY(t1,t2,"yyyy-MM-dd");//0，一样
		        
		        if(datediff != 0){
		        	//提示时间错误
		        	SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_29));
		        }
			}
		} catch (Exception e) {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_29));
		}
        
		//默认进入收银页
		//根据商户类型来设置当前币种
		MerchantInfo mInfo = resultData.getmMerchantInfo();
		// Without merchant info the user stays on this screen with toast_27.
		if(mInfo != null){
			//保存商户消息
			StaticData.mMerchantInfo.copy(mInfo);
			
			String merType = mInfo.getMerType();
			
			// Index -1 means no currency matched. merType "0001" gives 0 whatever its currency.
			// Any other merType maps the currency code: USD to 1, HKD to 2, GBP to 3, AUD to 4,
			// EUR to 5. For example, another merType with currency "HKD" gives 2, while one with
			// any unlisted code stays at -1 and shows toast_27.
			int index = -1;
			if (StringUtil.isEqual("0001", merType)) {
				//0元币种
				index = 0;
			}else {
				String currencyType = mInfo.getCurrencyType();
				if (StringUtil.isEqual("USD", currencyType)) {
					//1美元
					index = 1;
				}else if (StringUtil.isEqual("HKD", currencyType)) {
					//2港币
					index = 2;
				}else if (StringUtil.isEqual("GBP", currencyType)) {
					//3英镑
					index = 3;
				}else if (StringUtil.isEqual("AUD", currencyType)) {
					//4澳元
					index = 4;
				}else if (StringUtil.isEqual("EUR", currencyType)) {
					//5欧元
					index = 5;
				}
			}
			
			if(index != -1){
				// The currency index is set in AppEngine before the tab activity starts. The login
				// activity is then finished, so Back does not return to it.
				currency(index);
				
				Intent intent = new Intent();
				intent.setClass(mThis, TabActivityKFB.class);
				mThis.startActivity(intent);
				mThis.finish();
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}else {
				SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_27));
			}
		}else {
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_27));
		}
	}
	
	/**
	 * 设置币种
	 * @displayName currency 
	 *
	 * @param index
	 */
	private void currency(int index){
		// Stores the currency index through AppEngine's static setter.
		AppEngine.setCurrency(index);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touching outside a field hides the soft keyboard. The null check covers the case where
		// no view holds focus.
		if (mThis.getCurrentFocus() != null) {
			KeyboardUtil.hideKeyboardFocus(mThis, mThis.getCurrentFocus().getWindowToken());
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 登录
	 * @displayName Login 
	 *
	 */
	private void Login(){
		// Checks run in a fixed order: phone empty, phone format (CheckLoginName2), password
		// empty, then in operator mode operator empty and operator format. The first failure shows
		// its toast and sends nothing.
		mPhone = ePhone.getText().toString();
		mPassword = ePwd.getText().toString();
		
		//校验手机号
		if(StringUtil.isNull(mPhone)){
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_username_null));
		}else if(!AccountEngine.CheckLoginName2(mPhone)){
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_phone_error));
		}else if(StringUtil.isNull(mPassword)){
			SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_pwd_null));
		}else {
			if(!isMerchant){
				//校验操作员
				mOperator = eOperator.getText().toString();
				
				if(StringUtil.isNull(mOperator)){
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_operator_null));
					return;
				}else if(!AccountEngine.CheckOperatorName(mOperator)){
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_operator_error));
					return;
				}
			}else {
				// Merchant logins send an empty operator id.
				mOperator = "";
			}
			
			// The operator id is published to StaticData before the request is sent.
			StaticData.mOperatorId = mOperator;
			
			LoginType type = LoginType.Login;
			if(isMerchant){
				type = LoginType.Login;
				StaticData.mUserType = UserType.Merchant;
				// Stored credentials for the current mode are cleared before sending. They come
				// back only if the login succeeds with remember checked, so a failed attempt
				// leaves nothing saved for that mode.
				mAccountEngine.ClearSaveUser1(mThis);
			}else {
				type = LoginType.Operator;
				StaticData.mUserType = UserType.Operator;
				mAccountEngine.ClearSaveUser(mThis);
				if (!AccountEngine.CheckOperatorName(mOperator)) {
					SingleToast.ShowToast(mThis, ResourcesUtil.getString(mThis, R.string.toast_operator_error));
					return;
				}
			}
			// The progress dialog stays up until setReslut removes it.
			DialogProgress.getInstance().registDialogProgress(mThis);
			// The request goes through the base class's mCommunicate and kfbHandler, tagged with
			// LoginType.Login or LoginType.Operator.
			mAccountEngine.RequestLogin(mThis.mCommunicate, mThis.kfbHandler, mPhone, type, mPassword, mOperator);
		}
	}
	
	/**
	 * 设置用户名框的背景
	 * @displayName SetNameBg 
	 *
	 * @param focus
	 */
	private void SetNameBg(boolean focus){
		// A focused field uses the _2 icon and underline drawables, and an unfocused one goes back
		// to the _1 drawables; the same pattern holds for the password and operator fields.
		if(focus){
			iPhone.setBackgroundResource(R.drawable.phone62x51_2);
			iPhoneL.setBackgroundResource(R.drawable.line503x3_2);
		}else {
			iPhone.setBackgroundResource(R.drawable.phone62x51_1);
			iPhoneL.setBackgroundResource(R.drawable.line503x3_1);
		}
	}

	/**
	 * 设置密码框的背景
	 * @displayName SetPwdBg 
	 *
	 * @param focus
	 */
	private void SetPwdBg(boolean focus){
		if(focus){
			iPwd.setBackgroundResource(R.drawable.lock62x51_2);
			iPwdL.setBackgroundResource(R.drawable.line503x3_2);
		}else {
			iPwd.setBackgroundResource(R.drawable.lock62x51_1);
			iPwdL.setBackgroundResource(R.drawable.line503x3_1);
		}
	}

	/**
	 * 设置操作员框的背景
	 * @displayName SetOperatorBg 
	 *
	 * @param focus
	 */
	private void SetOperatorBg(boolean focus){
		if(focus){
			iOperator.setBackgroundResource(R.drawable.opertor62x51_2);
			iOperatorL.setBackgroundResource(R.drawable.line503x3_2);
		}else {
			iOperator.setBackgroundResource(R.drawable.opertor62x51_1);
			iOperatorL.setBackgroundResource(R.drawable.line503x3_1);
		}
	}

	/**
	 * 管理响应事件
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Any click first hides the keyboard of the focused view.
			if (mThis.getCurrentFocus() != null) {
				KeyboardUtil.hideKeyboardFocus(mThis, mThis.getCurrentFocus().getWindowToken());
			}
			
			int id = v.getId();
			switch (id) {
			case R.id.forget:
				mThis.startActivity(new Intent(mThis, ForgetPwdFirstActivity.class));
				// Forgot-password replaces this screen, while register uses startActivityForResult
				// with REGISTER and keeps the login screen on the stack.
				mThis.finish();
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				
				break;

			case R.id.remeber:
				if(isMerchant){
					// Unchecking clears the stored credentials for the mode at once. Checking only
					// flips the flag, and saving waits for a successful login in GoTabActivity.
					isMerchantChecked = !isMerchantChecked;
					if (isMerchantChecked) {
						bCheck.setChecked(R.drawable.check33x34_2);
					}else {
						bCheck.setChecked(R.drawable.check33x34_1);
						//清除密码、手机号码
						mAccountEngine.ClearSaveUser1(mThis);
					}
				}else {
					isOperatorChecked = !isOperatorChecked;
					if (isOperatorChecked) {
						bCheck.setChecked(R.drawable.check33x34_2);
					}else {
						bCheck.setChecked(R.drawable.check33x34_1);
						//清除密码、手机号码、操作员
						mAccountEngine.ClearSaveUser(mThis);
					}
				}
				break;

			case R.id.login:
				Login();
				break;

			case R.id.register:
				mThis.startActivityForResult(new Intent(mThis, RegistSelectActivity.class),REGISTER);
				mThis.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;

			case R.id.btn_select:
				
				// The new mode is saved before the fields are refilled. When the newly selected
				// mode has no saved user, its fields are blanked, but its remember flag keeps
				// whatever value it had.
				isMerchant = !isMerchant;
				//存储当前值
				mAccountEngine.SaveIsMerchant(mThis, isMerchant);
				if(isMerchant){
					//动态隐藏、显示
					
					
					SaveUser saveUser = mAccountEngine.GetSaveUser1(mThis);
					
					if (saveUser != null) {
						saveUser.print();
						isMerchantChecked = saveUser.isChecked();
						
						ePhone.setText(saveUser.getName());
						ePwd.setText(saveUser.getPwd());
					}else {
						ePhone.setText("");
						ePwd.setText("");
					}
					
					if(isMerchantChecked){
						bCheck.setChecked(R.drawable.check33x34_2);
					}else {
						bCheck.setChecked(R.drawable.check33x34_1);
					}
					
					// Entering merchant mode plays down on the phone row and up on the password
					// row and hides the operator row; operator mode swaps the two animations and
					// shows the operator row.
					lPhone.startAnimation(animationDown);
					lPwd.startAnimation(animationUp);
					lOperator.setVisibility(View.GONE);
					
					bSelect.setText(ResourcesUtil.getString(mThis, R.string.selects));
				}else {
					SaveUser saveUser = mAccountEngine.GetSaveUser(mThis);
					if (saveUser != null) {
						saveUser.print();
						isOperatorChecked = saveUser.isChecked();
						
						ePhone.setText(saveUser.getName());
						ePwd.setText(saveUser.getPwd());
						eOperator.setText(saveUser.getOperatorId());
					}else {
						ePhone.setText("");
						ePwd.setText("");
						eOperator.setText("");
					}

					if(isOperatorChecked){
						bCheck.setChecked(R.drawable.check33x34_2);
					}else {
						bCheck.setChecked(R.drawable.check33x34_1);
					}
					
					lPwd.startAnimation(animationDown);
					lPhone.startAnimation(animationUp);
					lOperator.setVisibility(View.VISIBLE);
					
					bSelect.setText(ResourcesUtil.getString(mThis, R.string.select));
				}
				
				break;

			default:
				
				break;
			}
			
		}
	};
	
	/**
	 * 显示跟新提示窗
	 * @displayName ShowUpdateDialog 
	 *
	 */
	private void ShowUpdateDialog(UpdateInfo mUpdateInfo){
		// Does nothing when no update info was passed in or no update is flagged.
		if(mUpdateInfo != null && mUpdateInfo.isUpdate()){
			mAppEngine.ShowUpdateDialog(mThis, mUpdateInfo);
		}
	}

}
