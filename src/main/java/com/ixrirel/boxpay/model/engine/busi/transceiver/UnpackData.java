/*
 * Turns XML response strings from the server into typed result beans, and downloads picture files
 * to external storage on a background thread. Unpack chooses one branch by comparing the method
 * name with TransMethods constants. Each branch walks the pull-parser events, copies leaf element
 * text into setters of one result object, and builds nested beans (merchant, order groups, settle
 * records, operators, recharge groups) on container start and end tags. The static stream field
 * and the parser field are reused across calls, and the stream is reset to null after each parse.
 * The constructor starts a looper thread whose Handler takes download requests, writes the fetched
 * bytes under a folder named from the method, and then sends message code 3 to a handler taken
 * from mHandlerList.
 */
package com.ixrirel.boxpay.model.engine.busi.transceiver;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Xml;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileProduct;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRecharge;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MobileRechargeTotal;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.Operator;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.SettleRecord;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.AddMobilePosResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.AddOperatorResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.CanRevokeTransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.CityArrayResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.DateStatisticResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.EmailSendResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ExchangeRateResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.FeedBackResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.FindPwdResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetMobileOrderArrayResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetMobileOrderResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetOperatorArrayResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetQQDiscountResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetQQRechargeArrayResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetQQRechargeDetailResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.GetTelephoneOwnerShipResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.InitResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LoginResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LookCardRemainResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LookDateResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.LookOperatorResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.MerchantAccessResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.MerchantAccountResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.MerchantAuotaResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ModifyOperatorResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ModifyPwdResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.OrderDetailResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.QQRechargeResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.ReverseTransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.RevokeTransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.SignatureResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.SmsSendResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.StatisticResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.TransactionArrayResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.TransactionDateResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.TransactionResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.UpdateResult;
import com.ixrirel.boxpay.model.base.spec.beans.receivepack.VertifyCheckCodeResult;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderDetail;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderInfo;
import com.ixrirel.boxpay.model.base.spec.beans.transaction.OrderTotalInfo;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.model.base.spec.communication.NetUnpackData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Concrete NetUnpackData. The constructor is private, so an instance can come only from
 * getInstance_2, which getInstance also calls.
 */
public class UnpackData extends NetUnpackData {
	/** 数据输入流 */
	public static ByteArrayInputStream mInputStream = null;
	/** 解析器 */
	public XmlPullParser parser = null;

	/**
	 * Guard read by getInstance_2. It starts true and is cleared on the first call, so the
	 * constructor runs at most once while the class stays loaded.
	 */
	private static boolean mFlag = true;
    /**
     * Registry that pairs a method name with the Handler to notify once that method's picture
     * download ends. getHandlerList reads entries from it and removes them.
     */
    private ArrayList<HandlerPicture> mHandlerList = null;

	/** 异步下载处理handler */
	public Handler mHandler = null;
	/** 线程 */
	public HandlerThread mhandlerThread = null;

	/**
	 * Holder for one registry entry. Both fields are public and start as null.
	 */
	class HandlerPicture {
		/**
		 * Key compared with the METHOD value carried by a download message.
		 */
		public String mMethod = null;
		/**
		 * Receives an empty message with code 3 after the matching download has been written.
		 */
		public Handler mHandler = null;
	}

	/**
	 * 得到解包对象
	 */
	public static NetUnpackData getInstance() {
		// Delegates to getInstance_2, so the same once-only rule applies here: only the first call
		// across both entry points constructs an object, and any later call returns null.
		return getInstance_2();
	}

	/**
	 * Runs once, from getInstance_2. It sets up the registry and the download thread, then
	 * installs the handler that serves download messages.
	 */
	private UnpackData() {
		// The list exists before mHandler is created, so by the time a download message can be
		// handled, getHandlerList has a list to scan.
		mHandlerList = new ArrayList<HandlerPicture>();
		// Named looper thread for downloads. start() must come before getLooper() in
		// sendHandlerNotifyPicture, because a HandlerThread that has not started has no looper
		// yet.
		mhandlerThread = new HandlerThread("network");
		mhandlerThread.start();

		// Must follow start(). It builds mHandler on the new thread's looper, so every download
		// runs off the caller's thread.
		sendHandlerNotifyPicture();
	}

	/**
	 * Builds the object on the first call only. The object is not kept in any field, so the caller
	 * must hold on to the reference it gets back. Every later call skips construction and returns
	 * the local null.
	 */
	public static UnpackData getInstance_2() {
		UnpackData	unpackData = null;
		// mFlag is cleared before the constructor runs, so a second call never constructs, even if
		// this first construction throws.
		if (mFlag) {
			mFlag = false;
			unpackData = new UnpackData();
		}
		return unpackData;
	}

	/**
	 * 解包
	 */
	@Override
	public IServiceData Unpack(String method, String pack, Handler handler)
			throws Exception {
		// A null pack skips all parsing and falls through to the final return null. Any non-null
		// string goes to the parser.
		if (pack != null) {
			try {
				// getBytes uses the platform default charset, which is UTF-8 on Android, so it
				// matches the encoding given to setInput. The stream sits in the static field so
				// that the finally block can close it whatever the exit path.
				mInputStream = new ByteArrayInputStream(pack.getBytes());
				// A fresh pull parser is made on each call. The field only holds it while the
				// branch code runs.
				parser = Xml.newPullParser();
				parser.setInput(mInputStream, "UTF-8");
				// The first event is START_DOCUMENT. Each loop below handles the current event,
				// then calls next(), and stops at END_DOCUMENT.
				int type = parser.getEventType();
				// Branches are chosen by exact string equality, tested in order. A method that
				// matches no constant skips every branch; the stream is then closed in finally and
				// null is returned. A null method throws here, and the catch below rethrows it as
				// a plain Exception.
				if (method.equals(TransMethods.FUN_LOGIN)) {
					// Login result. Besides the common retCode, retMsg, rpid and accessType, it
					// carries systemTime and a nested MerchantInfo.
					LoginResult lResult = new LoginResult(method);
					// Filled by the merchant leaf tags. It is attached to the result only when the
					// merchantInfo end tag arrives, so a reply without that element leaves the
					// result's merchant unset.
					MerchantInfo mMerchant = new MerchantInfo();
					while (type != XmlPullParser.END_DOCUMENT) {
						// The name is read before the switch because the END_TAG case needs it as
						// well. For text events getName returns null.
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							// nextText returns the element's text and leaves the parser on that
							// element's END_TAG. The next() call at the bottom of the loop then
							// steps past it, so a leaf's end tag never reaches the END_TAG case.
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								// The same four common tags (retCode, retMsg, rpid, accessType)
								// open every branch of this method and map to the same four
								// setters on each result type.
								lResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								lResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								lResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								lResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("systemTime",
									name)) {
								String serverTime = parser.nextText();
								lResult.setmSystemTime(serverTime);
							} else if (StringUtil.isEqual(
									"merchantInfo", name)) {
							} else if (StringUtil.isEqual(
									"merSeed", name)) {
								String transmitSeed = parser.nextText();
								mMerchant.setMerSeed(transmitSeed);
							} else if (StringUtil
									.isEqual("merName", name)) {
								String name2 = parser.nextText();
								mMerchant.setMerName(name2);
							} else if (StringUtil
									.isEqual("merId", name)) {
								String ID = parser.nextText();
								mMerchant.setMerId(ID);
							} else if (StringUtil.isEqual(
									"merMobileNo", name)) {
								String no = parser.nextText();
								mMerchant.setMerMobileNo(no);
							} else if (StringUtil.isEqual("merSNNo",
									name)) {
								String no = parser.nextText();
								mMerchant.setMerSNNo(no);
							} else if (StringUtil.isEqual(
									"merSettleCycle", name)) {
								String cycle = parser.nextText();
								mMerchant.setMerSettleCycle(cycle);
							} else if (StringUtil.isEqual(
									"merDealFeeRate", name)) {
								String feeRate = parser.nextText();
								mMerchant.setMerDealFeeRate(feeRate);
							} else if (StringUtil.isEqual(
									"merBankCardNo", name)) {
								String no = parser.nextText();
								mMerchant.setMerBankCardNo(no);
							} else if (StringUtil.isEqual("merBankName",
									name)) {
								String name2 = parser.nextText();
								mMerchant.setMerBankName(name2);
							} else if (StringUtil.isEqual(
									"merCreditcardLimit", name)) {
								String limit = parser.nextText();
								mMerchant.setMerCreditcardLimit(limit);
							} else if (StringUtil.isEqual(
									"merDebitcardLimit", name)) {
								String limit = parser.nextText();
								mMerchant.setMerDebitcardLimit(limit);
							} else if (StringUtil.isEqual("terminalId",
									name)) {
								// The terminalId tag goes to setTerId on the merchant bean. In the
								// init and operator branches the same tag goes elsewhere.
								String terminalId = parser.nextText();
								mMerchant.setTerId(terminalId);
							} else if (StringUtil.isEqual(
									"merAnotherName", name)) {
								String anotherName = parser.nextText();
								mMerchant.setMerAnotherName(anotherName);
							} else if (StringUtil.isEqual("authority",
									name)) {
								String authority = parser.nextText();
								mMerchant.setAuthority(authority);
							} else if (StringUtil
									.isEqual("merType", name)) {
								String type2 = parser.nextText();
								mMerchant.setMerType(type2);
							} else if (StringUtil.isEqual(
									"merCurrencyType", name)) {
								String type2 = parser.nextText();
								// merCurrencyType is stored through setCurrencyType, and sendEmail
								// through setEmail. Tag names and setter names differ here, so
								// search by tag when tracing a field.
								mMerchant.setCurrencyType(type2);
							} else if (StringUtil.isEqual("sendEmail",
									name)) {
								String email = parser.nextText();
								mMerchant.setEmail(email);
							} else if (StringUtil.isEqual("merSNType",
									name)) {
								String snType = parser.nextText();
								mMerchant.setSnType(snType);
							}
							break;
						// Only container tags reach this case. merchantInfo is one of them,
						// because no nextText call consumed its end.
						case XmlPullParser.END_TAG:
							if (StringUtil.isEqual("merchantInfo",
									name)) {
								// Attaching at the end tag means the merchant leaves have all been
								// read by then, whatever order they arrived in inside
								// merchantInfo.
								lResult.setmMerchantInfo(mMerchant);
								// From here on the merchant reference is null. Merchant leaf tags
								// must therefore all lie inside the single merchantInfo element;
								// one arriving later would call a setter on null, and the catch
								// would rethrow.
								mMerchant = null;
							}
							break;
						}
						type = parser.next();
					}
					// Closed and nulled in the branch itself, so the finally block finds null and
					// does nothing more. Every other branch ends the same way.
					mInputStream.close();
					mInputStream = null;
					return lResult;
				} else if (method.equals(TransMethods.FUN_CLIENT_INIT)) {
					// Init reply with no nested bean: each recognised leaf maps straight onto the
					// result, so the END_TAG case has nothing to do.
					InitResult iResult = new InitResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							// Here the name is read only inside START_TAG, because no end tag
							// matters in this branch.
							String name = parser.getName();
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								iResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								iResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								iResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								iResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"terminalId", name)) {
								String terminal = parser.nextText();
								iResult.setmTerminalId(terminal);
							} else if (StringUtil.isEqual(
									"newClientType", name)) {
								// newClientType, versionName, description and android-url describe
								// an available client update. The update branch further down reads
								// the last three as well.
								String type2 = parser.nextText();
								iResult.setmNewClientType(type2);
							} else if (StringUtil.isEqual("versionName",
									name)) {
								String version = parser.nextText();
								iResult.setmNewVersion(version);
							} else if (StringUtil.isEqual("description",
									name)) {
								String description = parser.nextText();
								iResult.setmDescription(description);
							} else if (StringUtil.isEqual(
									"android-url", name)) {
								// The hyphenated tag name is matched literally. Its text becomes
								// the update URL on the result.
								String url = parser.nextText();
								iResult.setmUpdateUrl(url);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return iResult;

				} else if (method.equals(TransMethods.FUN_FIND_PWD)) {
					// Password-reset reply. On top of the common four it keeps the error count and
					// the mobile number, both as raw strings.
					FindPwdResult resetResult = new FindPwdResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								resetResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								resetResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								resetResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								resetResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"errorTimes", name)) {
								String time = parser.nextText();
								resetResult.setmErrorTimes(time);
							} else if (StringUtil.isEqual("merMobileNo",
									name)) {
								String no = parser.nextText();
								resetResult.setmMobileNo(no);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return resetResult;

				} else if (method.equals(TransMethods.FUN_VERTIFY_CHECK_CODE)) {
					// Check-code reply. It reads the same tag set as the password-reset branch but
					// fills a VertifyCheckCodeResult.
					VertifyCheckCodeResult vResult = new VertifyCheckCodeResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								vResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								vResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								vResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								vResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"errorTimes", name)) {
								String time = parser.nextText();
								vResult.setmErrorTimes(time);
							} else if (StringUtil.isEqual("merMobileNo",
									name)) {
								String no = parser.nextText();
								vResult.setmMobileNo(no);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return vResult;
				} else if (method.equals(TransMethods.FUN_SEND_MESSAGE)) {
					// SMS reply. The only extra field is msgCodeNo, stored through setmMsgCode.
					SmsSendResult result = new SmsSendResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								result.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								result.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								result.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								result.setmAccessType(accessType);
							} else if (StringUtil.isEqual("msgCodeNo",
									name)) {
								String no = parser.nextText();
								result.setmMsgCode(no);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return result;
				} else if (method.equals(TransMethods.FUN_TRANSACTION)) {
					// Payment reply. It carries merchant, order and card fields plus
					// foreign-currency amount, currency type and merchant type. Every value is
					// kept as the raw element text, with no numeric conversion.
					TransactionResult tResult = new TransactionResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								tResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								tResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								tResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								tResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("merId", name)) {
								String id = parser.nextText();
								tResult.setmMerId(id);
							} else if (StringUtil.isEqual("totalFee",
									name)) {
								String fee = parser.nextText();
								tResult.setmTotalFee(fee);
							} else if (StringUtil.isEqual("merSNNo",
									name)) {
								String no = parser.nextText();
								tResult.setmMerSNNo(no);
							} else if (StringUtil.isEqual("outTradeNo",
									name)) {
								String tradeNo = parser.nextText();
								tResult.setmOutTradeNo(tradeNo);
							} else if (StringUtil.isEqual("sign", name)) {
								String sign = parser.nextText();
								tResult.setmSign(sign);
							} else if (StringUtil.isEqual("orderId", name)) {
								String orderId = parser.nextText();
								tResult.setmOrderId(orderId);
							} else if (StringUtil.isEqual("orderStatus",
									name)) {
								String status = parser.nextText();
								tResult.setmOrderStatus(status);
							} else if (StringUtil.isEqual("merName", name)) {
								String nameContent = parser.nextText();
								tResult.setmMerName(nameContent);
							} else if (StringUtil.isEqual("serialNo",
									name)) {
								String no = parser.nextText();
								tResult.setmSerialNo(no);
							} else if (StringUtil.isEqual(
									"bankCardNo", name)) {
								String no = parser.nextText();
								tResult.setmBankCardNo(no);
							} else if (StringUtil
									.isEqual("orderDate", name)) {
								String date = parser.nextText();
								tResult.setmOrderDate(date);
							} else if (StringUtil
									.isEqual("foreignCurAmount", name)) {
								// The foreign-currency and merType setters drop the m prefix used
								// elsewhere in this result. They take the text directly, without a
								// local variable.
								tResult.setForeignCurAmount(parser.nextText());
							} else if (StringUtil.isEqual("foreignCurType", name)) {
								tResult.setForeignCurType(parser.nextText());
							} else if (StringUtil.isEqual("merType", name)) {
								tResult.setMerType(parser.nextText());
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return tResult;
				} else if (method.equals(TransMethods.FUN_TRANSACTION_ARRAY)) {
					// Transaction list with two levels. Each orderTotalList element is a day group
					// with totals, and each orderInfo element inside it is one order.
					TransactionArrayResult tArrayResult = new TransactionArrayResult(
							method);
					ArrayList<OrderTotalInfo> orderTotalList = new ArrayList<OrderTotalInfo>();
					// Starting beans, so setters have a target even before the first container
					// start tag. Each orderTotalList or orderInfo start tag replaces the matching
					// bean with a fresh one.
					OrderTotalInfo mOrderTotal = new OrderTotalInfo();
					OrderInfo mOrder = new OrderInfo();
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								tArrayResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								tArrayResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								tArrayResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								tArrayResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"orderTotalList", name)) {
								// A new day group begins. orderDate, orderDateTotalAmount,
								// orderDateTotalCount and orderWeekDay fill it until its end tag.
								mOrderTotal = new OrderTotalInfo();
							} else if (StringUtil.isEqual("orderDate",
									name)) {
								// In this branch orderDate is a group-level field. Orders carry
								// their time in orderPayTime instead.
								String date = parser.nextText();
								mOrderTotal.setmDate(date);
							} else if (StringUtil.isEqual(
									"orderDateTotalAmount", name)) {
								String amount = parser.nextText();
								mOrderTotal.setmTotalAmount(amount);
							} else if (StringUtil.isEqual(
									"orderDateTotalCount", name)) {
								String count = parser.nextText();
								mOrderTotal.setmTotalCount(count);
							} else if (StringUtil.isEqual(
									"orderWeekDay", name)) {
								String weekDay = parser.nextText();
								mOrderTotal.setmWeekDay(weekDay);
							} else if (StringUtil.isEqual("orderInfo",
									name)) {
								// A new order begins. Its leaves fill it until the orderInfo end
								// tag hands it to the current group.
								mOrder = new OrderInfo();
							} else if (StringUtil.isEqual("orderId", name)) {
								String id = parser.nextText();
								mOrder.setId(id);
							} else if (StringUtil.isEqual(
									"orderPayAmount", name)) {
								String amount = parser.nextText();
								mOrder.setAmount(amount);
							} else if (StringUtil
									.isEqual("orderStatus", name)) {
								String status = parser.nextText();
								mOrder.setStatus(status);
							} else if (StringUtil.isEqual(
									"orderPayBankCardNo", name)) {
								String no = parser.nextText();
								mOrder.setBankCard(no);
							} else if (StringUtil.isEqual(
									"orderPayTime", name)) {
								String time = parser.nextText();
								mOrder.setTime(time);
							}
							break;
						case XmlPullParser.END_TAG:
							// Worked trace for a group with date D that holds orders A1 and A2:
							// the start tag makes a fresh group and D is set. Each orderInfo start
							// makes a fresh order, and each orderInfo end adds it, A1 then A2, to
							// the group. Finally the orderTotalList end adds the two-order group
							// to the result.
							if (StringUtil
									.isEqual("orderTotalList", name)) {
								tArrayResult.addOrderTotalArray(mOrderTotal);
							} else if (StringUtil.isEqual("orderInfo",
									name)) {
								// The order goes into whichever group was opened last, so
								// orderInfo elements are expected to sit inside an orderTotalList.
								mOrderTotal.addOrderArray(mOrder);
							}
							break;
						}
						type = parser.next();
					}
					// This branch checks for null before closing. Most other branches close
					// without the check.
					if (mInputStream != null) {
						mInputStream.close();
						mInputStream = null;
					}
					return tArrayResult;
				} else if (method.equals(TransMethods.FUN_TRANSACTION_DETAIL)) {
					// Single order detail, attached at the root end tag.
					OrderDetailResult odResult = new OrderDetailResult(method);
					// Collects every detail leaf, including the signature picture text and the GPS
					// pair gpsLon and gpsLit.
					OrderDetail orderDetailInfo = new OrderDetail();
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								odResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								odResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								odResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								odResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("serialNo",
									name)) {
								String serialNo = parser.nextText();
								orderDetailInfo.setSerialNo(serialNo);
							} else if (StringUtil.isEqual("merSNNo",
									name)) {
								String merSNNo = parser.nextText();
								orderDetailInfo.setMerSNNo(merSNNo);
							} else if (StringUtil.isEqual("totalFee",
									name)) {
								String fee = parser.nextText();
								orderDetailInfo.setTotalFee(fee);
							} else if (StringUtil.isEqual("merName",
									name)) {
								String merName = parser.nextText();
								orderDetailInfo.setMerName(merName);
							} else if (StringUtil.isEqual("orderDate",
									name)) {
								String date = parser.nextText();
								orderDetailInfo.setOrderDate(date);
							} else if (StringUtil.isEqual("merId", name)) {
								String id = parser.nextText();
								orderDetailInfo.setMerId(id);
							} else if (StringUtil.isEqual(
									"signaturePic", name)) {
								String pic = parser.nextText();
								orderDetailInfo.setSignaturePic(pic);
							} else if (StringUtil.isEqual(
									"bankCardNo", name)) {
								String bankCardNo = parser.nextText();
								orderDetailInfo.setBankCardNo(bankCardNo);
							} else if (StringUtil.isEqual("gpsLon", name)) {
								String lon = parser.nextText();
								orderDetailInfo.setGpsLon(lon);
							} else if (StringUtil.isEqual("gpsLit", name)) {
								String lit = parser.nextText();
								orderDetailInfo.setGpsLit(lit);
							} else if (StringUtil.isEqual("orderStatus",
									name)) {
								String status = parser.nextText();
								orderDetailInfo.setOrderStatus(status);
							} else if (StringUtil
									.isEqual("foreignCurAmount", name)) {
								orderDetailInfo.setForeignCurAmount(parser
										.nextText());
							} else if (StringUtil.isEqual("foreignCurType", name)) {
								orderDetailInfo.setForeignCurType(parser
										.nextText());
							} else if (StringUtil.
									isEqual("merType", name)) {
								orderDetailInfo.setMerType(parser
										.nextText());
							}
							break;
						case XmlPullParser.END_TAG:
							// xmlMobile is the root element, so its end tag comes last and every
							// detail leaf has been read by then. The local reference is then
							// cleared.
							if (StringUtil.isEqual("xmlMobile", name)) {
								odResult.setmOrderDetail(orderDetailInfo);
								orderDetailInfo = null;
							}
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return odResult;
				} else if (method.equals(TransMethods.FUN_TRANSACTION_DATE)) {
					// Date query reply. Its only extra field is queryResult, stored as one string.
					TransactionDateResult tdResult = new TransactionDateResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								tdResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								tdResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								tdResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								tdResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"queryResult", name)) {
								String result = parser.nextText();
								tdResult.setmQueryResult(result);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return tdResult;
				} else if (method.equals(TransMethods.FUN_MERCHANT_AUOTA)) {
					// Quota reply. It holds debit-card remaining and used limits, the card type,
					// and credit-card remaining and used limits.
					MerchantAuotaResult maResult = new MerchantAuotaResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								maResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								maResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								maResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								maResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"debtCardLimitRemain", name)) {
								String remain = parser.nextText();
								// The debtCardLimit* tags go to setmCardLimit*. The credCardLimit*
								// tags go to setmCreditLimit*.
								maResult.setmCardLimitRemain(remain);
							} else if (StringUtil.isEqual(
									"debtCardLimitUsed", name)) {
								String used = parser.nextText();
								maResult.setmCardLimitUsed(used);
							} else if (StringUtil.isEqual(
									"bankCardType", name)) {
								String type2 = parser.nextText();
								maResult.setmBankCardType(type2);
							} else if (StringUtil.isEqual(
									"credCardLimitRemain", name)) {
								String limit = parser.nextText();
								maResult.setmCreditLimitRemain(limit);
							} else if (StringUtil.isEqual(
									"credCardLimitUsed", name)) {
								String limit = parser.nextText();
								maResult.setmCreditLimitUsed(limit);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return maResult;
				} else if (method.equals(TransMethods.FUN_MERCHANT_ACCOUNT)) {
					// Settlement account reply, holding a list of settleRecord elements, each with
					// a date and an amount.
					MerchantAccountResult maResult = new MerchantAccountResult(
							method);
					ArrayList<SettleRecord> recordArray = new ArrayList<SettleRecord>();
					SettleRecord mRecord = new SettleRecord();
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								maResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								maResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								maResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								maResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"settleRecord", name)) {
								// A new record starts for each settleRecord start tag. settleDate
								// and settleAmount then fill it.
								mRecord = new SettleRecord();
							} else if (StringUtil.isEqual(
									"settleDate", name)) {
								String date = parser.nextText();
								mRecord.setmDate(date);
							} else if (StringUtil.isEqual(
									"settleAmount", name)) {
								String amount = parser.nextText();
								mRecord.setmAmount(amount);
							}
							break;
						case XmlPullParser.END_TAG:
							if (StringUtil.isEqual("settleRecord",
									name)) {
								// Each record is added at its own end tag, so two settleRecord
								// elements give two entries, in document order. The local
								// reference is then nulled, so date or amount tags outside a
								// record would call a setter on null.
								maResult.addRecordArray(mRecord);
								mRecord = null;
							}
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return maResult;
				} else if (method.equals(TransMethods.FUN_UPDATE)) {
					// Update reply. It reads versionName, description and android-url, like the
					// init branch, but without the terminal or client-type fields.
					UpdateResult uResult = new UpdateResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								uResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								uResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								uResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								uResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"versionName", name)) {
								String version = parser.nextText();
								uResult.setmNewVersion(version);
							} else if (StringUtil.isEqual("description",
									name)) {
								String description = parser.nextText();
								uResult.setmDescription(description);
							} else if (StringUtil.isEqual(
									"android-url", name)) {
								String url = parser.nextText();
								uResult.setmUpdateUrl(url);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return uResult;
				} else if (method.equals(TransMethods.FUN_SIGNATURES)) {
					// Signature upload reply. Only the four common tags are read, so any other tag
					// in this reply is ignored.
					SignatureResult sResult = new SignatureResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								sResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								sResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								sResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								sResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return sResult;
				} else if (method.equals(TransMethods.FUN_FEEDBACK)) {
					// Feedback reply, limited to the four common tags.
					FeedBackResult fResult = new FeedBackResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								fResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								fResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								fResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								fResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return fResult;
				} else if (method.equals(TransMethods.FUN_MERCHANT_ACCESS)) {
					// Merchant access reply, limited to the four common tags.
					MerchantAccessResult maResult = new MerchantAccessResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								maResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								maResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								maResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								maResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return maResult;
				} else if (method.equals(TransMethods.FUN_MODIFY_PWD)) {
					// Password change reply, limited to the four common tags.
					ModifyPwdResult mResult = new ModifyPwdResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								mResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								mResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								mResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								mResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return mResult;
				} else if (method.equals(TransMethods.FUN_DATE_STATISTIC)) {
					// Per-date statistics. statInfo is kept as one string, along with the query
					// type and the fee and count totals.
					DateStatisticResult dsResult = new DateStatisticResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								dsResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								dsResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								dsResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								dsResult.setmAccessType(accessType);
							} else if (StringUtil
									.isEqual("statInfo", name)) {
								String statInfo = parser.nextText();
								dsResult.setmStatInfo(statInfo);
							} else if (StringUtil.isEqual("queryType",
									name)) {
								String type2 = parser.nextText();
								dsResult.setmQueryType(type2);
							} else if (StringUtil.isEqual("totalFee",
									name)) {
								String totalFee = parser.nextText();
								dsResult.setmTotalFee(totalFee);
							} else if (StringUtil.isEqual("totalCount",
									name)) {
								String totalCount = parser.nextText();
								dsResult.setmTotalCount(totalCount);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return dsResult;
				} else if (method.equals(TransMethods.FUN_STATISTIC)) {
					// Summary statistics. The totals, city name and rank, and the last-day and
					// last-month figures each have an increase field, and all are kept as text.
					StatisticResult sResult = new StatisticResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								sResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								sResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								sResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								sResult.setmAccessType(accessType);
							} else if (StringUtil
									.isEqual("totalFee", name)) {
								String fee = parser.nextText();
								// totalFee is stored through setmTotalTrade here, whereas other
								// branches use setmTotalFee.
								sResult.setmTotalTrade(fee);
							} else if (StringUtil.isEqual("totalCount",
									name)) {
								String count = parser.nextText();
								sResult.setmTotalCount(count);
							} else if (StringUtil.isEqual("cityName",
									name)) {
								String cityName = parser.nextText();
								sResult.setmCityName(cityName);
							} else if (StringUtil.isEqual(
									"cityRankPer", name)) {
								String rank = parser.nextText();
								sResult.setmCityRankPer(rank);
							} else if (StringUtil.isEqual(
									"lastDayTrade", name)) {
								String lastTrade = parser.nextText();
								sResult.setmLastDayTrade(lastTrade);
							} else if (StringUtil.isEqual(
									"lastDayTradeIncrease", name)) {
								String lastTradeRelate = parser.nextText();
								sResult.setmLastDayTradeIncrease(lastTradeRelate);
							} else if (StringUtil.isEqual(
									"lastDayCount", name)) {
								String lastCount = parser.nextText();
								sResult.setmLastDayCount(lastCount);
							} else if (StringUtil.isEqual(
									"lastDayCountIncrease", name)) {
								String lastCountRelate = parser.nextText();
								sResult.setmLastDayCountIncrease(lastCountRelate);
							} else if (StringUtil.isEqual(
									"lastMonthTrade", name)) {
								String lastMonthTrade = parser.nextText();
								sResult.setmLastMonthTrade(lastMonthTrade);
							} else if (StringUtil.isEqual(
									"lastMonthTradeIncrease", name)) {
								String monthTradeRelate = parser.nextText();
								sResult.setmLastMonthTradeIncrease(monthTradeRelate);
							} else if (StringUtil.isEqual(
									"lastMonthCount", name)) {
								String lastMonthCount = parser.nextText();
								sResult.setmLastMonthCount(lastMonthCount);
							} else if (StringUtil.isEqual(
									"lastMonthCountIncrease", name)) {
								String monthCountRelate = parser.nextText();
								sResult.setmLastMonthCountIncrease(monthCountRelate);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return sResult;
				} else if (method.equals(TransMethods.FUN_CITY_ARRAY)) {
					// City list. Each cityName element is passed to setmCityArray as it is read,
					// once per element, in document order.
					CityArrayResult cArrayResult = new CityArrayResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								cArrayResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								cArrayResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								cArrayResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								cArrayResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("cityName",
									name)) {
								String cityName = parser.nextText();
								cArrayResult.setmCityArray(cityName);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return cArrayResult;
				} else if (method.equals(TransMethods.FUN_REVOKE_TRANSACTION)) {
					// Revoke reply. It reads the same tag set as the payment branch, into a
					// RevokeTransactionResult.
					RevokeTransactionResult rResult = new RevokeTransactionResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								rResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								rResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								rResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								rResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("merId", name)) {
								String id = parser.nextText();
								rResult.setmMerId(id);
							} else if (StringUtil.isEqual("totalFee",
									name)) {
								String fee = parser.nextText();
								rResult.setmTotalFee(fee);
							} else if (StringUtil.isEqual("merSNNo",
									name)) {
								String no = parser.nextText();
								rResult.setmMerSNNo(no);
							} else if (StringUtil.isEqual("outTradeNo",
									name)) {
								String tradeNo = parser.nextText();
								rResult.setmOutTradeNo(tradeNo);
							} else if (StringUtil.isEqual("sign", name)) {
								String sign = parser.nextText();
								rResult.setmSign(sign);
							} else if (StringUtil.isEqual("orderId", name)) {
								String orderId = parser.nextText();
								rResult.setmOrderId(orderId);
							} else if (StringUtil.isEqual("orderStatus",
									name)) {
								String status = parser.nextText();
								rResult.setmOrderStatus(status);
							} else if (StringUtil.isEqual("merName", name)) {
								String nameContent = parser.nextText();
								rResult.setmMerName(nameContent);
							} else if (StringUtil.isEqual("serialNo",
									name)) {
								String no = parser.nextText();
								rResult.setmSerialNo(no);
							} else if (StringUtil.isEqual(
									"bankCardNo", name)) {
								String no = parser.nextText();
								rResult.setmBankCardNo(no);
							} else if (StringUtil.isEqual("orderDate",
									name)) {
								String date = parser.nextText();
								rResult.setmOrderDate(date);
							} else if (StringUtil.isEqual(
									"foreignCurAmount", name)) {
								rResult.setForeignCurAmount(parser.nextText());
							} else if (StringUtil.isEqual("foreignCurType", name)) {
								rResult.setForeignCurType(parser.nextText());
							} else if (StringUtil.isEqual("merType", name)) {
								rResult.setMerType(parser.nextText());
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return rResult;
				} else if (method.equals(TransMethods.FUN_CAN_REVOKE)) {
					// Revocability check. Only the common four tags are read; any other tag is
					// ignored.
					CanRevokeTransactionResult crResult = new CanRevokeTransactionResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								crResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								crResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								crResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								crResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return crResult;
				} else if (method.equals(TransMethods.FUN_REVERSE_TRANSACTION)) {
					// Reversal reply, limited to the four common tags.
					ReverseTransactionResult rResult = new ReverseTransactionResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								rResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								rResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								rResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								rResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return rResult;
				} else if (method
						.equals(TransMethods.FUN_REVERSE_REVOKE_TRANSACTION)) {
					// Uses the same result class as the reversal branch. The two are told apart
					// only by the method string passed to the constructor.
					ReverseTransactionResult rResult = new ReverseTransactionResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								rResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								rResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								rResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								rResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return rResult;
				} else if (method.equals(TransMethods.FUN_LOOK_DATE)) {
					// Date lookup. The extra field is the text of the date element.
					LookDateResult ldResult = new LookDateResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								ldResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								ldResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								ldResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								ldResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("date", name)) {
								String date = parser.nextText();
								ldResult.setmDate(date);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return ldResult;
				} else if (method.equals(TransMethods.FUN_LOOK_CARD_REMAIN)) {
					// Card balance reply. balance goes to setmAmount and bankCardNo goes to
					// setmCardNo, together with the trade and finish times.
					LookCardRemainResult lcResult = new LookCardRemainResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								lcResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								lcResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								lcResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								lcResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("balance", name)) {
								String amount = parser.nextText();
								lcResult.setmAmount(amount);
							} else if (StringUtil.isEqual("tradeTime",
									name)) {
								String tradeTime = parser.nextText();
								lcResult.setmTradeTime(tradeTime);
							} else if (StringUtil.isEqual("finishTime",
									name)) {
								String finishTime = parser.nextText();
								lcResult.setmFinishTime(finishTime);
							} else if (StringUtil.isEqual(
									"bankCardNo", name)) {
								String no = parser.nextText();
								lcResult.setmCardNo(no);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return lcResult;
				} else if (method.equals(TransMethods.FUN_ADD_OPERATOR)) {
					// Add-operator reply. One Operator is filled from the leaf tags and attached
					// at the root end tag.
					AddOperatorResult aResult = new AddOperatorResult(method);
					// Created up front, because no container tag opens it. Every operator leaf
					// writes straight into this one bean.
					Operator mOperator = new Operator();
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								aResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								aResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								aResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								aResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"terminalId", name)) {
								String terminal = parser.nextText();
								mOperator.setTerminalId(terminal);
							} else if (StringUtil.isEqual(
									"operatorName", name)) {
								String nameContent = parser.nextText();
								mOperator.setName(nameContent);
							} else if (StringUtil.isEqual(
									"operatorMp", name)) {
								String mp = parser.nextText();
								mOperator.setPhone(mp);
							} else if (StringUtil.isEqual("operatorNo",
									name)) {
								String no = parser.nextText();
								mOperator.setNo(no);
							} else if (StringUtil.isEqual("flag", name)) {
								String flag = parser.nextText();
								mOperator.setFlag(flag);
							}
							break;
						case XmlPullParser.END_TAG:
							if (StringUtil.isEqual("xmlMobile", name)) {
								// Attached when xmlMobile closes, which is after all operator
								// leaves. Unlike the login branch, the local reference is not
								// cleared.
								aResult.setmOperator(mOperator);
							}
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return aResult;
				} else if (method.equals(TransMethods.FUN_MODIFY_OPERATOR)) {
					// Modify-operator reply, limited to the four common tags.
					ModifyOperatorResult moResult = new ModifyOperatorResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								moResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								moResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								moResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								moResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return moResult;
				} else if (method.equals(TransMethods.FUN_GET_OPERATOR_ARRAY)) {
					// Operator list. Each operator element starts a fresh bean, and its end tag
					// adds that bean to the result.
					GetOperatorArrayResult gResult = new GetOperatorArrayResult(
							method);
					// Starting bean, so leaves that appear before the first operator start tag
					// still have a target. Those leaves are not added unless an operator end tag
					// follows.
					Operator mOperator = new Operator();
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								gResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								gResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								gResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								gResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"operator", name)) {
								mOperator = new Operator();
							} else if (StringUtil.isEqual(
									"operatorName", name)) {
								String nameContent = parser.nextText();
								mOperator.setName(nameContent);
							} else if (StringUtil.isEqual("operatorNo",
									name)) {
								String no = parser.nextText();
								mOperator.setNo(no);
							} else if (StringUtil.isEqual("flag", name)) {
								String flag = parser.nextText();
								mOperator.setFlag(flag);
							}
							break;
						case XmlPullParser.END_TAG:
							if (StringUtil.isEqual("operator", name)) {
								// Example: two operator elements, with numbers 01 and 02, give two
								// addOperatorArray calls in document order. A start tag replaces
								// the bean, so each entry is a separate object.
								gResult.addOperatorArray(mOperator);
							}
							break;
						}
						type = parser.next();
					}
					if (mInputStream != null) {
						mInputStream.close();
						mInputStream = null;
					}
					return gResult;
				} else if (method.equals(TransMethods.FUN_LOOK_OPERATOR)) {
					// Operator lookup. It uses the same tag handling as the add-operator branch,
					// with one bean attached at the root end tag.
					LookOperatorResult lResult = new LookOperatorResult(method);
					Operator mOperator = new Operator();
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								lResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								lResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								lResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								lResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"terminalId", name)) {
								String terminal = parser.nextText();
								mOperator.setTerminalId(terminal);
							} else if (StringUtil.isEqual(
									"operatorName", name)) {
								String nameContent = parser.nextText();
								mOperator.setName(nameContent);
							} else if (StringUtil.isEqual(
									"operatorMp", name)) {
								String mp = parser.nextText();
								mOperator.setPhone(mp);
							} else if (StringUtil.isEqual("operatorNo",
									name)) {
								String no = parser.nextText();
								mOperator.setNo(no);
							} else if (StringUtil.isEqual("flag", name)) {
								String flag = parser.nextText();
								mOperator.setFlag(flag);
							}
							break;
						case XmlPullParser.END_TAG:
							if (StringUtil.isEqual("xmlMobile", name)) {
								lResult.setmOperator(mOperator);
							}
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return lResult;
				} else if (method.equals(TransMethods.FUN_TELEPHONE_OWNERSHIP)) {
					// Phone-number lookup. It gives the area, area name and type, plus a list of
					// mobileProduct price entries.
					GetTelephoneOwnerShipResult tResult = new GetTelephoneOwnerShipResult(
							method);
					// Starts as null. Price tags must sit inside a mobileProduct element; an
					// originalPrice tag reached before any mobileProduct start would call a setter
					// on null.
					MobileProduct mProduct = null;
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								tResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								tResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								tResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								tResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("area", name)) {
								String area = parser.nextText();
								tResult.setmArea(area);
							} else if (StringUtil.isEqual("areaName",
									name)) {
								String areaName = parser.nextText();
								tResult.setmAreaName(areaName);
							} else if (StringUtil.isEqual("type", name)) {
								String type2 = parser.nextText();
								tResult.setmType(type2);
							} else if (StringUtil.isEqual(
									"mobileProduct", name)) {
								// One bean per mobileProduct element, filled with the original and
								// discount prices, and added at its end tag.
								mProduct = new MobileProduct();
							} else if (StringUtil.isEqual(
									"originalPrice", name)) {
								String price = parser.nextText();
								mProduct.setPrice(price);
							} else if (StringUtil.isEqual(
									"discountPrice", name)) {
								String price = parser.nextText();
								mProduct.setDiscountPrice(price);
							}
							break;
						case XmlPullParser.END_TAG:
							if (StringUtil.isEqual("mobileProduct",
									name)) {
								// Adds the bean opened last. Two mobileProduct elements give two
								// list entries.
								tResult.addArray(mProduct);
							}
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return tResult;
				} else if (method.equals(TransMethods.FUN_TELEPHONE_POS)) {
					// Mobile top-up order reply, with the buyer's phone number and the order
					// amount.
					AddMobilePosResult aResult = new AddMobilePosResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								aResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								aResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								aResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								aResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("orderBuyerMp",
									name)) {
								String mp = parser.nextText();
								aResult.setmPhone(mp);
							} else if (StringUtil.isEqual("orderAmount",
									name)) {
								String amount = parser.nextText();
								aResult.setmAmount(amount);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return aResult;
				} else if (method
						.equals(TransMethods.FUN_TELEPHONE_ORDER_ARRAY)) {
					// Top-up history with two levels. Each CallsOrderInfo is a month group, and
					// each order inside it is one recharge.
					GetMobileOrderArrayResult mResult = new GetMobileOrderArrayResult(
							method);
					// Both start as null. orderMonth needs an open CallsOrderInfo, and the order
					// leaves need an open order, or a setter is called on null.
					MobileRechargeTotal mTotal = null;
					MobileRecharge mRecharge = null;
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnResult = parser.nextText();
								mResult.setmRetCode(returnResult);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								mResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								mResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								mResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"CallsOrderInfo", name)) {
								// A new month group. orderMonth sets its month, and each order end
								// tag adds a recharge to it.
								mTotal = new MobileRechargeTotal();
							} else if (StringUtil.isEqual(
									"orderMonth", name)) {
								String month = parser.nextText();
								mTotal.setmMonth(month);
							} else if (StringUtil.isEqual("order", name)) {
								mRecharge = new MobileRecharge();
							} else if (StringUtil.isEqual("orderDate",
									name)) {
								String date = parser.nextText();
								mRecharge.setDate(date);
							} else if (StringUtil.isEqual("orderId", name)) {
								String id = parser.nextText();
								mRecharge.setId(id);
							} else if (StringUtil.isEqual("orderAmount",
									name)) {
								String amount = parser.nextText();
								mRecharge.setAmount(amount);
							} else if (StringUtil.isEqual("orderStatus",
									name)) {
								String status = parser.nextText();
								mRecharge.setStatus(status);
							} else if (StringUtil.isEqual("orderBuyerMp",
									name)) {
								String mp = parser.nextText();
								mRecharge.setPhone(mp);
							}
							break;
						case XmlPullParser.END_TAG:
							if (StringUtil
									.isEqual("CallsOrderInfo", name)) {
								// The group is added at its own end tag, so it already holds every
								// order nested in it.
								mResult.addArray(mTotal);
							} else if (StringUtil.isEqual("order",
									name)) {
								// Adds the current recharge to the group opened last. An order
								// outside any CallsOrderInfo would reach a null group.
								mTotal.addRechargeTotal(mRecharge);
							}
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return mResult;
				} else if (method.equals(TransMethods.FUN_TELEPHONE_ORDER_DETAIL)) {
					// Single top-up order detail. The order leaves map straight onto the result,
					// including orderFee.
					GetMobileOrderResult mResult = new GetMobileOrderResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								mResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								mResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								mResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								mResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("orderDate",
									name)) {
								String date = parser.nextText();
								mResult.setmOrderDate(date);
							} else if (StringUtil.isEqual("orderId", name)) {
								String id = parser.nextText();
								mResult.setmOrderId(id);
							} else if (StringUtil.isEqual("orderAmount",
									name)) {
								String amount = parser.nextText();
								mResult.setmOrderAmount(amount);
							} else if (StringUtil.isEqual("orderStatus",
									name)) {
								String status = parser.nextText();
								mResult.setmOrderStatus(status);
							} else if (StringUtil.isEqual("orderBuyerMp",
									name)) {
								String mp = parser.nextText();
								mResult.setmPhone(mp);
							} else if (StringUtil.isEqual("orderFee", name)) {
								String fee = parser.nextText();
								mResult.setmOrderFee(fee);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return mResult;
				} else if (method.equals(TransMethods.FUN_QQ_RECHARGE)) {
					// Game-credit recharge reply, with the order id, the buyer account from
					// orderBuyerQQ, and the amount.
					QQRechargeResult qResult = new QQRechargeResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								qResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								qResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								qResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								qResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("orderId", name)) {
								String id = parser.nextText();
								qResult.setmOrderId(id);
							} else if (StringUtil.isEqual("orderBuyerQQ",
									name)) {
								String qq = parser.nextText();
								qResult.setmQQ(qq);
							} else if (StringUtil.isEqual("orderAmount",
									name)) {
								String amount = parser.nextText();
								qResult.setmAmount(amount);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return qResult;
				} else if (method.equals(TransMethods.FUN_QQ_DISCOUNT)) {
					// Discount reply. The priceParam text is stored as the discount.
					GetQQDiscountResult dResult = new GetQQDiscountResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								dResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								dResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								dResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								dResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"priceParam", name)) {
								String param = parser.nextText();
								dResult.setmDiscount(param);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return dResult;
				} else if (method.equals(TransMethods.FUN_QQ_RECHARGE_ARRAY)) {
					// Recharge history with the same two-level shape as the top-up history, but
					// the group tag is qbOrderInfo.
					GetQQRechargeArrayResult mResult = new GetQQRechargeArrayResult(
							method);
					MobileRechargeTotal mTotal = null;
					MobileRecharge mRecharge = null;
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnResult = parser.nextText();
								mResult.setmRetCode(returnResult);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								mResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								mResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								mResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("qbOrderInfo",
									name)) {
								mTotal = new MobileRechargeTotal();
							} else if (StringUtil.isEqual(
									"orderMonth", name)) {
								String month = parser.nextText();
								mTotal.setmMonth(month);
							} else if (StringUtil.isEqual("order", name)) {
								mRecharge = new MobileRecharge();
							} else if (StringUtil.isEqual("orderDate",
									name)) {
								String date = parser.nextText();
								mRecharge.setDate(date);
							} else if (StringUtil.isEqual("orderId", name)) {
								String id = parser.nextText();
								mRecharge.setId(id);
							} else if (StringUtil.isEqual("orderAmount",
									name)) {
								String amount = parser.nextText();
								mRecharge.setAmount(amount);
							} else if (StringUtil.isEqual("orderStatus",
									name)) {
								String status = parser.nextText();
								mRecharge.setStatus(status);
							} else if (StringUtil.isEqual("orderBuyerQQ",
									name)) {
								String qq = parser.nextText();
								// The buyer account from orderBuyerQQ is stored through setPhone,
								// reusing the top-up history's bean field.
								mRecharge.setPhone(qq);
							}
							break;
						case XmlPullParser.END_TAG:
							if (StringUtil.isEqual("qbOrderInfo", name)) {
								mResult.addArray(mTotal);
							} else if (StringUtil.isEqual("order",
									name)) {
								mTotal.addRechargeTotal(mRecharge);
							}
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return mResult;
				} else if (method.equals(TransMethods.FUN_QQ_RECHARGE_DETAIL)) {

					// Recharge detail. It includes the fee, the buyer account and the orderProduct
					// name.
					GetQQRechargeDetailResult dResult = new GetQQRechargeDetailResult(
							method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								dResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								dResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								dResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								dResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual("orderDate",
									name)) {
								String date = parser.nextText();
								dResult.setmOrderDate(date);
							} else if (StringUtil.isEqual("orderId", name)) {
								String id = parser.nextText();
								dResult.setmOrderId(id);
							} else if (StringUtil.isEqual("orderAmount",
									name)) {
								String amount = parser.nextText();
								dResult.setmOrderAmount(amount);
							} else if (StringUtil.isEqual("orderFee", name)) {
								String fee = parser.nextText();
								dResult.setmOrderFee(fee);
							} else if (StringUtil.isEqual("orderStatus",
									name)) {
								String status = parser.nextText();
								dResult.setmOrderStatus(status);
							} else if (StringUtil.isEqual("orderBuyerQQ",
									name)) {
								String qq = parser.nextText();
								dResult.setmQQ(qq);
							} else if (StringUtil.isEqual("orderProduct",
									name)) {
								String productName = parser.nextText();
								dResult.setmProduct(productName);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return dResult;
				} else if (method.equals(TransMethods.FUN_QUERY_EXCHANGE_RATE)) {
					// Exchange-rate reply. It reads the foreign-currency order id and totalFee
					// through setters without the m prefix.
					ExchangeRateResult erResult = new ExchangeRateResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								erResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								erResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								erResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								erResult.setmAccessType(accessType);
							} else if (StringUtil.isEqual(
									"foreignCurOrderId", name)) {
								erResult.setForeignCurOrderId(parser.nextText());
							} else if (StringUtil.isEqual(
									"totalFee", name)) {
								erResult.setTotalFee(parser.nextText());
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return erResult;
				} else if (method.equals(TransMethods.FUN_SEND_EMAIL)) {
					// Email reply, limited to the four common tags.
					EmailSendResult eResult = new EmailSendResult(method);
					while (type != XmlPullParser.END_DOCUMENT) {
						String name = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (StringUtil.isEqual("retCode", name)) {
								String returnCode = parser.nextText();
								eResult.setmRetCode(returnCode);
							} else if (StringUtil.isEqual(
									"retMsg", name)) {
								String state = parser.nextText();
								eResult.setmMessage(state);
							} else if (StringUtil.isEqual(
									"rpid", name)) {
								String complete = parser.nextText();
								eResult.setmRpid(complete);
							} else if (StringUtil.isEqual(
									"accessType", name)) {
								String accessType = parser.nextText();
								eResult.setmAccessType(accessType);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
					mInputStream.close();
					mInputStream = null;
					return eResult;
				}
			} catch (Exception e) {
				// Any parser, I/O or runtime failure from the branches lands here. The trace is
				// printed, and a new plain Exception is thrown with only the message, so callers
				// cannot catch by the original type, and the message may be null.
				e.printStackTrace();
				throw new Exception(e.getMessage());
			} finally {
				// Runs on every exit, including returns from the branches. It closes the stream
				// only when a branch did not already close and null it, such as after a failure
				// mid-parse.
				if (mInputStream != null) {
					mInputStream.close();
					mInputStream = null;
				}
			}
		}
		// Reached for a null pack or a method that no branch matches.
		return null;
	}

	/**
	 * 根据进度请求类型得到不同的处理handler
	 * 
	 * @param method
	 *            交易请求类型
	 */
	private Handler getHandlerList(String method) {
		// Finds a registry entry whose method matches and returns its handler, or null if none
		// matches. A found entry is removed, so each registration serves one notification. If
		// several entries are matched during the scan, the last one found wins.
		Handler tempHandler = null;
		for (int i = 0; i < mHandlerList.size(); i++) {
			if (mHandlerList.get(i).mMethod.equals(method)) {
				tempHandler = mHandlerList.get(i).mHandler;
			    mHandlerList.remove(i);
			}
		}
		return tempHandler;
	}

	/**
	 * 线程服务
	 */
	private void sendHandlerNotifyPicture() {
		// Runs on the download thread's looper, so handleMessage runs there too, one message at a
		// time, in arrival order.
		mHandler = new Handler(mhandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogOut.I("unpack picture  thread get handler looper");
				// The request comes in as a Bundle under the keys URL, METHOD and FILE_NAME.
				// METHOD both names the target folder and selects the handler to notify.
				Bundle bundle = msg.getData();
				String url = bundle.getString("URL");
				String method = bundle.getString("METHOD");
				String fileName = bundle.getString("FILE_NAME");
				try {
					// Fetches the file and writes it before any notification. If it throws, the
					// notification is skipped.
					NetConnectPicture(url, method, fileName);
					// The lookup happens after the download, so a handler registered while the
					// download was running is still found.
					Handler temp = getHandlerList(method);
					if (temp != null) {
						// Code 3 is the only signal sent. It is an empty message, so the receiver
						// learns the method only from which handler was chosen.
						temp.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					// Errors are printed and swallowed. The registry entry for this method stays
					// in place, so a later successful download of the same method can still use
					// it.
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 将数据写入文件
	 * 
	 * @param fileName
	 *            文件名
	 * @param method
	 *            文件夹名
	 * @param inputStream
	 *            数据
	 */
	private void writeFileData(String fileName, String method,
			InputStream inputStream) throws Exception {
		try {
			// Writes only when external storage is mounted. Otherwise it logs and returns without
			// an error, so the caller cannot tell that nothing was saved.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The method is appended with no separator. A method of "/sign" gives the folder
				// kfb/android_system/sign, while "sign" would give android_systemsign.
				String LocationFile = Environment.getExternalStorageDirectory()
						+ "/kfb/android_system" + method;

				File f = new File(LocationFile);
				if (!f.exists()) {
					// Creates any missing parent folders. The result is not checked; if creation
					// fails, the FileOutputStream below throws instead.
					f.mkdirs();
				}

				// An existing file with the same name is overwritten, because FileOutputStream
				// opens without append.
				File file = new File(f.getAbsoluteFile() + "/" + fileName);
				FileOutputStream fout = new FileOutputStream(file);
				try {
					// 1024 * 200 = 204800-byte buffer. Each read fills it up to that size, and the
					// loop writes exactly the count returned.
					byte[] bytes = new byte[1024 * 200];
					int count = 0;
					// read returns -1 at end of stream, which ends the loop. A read of 0 bytes
					// would also end it.
					while ((count = inputStream.read(bytes)) > 0) {
						fout.write(bytes, 0, count);
					}
				} finally {
					// The output file is closed, and then the caller's input stream as well. The
					// stream passed in must not be used after this call.
					fout.close();
					inputStream.close();
				}
			} else {
				LogOut.I("no sdcard not save file data !");
			}
		} catch (Exception e) {
			// Rethrows as a plain Exception carrying only the message, as the other methods here
			// do.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 下载图片并写入文件
	 * 
	 * @param urlstr
	 *            图片地址
	 * @param method
	 *            文件夹名
	 * @param filename
	 *            文件名
	 */
	synchronized private void NetConnectPicture(String urlstr, String method,
			String filename) throws Exception {
		// Synchronized on the instance, so two downloads through this object never overlap. The
		// single looper thread already runs them one after another.
		try {
			// A string that is not a valid URL throws MalformedURLException here, which is
			// rethrown below.
			URL url = new URL(urlstr);
			LogOut.I("" + url);
			// The cast assumes an http or https URL. Other schemes give a connection that is not
			// an HttpURLConnection, and the cast throws.
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			try {
				// getInputStream performs the request. For an error status it throws, so nothing
				// is written and the handler is not notified.
				writeFileData(filename, method, urlConn.getInputStream());
			} finally {
				// Runs on every exit, whether writeFileData finished or threw.
				urlConn.disconnect();
			}
		} catch (MalformedURLException e) {
			// Both catch blocks rethrow a plain Exception with only the message, so callers see
			// one exception type for a bad URL and for I/O failures alike.
			throw new Exception(e.getMessage());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 *            文件路径
	 * @param fileName
	 *            文件名
	 */
	private boolean JudgementFileData(String path, String fileName)
			throws Exception {
		boolean found = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Uses the same base folder as writeFileData. Here the path argument is appended with
			// no separator, just as the method is there.
			String LocationFile = Environment.getExternalStorageDirectory()
					+ "/kfb/android_system";

			// Looks only in the folder itself, not in its subfolders.
			File f = new File(LocationFile + path);
			if (f.exists()) {
				File[] files = f.listFiles();
				// Compares exact file names, case-sensitively, against each entry in the folder.
				for (int i = 0; i < files.length; i++) {
					if (fileName.equals(files[i].getName())) {
						// Returns at the first match, so the found flag is never set to true.
						return true;
					}
				}
			}
		}
		// Returns false when storage is not mounted, the folder is absent, or no name matches.
		return found;
	}
}
