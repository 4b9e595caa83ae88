/*
 * Supports the sale and refund flows of a card payment terminal by preparing order ids, amount and
 * card-number strings and coloured confirmation text, then sending sale, revoke, reversal,
 * balance, signature and exchange-rate requests through one shared TransceiverEngine. One instance
 * is created lazily and holds that engine reference for all later requests. Each request method
 * copies merchant fields from the global StaticData.mMerchantInfo, leaving them null when it is
 * absent, and passes them with the caller's arguments to the matching TransceiverEngine call. The
 * methods return nothing; the caller's IManagerCommunicate and Handler are passed on with each
 * request.
 */
package com.ixrirel.boxpay.model.engine.busi.consume;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.spec.communication.IManagerCommunicate;
import com.ixrirel.boxpay.model.base.spec.enums.BankCardType;
import com.ixrirel.boxpay.model.base.spec.enums.CardType;
import com.ixrirel.boxpay.model.base.spec.enums.SignType;
import com.ixrirel.boxpay.model.base.spec.enums.SignatureType;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransceiverEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 类说明：这是消费引擎类
 */
public class ConsumeEngine {

	/**
	 * Private, so instances come only from getInstance; the shared TransceiverEngine is fetched
	 * here once and reused by every request method.
	 */
	private ConsumeEngine() {
		if (mDataRequest == null) {
			mDataRequest = TransceiverEngine.getInstance();
		}
	}

	public static ConsumeEngine mEngine = null;

	/**
	 * Creates the engine on the first call and returns that same instance on every later call.
	 */
	public static ConsumeEngine getInstance() {
		if (mEngine == null) {
			mEngine = new ConsumeEngine();
		}
		return mEngine;
	}

	private TransceiverEngine mDataRequest;

	/**
	 * Builds an 18-character id: the 14-digit yyyyMMddHHmmss timestamp followed by four random
	 * digits. Two ids made within the same second have a 1 in 10,000 chance of being equal.
	 */
	public String CreatOrderId() {
		StringBuffer orderId = new StringBuffer();
		orderId.append(DateUtil.GetNowDate("yyyyMMddHHmmss"));
		for (int i = 0; i < 4; i++) {
			// Math.random() is in [0,1), so multiplying by 10 and truncating gives a single digit
			// from 0 to 9.
			int rand = (int) (Math.random() * 10);
			orderId.append(String.valueOf(rand));
		}
		return orderId.toString();
	}

	/**
	 * Returns "0.00" for null or empty input; otherwise formats to exactly two decimals, so "12.5"
	 * becomes "12.50" and "3.456" becomes "3.46". Locale.US keeps the decimal separator a period
	 * whatever the device locale. Text that is not a number makes Double.valueOf throw
	 * NumberFormatException.
	 */
	public String standardAmount(String orginalAmount) {
		DecimalFormat df = null;
		String value = "0.00";
		if (orginalAmount != null && orginalAmount.length() != 0) {
			df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
			double dou = Double.valueOf(orginalAmount);
			// Handles zero separately so that input such as "-0" yields "0.00" rather than
			// "-0.00".
			if (dou == 0) {
				value = "0.00";
			} else {
				value = df.format(dou);
			}
		}
		return value;
	}

	/**
	 * Checks only the shape of the amount text: at most six characters before the point and at
	 * most two after it. "123456.78" passes (length 9, index 6, 9-6=3), "1234567.8" fails on index
	 * 7, and "12.345" fails because 6-2=4. The characters are not checked to be digits, and a null
	 * argument throws at info.length().
	 */
	public boolean CheckAmount(String info) {
		boolean isTure = false;
		int length = info.length();
		int index = info.indexOf(".");
		LogOut.E("length:" + length);
		LogOut.E("index:" + index);
		if (index == -1) {
			if (length <= 6) {
				isTure = true;
			}else{
				isTure = false;
			}
		} else {
			// Text that contains a point but is longer than 9 characters never reaches an
			// assignment, so the result stays false.
			if (length <= 9) {
				if ((length - index) <= 3) {
					if(index <= 6){
						isTure = true;
					}else{
						isTure = false;
					}
				}else{
					isTure = false;
				}
			}
		}
		return isTure;
	}

	/**
	 * A null card number becomes "******". Numbers longer than 10 characters keep their first six
	 * and last four characters around six asterisks, so "1234567890123456" becomes
	 * "123456******3456". Numbers of 10 characters or fewer are returned unchanged.
	 */
	public String standardCardNo(String orginalCardNo) {
		String value;
		if (orginalCardNo == null) {
			value = "******";
		} else {
			int len = orginalCardNo.length();
			if (len > 10) {
				value = new StringBuilder(orginalCardNo.substring(0, 6)).append(
						"******")
						.append(orginalCardNo.substring(len - 4, len))
						.toString();
			} else {
				value = orginalCardNo;
			}
		}

		return value;
	}

	/**
	 * Joins three resource strings with the masked card number and the amount, then colours only
	 * the amount. For example, with prefix lengths 5 and 3, a 16-character masked card and amount
	 * "12.50", the span runs from index 24 to 29.
	 */
	public Spannable makeSurePayTip(Context mContext, String cardNo,
			String amount, int color) {
		// Null values become empty here, before masking, so a null card number shows as empty text
		// rather than "******".
		cardNo = (cardNo == null) ? "" : cardNo;
		amount = (amount == null) ? "" : amount;
		String mString1 = ResourcesUtil
				.getString(mContext, R.string.toast_41);
		String mString2 = ResourcesUtil
				.getString(mContext, R.string.toast_42);
		String mString3 = ResourcesUtil.getString(mContext, R.string.toast_43);
		int lenS1 = mString1.length();
		int lenS2 = mString2.length();
		Spannable mSpan;
		cardNo = this.standardCardNo(cardNo);
		String mGangeString = new StringBuilder(mString1).append(cardNo)
				.append(mString2).append(amount).append(mString3).toString();
		// The length is taken after masking because the masked form is what appears in the text,
		// and the span offsets must match that text.
		int lenCard = cardNo.length();
		int lenAmount = amount.length();
		mSpan = new SpannableString(mGangeString);
		mSpan.setSpan(new ForegroundColorSpan(color), lenS1 + lenCard + lenS2,
				lenS1 + lenCard + lenS2 + lenAmount,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpan;
	}

	/**
	 * Same layout as makeSurePayTip, with the date inserted between the card number and the
	 * amount. The date has no null guard, so a null date throws at date.length().
	 */
	public Spannable makeRevokePayTip(Context mContext, String cardNo,
			String amount, String date, int color) {
		cardNo = (cardNo == null) ? "" : cardNo;
		amount = (amount == null) ? "" : amount;
		String mString1 = ResourcesUtil
				.getString(mContext, R.string.toast_48);
		String mString2 = ResourcesUtil.getString(mContext, R.string.toast_49);
		String mString3 = ResourcesUtil.getString(mContext, R.string.toast_50);
		String mString4 = ResourcesUtil.getString(mContext, R.string.toast_51);
		int lenS1 = mString1.length();
		int lenS2 = mString2.length();
		int lenS3 = mString3.length();
		Spannable mSpan;
		cardNo = this.standardCardNo(cardNo);
		String mSureString = new StringBuilder(mString1).append(cardNo)
				.append(mString2).append(date).append(mString3).append(amount)
				.append(mString4).toString();
		int lenCard = cardNo.length();
		int lenAmount = amount.length();
		int datelength = date.length();
		mSpan = new SpannableString(mSureString);
		// The start offset must count every piece that comes before the amount, including the date
		// and the third resource string, or the colour would fall on the wrong characters.
		mSpan.setSpan(new ForegroundColorSpan(color), lenS1 + lenCard + lenS2
				+ datelength + lenS3, lenS1 + lenCard + lenS2 + datelength
				+ lenS3 + lenAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpan;
	}

	/**
	 * Forwards the arguments as they are; no merchant fields are added.
	 */
	public void RequestSignaturePic(IManagerCommunicate mCallBack,
			Handler mControl, String signName, SignatureType signatureType,
			String txn_id) {
		mDataRequest.SubmitSignaturePic(mCallBack, mControl, signName,
				signatureType, txn_id);
	}

	/**
	 * The three enum arguments are turned into wire values with getValue(), so each one must be
	 * non-null. Merchant type, id, mobile number, SN type and seed come from the global merchant
	 * info.
	 */
	public void requestTransaction(IManagerCommunicate mCallBack,
			Handler mControl, SignType mSingType, String sign,
			String orderNo,String total_fee, String snNo, String cardTrack,
			String cardMacKsn, String cardNo, BankCardType mBankCardType,
			String phoneNo, String password, String lon, String lit,CardType mTrackMethod,String icInfo,String foreignCurrencyOrderId) {
		String signKey = null;
		String merchantNo = null;
		String merType = null;
		String tel = null;
		String snType = null;
		if (StaticData.mMerchantInfo != null) {
			merType = StaticData.mMerchantInfo.getMerType();
			merchantNo = StaticData.mMerchantInfo.getMerId();
			tel = StaticData.mMerchantInfo.getMerMobileNo();
			snType = StaticData.mMerchantInfo.getSnType();
			signKey = StaticData.mMerchantInfo.getMerSeed();
		}
		LogOut.E("merType:" + merType);
		LogOut.E("foreignCurOrderId:" + foreignCurrencyOrderId);
		mDataRequest.GetTransaction(mCallBack, mControl,
				mSingType.getValue(), sign, merchantNo, tel,
				orderNo, total_fee, snNo, cardTrack, cardMacKsn, cardNo,
				mBankCardType.getValue(), phoneNo, password, signKey, snType,
				lon, lit,mTrackMethod.getValue(),icInfo,merType,foreignCurrencyOrderId);
	}

	public void RequestTransactions(IManagerCommunicate mCallBack,
			Handler mControl, SignType mSingType, String sign,
			String merchantNo, String tel, String orderNo, String total_fee,
			String snNo, String cardTrack, String cardMacKsn, String cardNo,
			BankCardType mBankCardType, String phoneNo, String password,
			String signKey, String lon, String lit) {
		if (StaticData.mMerchantInfo != null) {
			StaticData.mMerchantInfo.getMerType();
		}
	}

	/**
	 * Revokes an earlier order using the caller's card type and IC data, together with the same
	 * five merchant fields used for a sale.
	 */
	public void requestRevokeTransaction(IManagerCommunicate mCallBack,
			Handler mControl, SignType mSingType, String sign,
			String OldOrderNO, 
			String SnNo,String bankNo, String traceNo, String cardTrack,CardType mTrackMethod,String icInfo) {
		String merType = null;
		String merchantNo = null;
		String tel = null;
		String snType = null;
		String mSingKey = null;
		if (StaticData.mMerchantInfo != null) {
			merType = StaticData.mMerchantInfo.getMerType();
			merchantNo = StaticData.mMerchantInfo.getMerId();
			tel = StaticData.mMerchantInfo.getMerMobileNo();
			snType = StaticData.mMerchantInfo.getSnType();
			mSingKey = StaticData.mMerchantInfo.getMerSeed();
		}
		mDataRequest.GetRevokeTransaction(mCallBack, mControl,
				mSingType.getValue(), sign, merchantNo, tel,
				OldOrderNO, SnNo, snType, bankNo, traceNo, mSingKey,
				cardTrack,mTrackMethod.getValue(),icInfo,merType);
	}

	/**
	 * Variant for magnetic-stripe cards: it always sends CardType.Stripe and an empty IC data
	 * string.
	 */
	public void requestRevokeTransaction(IManagerCommunicate mCallBack,
			Handler mControl, SignType mSingType, String sign,
			String OldOrderNO,  String SnNo,
			String bankNo, String traceNo, String cardTrack) {
		String merType = null;
		String merchantNo = null;
		String tel = null;
		String snType = null;
		String mSingKey = null;
		if (StaticData.mMerchantInfo != null) {
			merType = StaticData.mMerchantInfo.getMerType();
			merchantNo = StaticData.mMerchantInfo.getMerId();
			tel = StaticData.mMerchantInfo.getMerMobileNo();
			snType = StaticData.mMerchantInfo.getSnType();
			mSingKey = StaticData.mMerchantInfo.getMerSeed();
		}
		mDataRequest.GetRevokeTransaction(mCallBack, mControl,
				mSingType.getValue(), sign, merchantNo, tel,
				OldOrderNO, SnNo, snType, bankNo, traceNo, mSingKey,
				cardTrack,CardType.Stripe.getValue(),"",merType);
	}

	/**
	 * A reversal sends no card data, only the original order number, the device SN and the
	 * merchant fields.
	 */
	public void requestReverse(IManagerCommunicate mCallBack, Handler mControl,
			String OldOrderNO, String SnNo,SignType mSingType) {
		String merType = null;
		String merchantNo = null;
		String tel = null;
		String snType = null;
		String mSingKey = null;
		if (StaticData.mMerchantInfo != null) {
			merType = StaticData.mMerchantInfo.getMerType();
			merchantNo = StaticData.mMerchantInfo.getMerId();
			tel = StaticData.mMerchantInfo.getMerMobileNo();
			snType = StaticData.mMerchantInfo.getSnType();
			mSingKey = StaticData.mMerchantInfo.getMerSeed();
		}
		mDataRequest.GetReverse(mCallBack, mControl, merchantNo, OldOrderNO,
				snType, SnNo, tel, mSingType.getValue(),mSingKey,merType);
	}
	
	/**
	 * Takes the same inputs as requestReverse but routes them to GetReverseRevoke, which is used
	 * for revoke transactions.
	 */
	public void requestReverseRevoke(IManagerCommunicate mCallBack, Handler mControl,
			String OldOrderNO, String SnNo,SignType mSingType) {
		String merType = null;
		String merchantNo = null;
		String tel = null;
		String snType = null;
		String mSingKey = null;
		if (StaticData.mMerchantInfo != null) {
			merType = StaticData.mMerchantInfo.getMerType();
			merchantNo = StaticData.mMerchantInfo.getMerId();
			tel = StaticData.mMerchantInfo.getMerMobileNo();
			snType = StaticData.mMerchantInfo.getSnType();
			mSingKey = StaticData.mMerchantInfo.getMerSeed();
		}
		mDataRequest.GetReverseRevoke(mCallBack, mControl, merchantNo, OldOrderNO,
				snType, SnNo, tel, mSingType.getValue(),mSingKey,merType);
	}
	
	/**
	 * Unlike the transaction requests, the balance query sends the terminal id from getTerId() and
	 * omits merchant type and mobile number.
	 */
	public void requestCardRemain(IManagerCommunicate mCallBack,
			Handler mControl,String snNo,String date,String pswd,
			String cardTrack,CardType mCradType,String icInfo) {
		String merId = null;
		String mSingKey = null;
		String snType = null;
		String termsNo = null;
		if (StaticData.mMerchantInfo != null) {
			merId = StaticData.mMerchantInfo.getMerId();
			mSingKey = StaticData.mMerchantInfo.getMerSeed();
			termsNo = StaticData.mMerchantInfo.getTerId();
			snType = StaticData.mMerchantInfo.getSnType();
		}
		mDataRequest.GetCardRemain(mCallBack, mControl,snNo, date, pswd,cardTrack, merId, snType, termsNo, mSingKey,mCradType.getValue(),icInfo);
	}

	/**
	 * 汇率查询
	 * @param TradeCurrency 外币金额
	 */
	public void requestExchangeRate(IManagerCommunicate mCallBack,Handler mControl,String TradeCurrency){
		String merId = null;
		String termsNo = null;
		String settlCurType = null;
		if (StaticData.mMerchantInfo != null) {
			merId = StaticData.mMerchantInfo.getMerId();
			settlCurType = StaticData.mMerchantInfo.getCurrencyType();
			termsNo = StaticData.mMerchantInfo.getTerId();
		}
		
		// The settlement currency comes from the merchant's currency type; merchant id, currency
		// and terminal id are all null when no merchant info is loaded.
		mDataRequest.queryExchangeRate(mCallBack, mControl, merId, settlCurType, TradeCurrency, termsNo);
	}
}
