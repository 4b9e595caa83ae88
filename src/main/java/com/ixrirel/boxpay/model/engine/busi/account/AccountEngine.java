package com.ixrirel.boxpay.model.engine.busi.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.SaveUser;
import com.ixrirel.boxpay.model.base.spec.communication.IManagerCommunicate;
import com.ixrirel.boxpay.model.base.spec.enums.AppleSourceType;
import com.ixrirel.boxpay.model.base.spec.enums.BusinessType;
import com.ixrirel.boxpay.model.base.spec.enums.LoginType;
import com.ixrirel.boxpay.model.base.spec.enums.UserType;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransceiverEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;
import com.ixrirel.boxpay.qpos.views.custom.SingleToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账户相关业务引擎
 */
public class AccountEngine {

	public static AccountEngine mEngine = null;
	private TransceiverEngine mDataRequest = null;

	private AccountEngine() {
		if (mDataRequest == null) {
			mDataRequest = TransceiverEngine.getInstance();
		}
	}

	/**
	 * 获取引擎
	 * @return
	 */
	public static AccountEngine getInstance() {
		if (mEngine == null) {
			mEngine = new AccountEngine();
		}
		return mEngine;
	}

	/***
	 * 保存用户类型信息
	 * @param mContext activity上下文
	 * @return
	 */
	public boolean SaveIsMerchant(Context mContext, boolean isMerchant) {
		SharedPreferences.Editor mEditor = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE).edit();
		mEditor.putBoolean("IsMerchant", isMerchant);
		return mEditor.commit();
	}

	/***
	 * 获取用户类型信息
	 * @param mContext activity上下文
	 * @return
	 */
	public boolean GetIsMerchant(Context mContext) {
		SharedPreferences mShared = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE);
		return mShared.getBoolean("IsMerchant", true);
	}

	/***
	 * 当用户勾取保存时，记录用户登录名，密码和勾选状态，未登录操作员ID
	 * @param mContext activity上下文
	 * @param mName 手机号
	 * @param mPwd 密码
	 * @return
	 */
	public boolean SaveUser1(Context mContext, String mName, String mPwd) {
		SharedPreferences.Editor mEditor = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE).edit();
		mEditor.putBoolean("mChecked", true);
		mEditor.putString("mUserName", mName);
		mEditor.putString("mPwd", mPwd);
		return mEditor.commit();
	}

	/***
	 * 当用户勾取保存时，记录用户登录名，密码和勾选状态
	 * @param mContext activity上下文
	 * @param mName 手机号
	 * @param mPwd 密码
	 * @param mOperatorId 操作员ID
	 * @return
	 */
	public boolean SaveUser(Context mContext, String mName, String mPwd, String mOperatorId) {
		SharedPreferences.Editor mEditor = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE).edit();
		mEditor.putBoolean("Checked", true);
		mEditor.putString("UserName", mName);
		mEditor.putString("Pwd", mPwd);
		mEditor.putString("Operator", mOperatorId);
		return mEditor.commit();
	}

	/***
	 * 获取保存的用户信息
	 * @param mContext activity上下文
	 * @return
	 */
	public SaveUser GetSaveUser(Context mContext) {
		SharedPreferences mShared = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE);
		boolean isCheck = mShared.getBoolean("Checked", false);
		String name = mShared.getString("UserName", "");
		String pwd = mShared.getString("Pwd", "");
		String mOperatorId = mShared.getString("Operator", "");
		SaveUser mUser = null;
		if (isCheck == true) {
			mUser = new SaveUser();
			mUser.setChecked(isCheck);
			mUser.setName(name);
			mUser.setPwd(pwd);
			mUser.setOperatorId(mOperatorId);
		}
		return mUser;
	}

	/***
	 * 获取保存的用户信息
	 * @param mContext activity上下文
	 * @return
	 */
	public SaveUser GetSaveUser1(Context mContext) {
		SharedPreferences mShared = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE);
		boolean isCheck = mShared.getBoolean("mChecked", false);
		String name = mShared.getString("mUserName", "");
		String pwd = mShared.getString("mPwd", "");
		SaveUser mUser = null;
		if (isCheck == true) {
			mUser = new SaveUser();
			mUser.setChecked(isCheck);
			mUser.setName(name);
			mUser.setPwd(pwd);
		}
		return mUser;
	}

	/***
	 * 清除用户登录名、密码和勾选状态
	 * @param mContext activity上下文
	 * @return
	 */
	public boolean ClearSaveUser1(Context mContext) {
		SharedPreferences.Editor mEditor = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE).edit();
		mEditor.remove("mChecked");
		mEditor.remove("mUserName");
		mEditor.remove("mPwd");
		return mEditor.commit();
	}

	/***
	 * 当用户未勾取保存时，清除用户登录信息
	 * @param mContext activity上下文
	 * @return
	 */
	public boolean ClearSaveUser(Context mContext) {
		SharedPreferences.Editor mEditor = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE).edit();
		mEditor.remove("Checked");
		mEditor.remove("UserName");
		mEditor.remove("Pwd");
		mEditor.remove("Operator");
		return mEditor.commit();
	}

	/***
	 * 清除用户登录名、密码和操作员信息（保留勾选状态）
	 * @param mContext activity上下文
	 * @return
	 */
	public boolean ClearUser(Context mContext) {
		SharedPreferences.Editor mEditor = mContext.getSharedPreferences(StaticData.mSharedPath, Context.MODE_PRIVATE).edit();
		mEditor.remove("UserName");
		mEditor.remove("Pwd");
		mEditor.remove("Operator");
		return mEditor.commit();
	}

	/***
	 * 判断用户名字的合法性
	 * @param name 用户名字
	 * @return
	 */
	public static boolean CheckLoginName(String name) {
		boolean flag = false;
		if (name.trim().length() == 11) {
			Pattern pattern = Pattern.compile("1\\d{10}");
			Matcher matcher = pattern.matcher(name);
			if (matcher.find()) {
				flag = true;
			}
		}
		return flag;
	}

	/***
	 * 判断用户名字的合法性
	 * @param name 用户名字
	 * @return
	 */
	public static boolean CheckLoginName2(String name) {
		boolean flag = false;

		int mLength = name.trim().length();
		if ((mLength >= 1) && (mLength <= 16) && (name.trim().startsWith("-") == false)) {
			Pattern mPattern = Pattern.compile("[0-9]+\\-?[0-9]*");
			Matcher matcher = mPattern.matcher(name.trim());
			if (matcher.matches()) {
				flag = true;
			}
		}
		return flag;
	}

	/***
	 * 判断密码的合法性
	 * @param value 密码
	 * @return
	 */
	public static boolean CheckPwd(String value) {
		System.out.println("name length:" + value.length());
		boolean flag = false;
		int mLength = value.length();
		if ((mLength >= 6) && (mLength <= 20)) {
			Pattern mAlphabeticPattern = Pattern.compile("[a-zA-Z]");
			Pattern mNumPattern = Pattern.compile("[0-9]");
			Pattern mSpecialPattern = Pattern.compile("\\p{Punct}");
			int mAlphabeticCount = 0;
			int mNumCount = 0;
			int mSpecialCount = 0;
			for (int i = 0; i < mLength; i++) {
				String mString = value.substring(i, i + 1);
				Matcher mAlphabeticMatcher = mAlphabeticPattern.matcher(mString);
				Matcher mNumMatcher = mNumPattern.matcher(mString);
				Matcher mSpecialMatcher = mSpecialPattern.matcher(mString);
				if (mAlphabeticMatcher.find()) {
					mAlphabeticCount++;
				} else if (mNumMatcher.find()) {
					mNumCount++;
				} else if (mSpecialMatcher.find()) {
					mSpecialCount++;
				}
			}
			if (mLength != mAlphabeticCount + mNumCount + mSpecialCount) {
				return flag;
			}
			if (mAlphabeticCount == mLength) {
				return true;
			}
			if (mNumCount == mLength) {
				return true;
			}
			if (mSpecialCount == mLength) {
				return flag;
			}
			return true;
		}
		return flag;
	}

	/***
	 * 判断验证码的合法性
	 * @param value 验证码
	 * @return
	 */
	public static boolean CheckIdentifyCode(String value) {
		boolean flag = false;
		if (value.trim().length() == 6) {
			Pattern pattern = Pattern.compile("\\d{6}");
			Matcher matcher = pattern.matcher(value);
			if (matcher.find()) {
				flag = true;
			}
		}
		return flag;
	}

	/***
	 * 判断营销人员工号的合法性
	 * @param value 营销人员工号
	 * @return
	 */
	public static boolean CheckOperatorName(String value) {
		boolean flag = false;
		if (value.trim().length() == 3) {
			Pattern pattern = Pattern.compile("\\d{3}");
			Matcher matcher = pattern.matcher(value);
			if (matcher.find()) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 判断邮箱格式
	 * @param email 邮箱地址
	 * @return
	 */
	public static boolean checkEmail(String email) {
		String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
		Pattern regex = Pattern.compile(check);  
		Matcher matcher = regex.matcher(email);  
		return matcher.matches();  
	}

	/***
	 * 判断证件的合法性
	 * @param value 证件号码
	 * @return
	 */
	public static boolean CheckNID(String value) {
		boolean flag = false;
		if ((value.trim().length() == 15) || (value.trim().length() == 18)) {
			Pattern pattern = Pattern.compile("(\\d{17}[0-9xX]|\\d{14}[0-9xX])");
			Matcher matcher = pattern.matcher(value.trim());
			if (matcher.matches()) {
				flag = true;
			}
		}
		return flag;
	}

	/***
	 * 请求登陆
	 * @param mCommunicate 发送接口，解释接口
	 * @param mHandler UI线程消息处理者
	 * @param mName 用户名字
	 * @param mLoginType 登陆类型
	 * @param mPwd 密码
	 * @param mOperatorId 操作员ID
	 */
	public void RequestLogin(IManagerCommunicate mCommunicate, Handler mHandler, String mName, LoginType mLoginType,
			String mPwd, String mOperatorId) {
		mDataRequest.Login(mCommunicate, mHandler, mName, mLoginType.getValue(), mPwd, mOperatorId);
	}

	/***
	 * 忘记密码
	 * @param mCommunicate 发送接口，解释接口
	 * @param mHandler UI线程消息处理者
	 * @param mName 用户名字
	 * @param mPwd 密码
	 * @param mType 用户类型
	 */
	public void RequestFindPwd(IManagerCommunicate mCommunicate, Handler mHandler, String mName, String mPwd,
			UserType mType) {
		mDataRequest.FindPassWord(mCommunicate, mHandler, mName, mPwd, mType.getValue());
	}

	/**
	 * 短信发送
	 * @param mCommunicate 发送接口，解释接口
	 * @param mHandler UI线程消息处理，用于结束动画
	 * @param mContext 上下文
	 * @param mMobile 收信手机号码
	 */
	public void RequestSmsSend(IManagerCommunicate mCommunicate, Handler mHandler, Context mContext, String mMobile,
			BusinessType mType, String mOrderId, String mOrdMobile) {
		String mMerType = null;
		if (BusinessType.SendOrder == mType) {
			if (StaticData.mMerchantInfo != null) {
				mMerType = StaticData.mMerchantInfo.getMerType();
			}
			mDataRequest.SendSms(mCommunicate, mHandler, mContext, mMobile, mType.getValue(), mOrderId, mOrdMobile,
					mMerType);
		} else {
			mDataRequest
					.SendSms(mCommunicate, mHandler, mContext, mMobile, mType.getValue(), mOrderId, mOrdMobile, "");
		}
	}
	
	/**
	 * 发送邮件
	 * @param mCommunicate 发送接口，解释接口
	 * @param mHandler UI线程消息处理，用于结束动画
	 * @param mContext 上下文
	 * @param mEmail 邮箱地址
	 * @param mType BusinessType业务类型
	 * @param mOrderId 订单ID
	 */
	public void requestEmailSend(IManagerCommunicate mCommunicate, Handler mHandler, Context mContext, String mEmail,
			BusinessType mType, String mOrderId) {
		if (checkEmail(mEmail) != true) {
			SingleToast.ShowToast(mContext, ResourcesUtil.getString(mContext, R.string.toast_email_error));
		} else {
			String mMerType = null;
			if (BusinessType.SendOrder == mType) {
				if (StaticData.mMerchantInfo != null) {
					mMerType = StaticData.mMerchantInfo.getMerType();
				}
				mDataRequest.sendEmail(mCommunicate, mHandler, mContext, mEmail, mType.getValue(), mOrderId,
						mMerType);
			} else {
				mDataRequest
						.sendEmail(mCommunicate, mHandler, mContext, mEmail, mType.getValue(), mOrderId, "");
			}
		}
	}

	/***
	 * 申请商户入网
	 * @param mCommunicate 发送接口，解释接口
	 * @param mHandler UI线程消息处理者
	 * @param aplSource 申请商户来源
	 * @param aplLawName 操作员名称
	 * @param aplLawId 证件号码
	 * @param loginName 商户登录用户名
	 * @param checkCode 验证码
	 * @param province 省
	 * @param city 市
	 * @param range 经营范围
	 * @param address 商户地址
	 */
	public void RequestMerchantAccess(IManagerCommunicate mCommunicate, Handler mHandler, AppleSourceType aplSource,
			String aplLawName, String aplLawId, String loginName, String checkCode, String province, String city,
			String range, String address) {
		mDataRequest.GetMerchantAccess(mCommunicate, mHandler, aplSource.getValue(), aplLawName, aplLawId, loginName,
				checkCode, province, city, range, address);
	}

	/***
	 * 验证验证码是否合法
	 * @param mCommunicate 发送接口，解释接口
	 * @param mHandler UI线程消息处理者
	 * @param mMobileNo 手机号
	 * @param mCheckCode 验证码
	 */
	public void RequestCheckCode(IManagerCommunicate mCommunicate, Handler mHandler, String mMobileNo, String mCheckCode) {
		mDataRequest.CheckCode(mCommunicate, mHandler, mMobileNo, mCheckCode);
	}

	/***
	 * 密码修改
	 * @param mCommunicate 发送接口，解释接口
	 * @param mHandler UI线程消息处理者
	 * @param mName 用户名
	 * @param mOldPwd 旧密码
	 * @param mNewPwd 新密码
	 * @param mType 用户类型
	 */
	public void RequestPwdModify(IManagerCommunicate mCommunicate, Handler mHandler, String mName, String mOldPwd,
			String mNewPwd, UserType mType) {
		mDataRequest.ModifyPwd(mCommunicate, mHandler, mName, mOldPwd, mNewPwd, mType.getValue());
	}

	/***
	 * 地址列表刷新
	 * @param mCommunicate 发送接口，解释接口
	 * @param mHandler UI线程消息处理者
	 * @param mCity 城市改变
	 * @param mHead 站位方式：city存在，不需要站位标示
	 */
	public void RequestCityArray(IManagerCommunicate mCommunicate, Handler mHandler, String mCity, String mHead) {
		mDataRequest.GetCityArray(mCommunicate, mHandler, mCity, mHead);
	}
}
