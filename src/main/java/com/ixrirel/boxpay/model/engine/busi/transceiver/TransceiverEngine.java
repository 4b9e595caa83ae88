/*
 * Builds request objects for the payment server's operations and hands them to an
 * IManagerCommunicate. Every request method follows one path: create a request bean tagged with a
 * TransMethods function code, copy the arguments into it, attach the caller's Handler, then call
 * sendToDataServer. Seven methods that carry card or order data do more first. They replace values
 * that StringUtil.isNull flags with empty strings and put the same values into a map under the
 * server's field names. The map is then sorted, joined as name=value pairs, followed by a key, and
 * its MD5 digest becomes the request's sign. The engine is reached through one lazily created
 * shared instance and keeps no per-request state.
 */
package com.ixrirel.boxpay.model.engine.busi.transceiver;

import android.content.Context;
import android.os.Handler;

import com.ixrirel.boxpay.model.base.pub.security.MD5Utils;
import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.pub.utility.MapSorter;
import com.ixrirel.boxpay.model.base.pub.utility.ResourcesUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.beans.app.MachineInfo;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.AddMobilePosClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.AddOperatorClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.CanRevokeTransactionClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.CityArrayClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.DateStatisticClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.EmailSendClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.ExchangeRateClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.FeedBackClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.FindPwdClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.GetMobileOrderArrayClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.GetMobileOrderClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.GetOperatorArrayClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.GetQQDiscountClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.GetQQRechargeArrayClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.GetQQRechargeDetailClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.GetTelephoneOwnerShipClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.InitClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.LoginClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.LookCardRemainClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.LookDateClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.LookOperatorClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.MerchantAccessClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.MerchantAccountClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.MerchantAuotaClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.ModifyOperatorClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.ModifyPwdClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.OrderDetailClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.QQRechargeClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.ReverseRevokeTransactionClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.ReverseTransactionClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.RevokeTransactionClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.SignatureClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.SmsSendClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.StatisticClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.TransactionArrayClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.TransactionClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.TransactionDateClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.UpdateClient;
import com.ixrirel.boxpay.model.base.spec.beans.sendpack.VertifyCheckCodeClient;
import com.ixrirel.boxpay.model.base.spec.communication.IManagerCommunicate;
import com.ixrirel.boxpay.model.base.spec.enums.SignatureType;
import com.ixrirel.boxpay.qpos.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * TransceiverEngine 类型 : 交易协议自动填充
 */
public class TransceiverEngine {

    /**
     * Shared instance, created on the first getInstance call. It is public and static, so code
     * elsewhere can read or replace it directly.
     */
    public static TransceiverEngine mEngine = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private TransceiverEngine() {
    }

    /**
     * Returns the shared engine, creating it while mEngine is still null; later calls return that
     * same object. The class has no instance fields, so every request method works purely from its
     * own arguments and the objects passed in.
     */
    public static TransceiverEngine getInstance() {
        if (mEngine == null) {
            mEngine = new TransceiverEngine();
        }
        return mEngine;
    }

    /**
     * Client start-up request carrying terminal, channel, app and client identity, plus device
     * details taken from mInfo. mInfo may be null: IMEI, IMSI, system version and phone type are
     * then left unset instead of failing. The string arguments are copied as given, with no null
     * handling.
     */
    public void GetInit(IManagerCommunicate mCommunicate, Handler mHandler,
            MachineInfo mInfo, String terminalId, String channelId,
            String appId, String clientType, String clientVersion) {
        InitClient mClient = new InitClient(TransMethods.FUN_CLIENT_INIT);
        mClient.setmTerminalId(terminalId);
        mClient.setmChannelId(channelId);
        if (mInfo != null) {
            mClient.setmImei(mInfo.getmImei());
            mClient.setmImsi(mInfo.getmImsi());
        }
        mClient.setmAppId(appId);
        // Second guard on the same object, around the version and model fields. Removing it would
        // throw NullPointerException for callers that pass no MachineInfo.
        if (mInfo != null) {
            mClient.setmSystemVersion(mInfo.getmSystemVersion());
            mClient.setmMobileType(mInfo.getmMobileType());
        }
        mClient.setmClientType(clientType);
        mClient.setmClientVersion(clientVersion);
        // The Handler travels inside the request object, so it is attached before the hand-off and
        // the request already carries it when sendToDataServer receives it.
        mClient.setHandler(mHandler);
        // Hand-off point shared by every request method. This class does not wait for, read or
        // return any reply; each method returns void straight after this call.
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Update check for the given client version. The client type is a fixed literal here, unlike
     * GetInit, where the caller supplies it.
     */
    public void GetUpdate(IManagerCommunicate mCommunicate, Handler mHandler,
            String version) {
        UpdateClient mClient = new UpdateClient(TransMethods.FUN_UPDATE);
        mClient.setmClientType("Android-1-K");
        mClient.setmClientVersion(version);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Request with nothing but the FUN_LOOK_DATE function code and the Handler.
     */
    public void GetCurrentDate(IManagerCommunicate mCommunicate, Handler mHandler) {
        LookDateClient mClient = new LookDateClient(TransMethods.FUN_LOOK_DATE);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Login request. name goes into the phone-number field, and the password is replaced by its
     * MD5 digest before it is stored on the request. type and operatorId are copied unchanged.
     */
    public void Login(IManagerCommunicate mCommunicate, Handler mHandler,
            String name, String type, String pwd, String operatorId) {
        LoginClient mClient = new LoginClient(TransMethods.FUN_LOGIN);
        mClient.setmPhoneNum(name);
        mClient.setmType(type);
        // Hashed with the same MD5Utils call that FindPassWord, ModifyPwd and AddOperator use, so
        // login, reset and change requests carry account passwords in one digest form.
        mClient.setmPwd(MD5Utils.MD5(pwd));
        mClient.setmOperator(operatorId);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Password-reset request. name is sent as the phone number and the new password as its MD5
     * digest, alongside type.
     */
    public void FindPassWord(IManagerCommunicate mCommunicate, Handler mHandler,
            String name, String pwd, String type) {
        FindPwdClient mClient = new FindPwdClient(TransMethods.FUN_FIND_PWD);
        mClient.setmPhoneNum(name);
        mClient.setmPwd(MD5Utils.MD5(pwd));
        mClient.setmType(type);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * 发送短信
     */
    public void SendSms(IManagerCommunicate mCommunicate, Handler mHandler,
            Context context, String mobile, String code, String orderId,
            String buyMobile, String merType) {
        // Fills the SMS request with the recipient, business code, order and buyer number. The
        // language comes from the app's string resources through context, so a valid Context is
        // required, and the value follows Android's usual resource selection for the device
        // configuration.
        SmsSendClient mClient = new SmsSendClient(TransMethods.FUN_SEND_MESSAGE);
        mClient.setmMobileNo(mobile);
        mClient.setmBusinessCode(code);
        mClient.setmOrderId(orderId);
        mClient.setmBuyerMobile(buyMobile);
        mClient.setmLanguage(ResourcesUtil.getString(context,
                R.string.app_language));
        mClient.setMerType(merType);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * E-mail counterpart of SendSms. It sends the same business code, order, language and merType
     * fields, with an e-mail address in place of the phone numbers.
     */
    public void sendEmail(IManagerCommunicate mCommunicate, Handler mHandler,
            Context context, String emailNo, String code, String orderId,
            String merType) {
        EmailSendClient mClient = new EmailSendClient(TransMethods.FUN_SEND_EMAIL);
        mClient.setmBusinessCode(code);
        mClient.setmOrderId(orderId);
        mClient.setmLanguage(ResourcesUtil.getString(context,
                R.string.app_language));
        mClient.setMerType(merType);
        mClient.setmEmail(emailNo);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Merchant onboarding request. Applicant source, legal name, login name, check code and
     * location fields are copied onto the bean exactly as given, with no null handling.
     */
    public void GetMerchantAccess(IManagerCommunicate mCommunicate,
            Handler mHandler, String aplSource, String aplLawName,
            String aplLawId, String loginName, String checkCode,
            String province, String city, String range, String address) {
        MerchantAccessClient mClient = new MerchantAccessClient(
                TransMethods.FUN_MERCHANT_ACCESS);
        mClient.setmAplSource(aplSource);
        mClient.setmAplLawName(aplLawName);
        mClient.setmLoginName(loginName);
        mClient.setmCheckCode(checkCode);
        mClient.setmProvince(province);
        mClient.setmCity(city);
        mClient.setmRange(range);
        mClient.setmAddress(address);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Sends a phone number and a check code to be verified. Neither value is hashed.
     */
    public void CheckCode(IManagerCommunicate mCommunicate, Handler mHandler,
            String mobile, String code) {
        VertifyCheckCodeClient mClient = new VertifyCheckCodeClient(
                TransMethods.FUN_VERTIFY_CHECK_CODE);
        mClient.setmPhoneNum(mobile);
        mClient.setmCheckCode(code);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Password change. The old and new passwords are MD5-hashed independently before they are
     * stored, so the request holds two digests instead of the plain values.
     */
    public void ModifyPwd(IManagerCommunicate mCommunicate, Handler mHandler,
            String mobile, String oldPwd, String newPwd, String type) {
        ModifyPwdClient mClient = new ModifyPwdClient(
                TransMethods.FUN_MODIFY_PWD);
        mClient.setmPhoneNum(mobile);
        mClient.setmOldPwd(MD5Utils.MD5(oldPwd));
        mClient.setmNewPwd(MD5Utils.MD5(newPwd));
        mClient.setmType(type);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Region list request, keyed by code and lable. Both are copied unchanged.
     */
    public void GetCityArray(IManagerCommunicate mCommunicate, Handler mHandler,
            String code, String lable) {
        CityArrayClient mClient = new CityArrayClient(TransMethods.FUN_CITY_ARRAY);
        mClient.setmCode(code);
        mClient.setmLable(lable);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * MerchantAuota request for a merchant id and a bank card type.
     */
    public void GetMerchantAuota(IManagerCommunicate mCommunicate,
            Handler mHandler, String merId, String bankCardType) {
        MerchantAuotaClient mClient = new MerchantAuotaClient(
                TransMethods.FUN_MERCHANT_AUOTA);
        mClient.setmMerId(merId);
        mClient.setmBankCardType(bankCardType);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Merchant account query with page-based paging. size is the page size and page is the page
     * number; both are strings and are not validated here.
     */
    public void GetMerchantAmount(IManagerCommunicate mCommunicate,
            Handler mHandler, String merId, String dateType, String size,
            String page, String merType) {
        MerchantAccountClient mClient = new MerchantAccountClient(
                TransMethods.FUN_MERCHANT_ACCOUNT);
        mClient.setmMerId(merId);
        mClient.setmDateType(dateType);
        mClient.setmQueryPageSize(size);
        mClient.setmQueryPageNum(page);
        mClient.setMerType(merType);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Feedback request carrying the sender's mobile number and free text.
     */
    public void GetFeedBack(IManagerCommunicate mCommunicate, Handler mHandler,
            String mobileNo, String text) {
        FeedBackClient mClient = new FeedBackClient(TransMethods.FUN_FEEDBACK);
        mClient.setmMobileNo(mobileNo);
        mClient.setmBackMsg(text);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Overall statistic request for one terminal and merchant. Unlike the day and month variants,
     * it sends no query date and no system time.
     */
    public void GetStatistic(IManagerCommunicate mCommunicate, Handler mHandler,
            String terminalId, String merId) {
        StatisticClient mClient = new StatisticClient(
                TransMethods.FUN_STATISTIC);
        mClient.setmTerminalId(terminalId);
        mClient.setmMerId(merId);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * 日交易统计.
     * 
     * @param terminalId
     *            商户终端号
     * @param merId
     *            商户号
     * @param queryType
     *            查询类型
     * @param queryDate
     *            查询日期
     */
    public void GetDayStatistic(IManagerCommunicate mCommunicate,
            Handler mHandler, String terminalId, String merId,
            String queryType, String queryDate) {
        // The day and month statistics share DateStatisticClient and the same function code. They
        // differ only in which date field receives queryDate.
        DateStatisticClient mClient = new DateStatisticClient(
                TransMethods.FUN_DATE_STATISTIC);
        mClient.setmTerminalId(terminalId);
        mClient.setmMerId(merId);
        mClient.setmQueryType(queryType);
        // The day variant stores queryDate through setmQueryMonth, while GetMonthStatistic uses
        // setmQueryYear. This pairing is what tells the two otherwise identical requests apart.
        mClient.setmQueryMonth(queryDate);
        // Stamps the device clock at send time. DateUtil formats it with the pattern
        // yyyyMMddHHmmss, which gives 14 digits running from the four-digit year down to seconds.
        mClient.setmSystemTime(DateUtil.DateToString(new Date(
                System.currentTimeMillis()), "yyyyMMddHHmmss"));
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * 月交易统计.
     * 
     * @param terminalId
     *            商户终端号
     * @param merId
     *            商户号
     * @param queryType
     *            查询类型
     * @param queryDate
     *            查询日期
     */
    public void GetMonthStatistic(IManagerCommunicate mCommunicate,
            Handler mHandler, String terminalId, String merId,
            String queryType, String queryDate) {
        DateStatisticClient mClient = new DateStatisticClient(
                TransMethods.FUN_DATE_STATISTIC);
        mClient.setmTerminalId(terminalId);
        mClient.setmMerId(merId);
        mClient.setmQueryType(queryType);
        // Month variant: queryDate is stored as the query year, the mirror of the month field in
        // GetDayStatistic. It gets the same send-time stamp.
        mClient.setmQueryYear(queryDate);
        mClient.setmSystemTime(DateUtil.DateToString(new Date(
                System.currentTimeMillis()), "yyyyMMddHHmmss"));
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * 提交签名到服务器.
     */
    public void SubmitSignaturePic(IManagerCommunicate mCommunicate,
            Handler mHandler, String pic, SignatureType type, String orderId) {
        // Uploads a signature image passed as a string, together with its kind and the order id.
        SignatureClient mClient = new SignatureClient(
                TransMethods.FUN_SIGNATURES);
        mClient.setmSignaturePic(pic);
        // type is dereferenced for its wire value, so a null SignatureType throws
        // NullPointerException here, before anything is sent.
        mClient.setmSignType(type.getValue());
        mClient.setmOrderId(orderId);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Card payment request, the largest signed request. Most string arguments are turned into
     * empty strings when flagged null, copied onto the TransactionClient, and mirrored in a map
     * keyed by the server's field names. That map is sorted, joined and hashed together with key
     * into the sign. A field added to the bean that should be signed needs a map entry with the
     * same value; otherwise the digest covers different data from what is sent.
     */
    public void GetTransaction(IManagerCommunicate mCommunicate,
            Handler mHandler, String mSingType, String sign, String merId,
            String sellerMp, String outTradeNo, String totalFee,
            String merSNNo, String cardTrack, String cardMac,
            String bankCardNo, String bankCardType, String cardBank,
            String bankCardPassword, String key, String type, String lon,
            String lit, String cardType, String icInfo, String merType,
            String foreignCurOrderId) {

        // The signature picture is not taken from the arguments. An empty string is set on the
        // bean and signed in its place.
        String signaturePic = "";
        String snType = type;
        // Empty strings replace flagged values so the joined text shows an empty value. Otherwise
        // it would show the word null, which StringBuffer.append writes for a null String.
        if (StringUtil.isNull(mSingType)) {
            mSingType = "";
        }
        if (StringUtil.isNull(merId)) {
            merId = "";
        }
        if (StringUtil.isNull(sellerMp)) {
            sellerMp = "";
        }
        if (StringUtil.isNull(outTradeNo)) {
            outTradeNo = "";
        }
        if (StringUtil.isNull(totalFee)) {
            totalFee = "";
        }
        if (StringUtil.isNull(merSNNo)) {
            merSNNo = "";
        }
        if (StringUtil.isNull(cardTrack)) {
            cardTrack = "";
        }
        if (StringUtil.isNull(cardMac)) {
            cardMac = "";
        }
        if (StringUtil.isNull(bankCardNo)) {
            bankCardNo = "";
        }
        if (StringUtil.isNull(cardBank)) {
            cardBank = "";
        }
        if (StringUtil.isNull(lon)) {
            lon = "";
        }
        if (StringUtil.isNull(lit)) {
            lit = "";
        }

        if (StringUtil.isNull(cardType)) {
            cardType = "";
        }
        if (StringUtil.isNull(icInfo)) {
            icInfo = "";
        }
        if (StringUtil.isNull(merType)) {
            merType = "";
        }
        if (StringUtil.isNull(foreignCurOrderId)) {
            foreignCurOrderId = "";
        }
        if (StringUtil.isNull(key)) {
            key = "";
        }
        if (StringUtil.isNull(bankCardPassword)) {
            bankCardPassword = "";
        }

        // The bean is built only after normalisation, so it receives the same values that the map
        // signs below.
        TransactionClient mClient = new TransactionClient(
                TransMethods.FUN_TRANSACTION);

        mClient.setmSingType(mSingType);
        mClient.setmMerId(merId);
        mClient.setmSellerMp(sellerMp);
        mClient.setmOutTradeNo(outTradeNo);
        mClient.setmTotalFee(totalFee);
        mClient.setmMerSNNo(merSNNo);
        mClient.setmCardTrack(cardTrack);
        mClient.setmCardMac(cardMac);
        mClient.setmBankCardNo(bankCardNo);
        mClient.setmBankCardType(bankCardType);
        mClient.setmCardBank(cardBank);
        mClient.setmSignaturePic(signaturePic);
        mClient.setmSnType(snType);
        mClient.setmGpsLon(lon);
        mClient.setmGpsLit(lit);
        mClient.setmCardType(cardType);
        mClient.setmICInfo(icInfo);
        // When merType equals 0001, merType and foreignCurOrderId are left off the bean, and the
        // matching test at the map keeps them out of the signed text too. A null merType was
        // already turned into an empty string above. That value does not equal 0001, so both
        // fields are then set and signed as empty strings.
        if (!StringUtil.isEqual("0001", merType)) {
            mClient.setMerType(merType);
            mClient.setForeignCurOrderId(foreignCurOrderId);
        }
        mClient.setmBankCardPassword(bankCardPassword);

        // Some wire names differ from the bean setters: mSingType is signed as signType and
        // cardType as icType.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("signType", mSingType);
        reqMap.put("merId", merId);
        reqMap.put("sellerMp", sellerMp);
        reqMap.put("outTradeNo", outTradeNo);
        reqMap.put("totalFee", totalFee);

        reqMap.put("merSNNo", merSNNo);
        reqMap.put("cardTrack", cardTrack);
        reqMap.put("cardMac", cardMac);
        reqMap.put("bankCardNo", bankCardNo);
        reqMap.put("bankCardType", bankCardType);
        reqMap.put("cardBank", cardBank);

        reqMap.put("snType", snType);
        reqMap.put("bankCardPassword", bankCardPassword);
        reqMap.put("signaturePic", signaturePic);
        // Coordinates are signed as a pair. If StringUtil.isNull flags either one, both gpsLon and
        // gpsLit are signed as empty strings, so a lone longitude or latitude never reaches the
        // signed text.
        if (!StringUtil.isNull(lon) && !StringUtil.isNull(lit)) {
            reqMap.put("gpsLon", lon);
            reqMap.put("gpsLit", lit);
        } else {
            reqMap.put("gpsLon", "");
            reqMap.put("gpsLit", "");
        }
        reqMap.put("icType", cardType);
        reqMap.put("icInfo", icInfo);

        if (!StringUtil.isEqual("0001", merType)) {
            reqMap.put("merType", merType);
            reqMap.put("foreignCurOrderId", foreignCurOrderId);
        }

        // 签名: 参数按键排序后以 key=value&... 拼接, 末尾追加密钥, 再取 MD5
        Map<String, String> sortMap = MapSorter.sort(reqMap);

        // Walks the entries in the order of the sorted map. reqMap is a HashMap with no defined
        // iteration order, so joining it directly would give text whose order varies from run to
        // run, and a digest that could not be reproduced.
        Set<Map.Entry<String, String>> sortSet = sortMap.entrySet();
        Iterator<Map.Entry<String, String>> ii = sortSet.iterator();
        StringBuffer sb = new StringBuffer();
        while (ii.hasNext()) {
            Map.Entry<String, String> entry1 = ii.next();
            sb.append(entry1.getKey());
            sb.append("=");
            sb.append(entry1.getValue());
            // The separator is written only between entries, so no & trails the last pair before
            // the key.
            if (ii.hasNext()) {
                sb.append("&");
            }
        }
        // The key follows the last value with no separator. With entries a=1 and b=2 and key K,
        // the hashed text is a=1&b=2K. A key that was flagged null became an empty string earlier,
        // so the text then simply ends with the last value.
        sb.append(key);
        String sign_temp = sb.toString();
        // Only the digest is placed on the request; key itself is never set on the bean.
        mClient.setmSign(MD5Utils.MD5(sign_temp));

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Revoke request for an earlier order, signed the same way as GetTransaction but over its own
     * field set. Unlike GetTransaction, merType is set and signed on every call, with no 0001
     * exception, and no GPS or signature picture fields take part.
     */
    public void GetRevokeTransaction(IManagerCommunicate mCommunicate,
            Handler mHandler, String mSingType, String sign, String merId,
            String sellerMp, String orderId, String merSNNo, String type,
            String bankCardNo, String bankCardPassword, String key,
            String cardTrack, String cardType, String icInfo, String merType) {
        String snType = type;
        if (StringUtil.isNull(mSingType)) {
            mSingType = "";
        }
        if (StringUtil.isNull(merId)) {
            merId = "";
        }
        if (StringUtil.isNull(sellerMp)) {
            sellerMp = "";
        }
        if (StringUtil.isNull(orderId)) {
            orderId = "";
        }
        if (StringUtil.isNull(merSNNo)) {
            merSNNo = "";
        }
        if (StringUtil.isNull(bankCardNo)) {
            bankCardNo = "";
        }

        if (StringUtil.isNull(key)) {
            key = "";
        }

        if (StringUtil.isNull(cardTrack)) {
            cardTrack = "";
        }
        if (StringUtil.isNull(cardType)) {
            cardType = "";
        }
        if (StringUtil.isNull(icInfo)) {
            icInfo = "";
        }
        if (StringUtil.isNull(merType)) {
            merType = "";
        }

        if (StringUtil.isNull(bankCardPassword)) {
            bankCardPassword = "";
        }
        RevokeTransactionClient mClient = new RevokeTransactionClient(
                TransMethods.FUN_REVOKE_TRANSACTION);

        mClient.setmSingType(mSingType);
        mClient.setmMerId(merId);
        mClient.setmSellerMp(sellerMp);
        mClient.setmOrderId(orderId);
        mClient.setmMerSNNo(merSNNo);
        mClient.setmBankCardNo(bankCardNo);
        mClient.setmCardTrack(cardTrack);
        mClient.setmSnType(snType);
        mClient.setmCardType(cardType);
        mClient.setmICInfo(icInfo);
        mClient.setMerType(merType);
        mClient.setmBankCardPassword(bankCardPassword);

        // The order id is signed under orderId here, whereas GetReverse signs the same kind of
        // value as outTradeNo.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("signType", mSingType);
        reqMap.put("merId", merId);
        reqMap.put("sellerMp", sellerMp);
        reqMap.put("orderId", orderId);
        reqMap.put("merSNNo", merSNNo);
        reqMap.put("bankCardNo", bankCardNo);
        reqMap.put("snType", snType);
        reqMap.put("bankCardPassword", bankCardPassword);
        reqMap.put("cardTrack", cardTrack);
        // cardType is signed under the name icType, as in GetTransaction, GetCardRemain,
        // AddMobilePos and AddQQRecharge.
        reqMap.put("icType", cardType);
        reqMap.put("icInfo", icInfo);
        reqMap.put("merType", merType);

        // Same sort, join, append and hash sequence as GetTransaction. The seven signing blocks in
        // this class are separate copies, so a change to the signature format has to be made in
        // each of them.
        Map<String, String> sortMap = MapSorter.sort(reqMap);

        Set<Map.Entry<String, String>> sortSet = sortMap.entrySet();
        Iterator<Map.Entry<String, String>> ii = sortSet.iterator();
        StringBuffer sb = new StringBuffer();
        while (ii.hasNext()) {
            Map.Entry<String, String> entry1 = ii.next();
            sb.append(entry1.getKey());
            sb.append("=");
            sb.append(entry1.getValue());
            if (ii.hasNext()) {
                sb.append("&");
            }
        }
        sb.append(key);
        String sign_temp = sb.toString();
        mClient.setmSign(MD5Utils.MD5(sign_temp));

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Reversal request for an order, with a six-field signature. type becomes snType and, unlike
     * in the payment and revoke requests, it is normalised to an empty string when flagged.
     */
    public void GetReverse(IManagerCommunicate mCommunicate, Handler mHandler,
            String merId, String orderId, String type, String merSNNo,
            String sellerMp, String sign, String key, String merType) {

        String snType = type;
        if (StringUtil.isNull(snType)) {
            snType = "";
        }
        if (StringUtil.isNull(merId)) {
            merId = "";
        }
        if (StringUtil.isNull(sellerMp)) {
            sellerMp = "";
        }
        if (StringUtil.isNull(orderId)) {
            orderId = "";
        }
        if (StringUtil.isNull(merSNNo)) {
            merSNNo = "";
        }

        if (StringUtil.isNull(merType)) {
            merType = "";
        }

        if (StringUtil.isNull(key)) {
            key = "";
        }

        ReverseTransactionClient mClient = new ReverseTransactionClient(
                TransMethods.FUN_REVERSE_TRANSACTION);

        mClient.setmMerId(merId);
        mClient.setmOrderId(orderId);
        mClient.setmSnType(snType);
        mClient.setmMerSNNo(merSNNo);
        mClient.setmSellerMp(sellerMp);
        mClient.setMerType(merType);

        // Six entries are signed. Assume ascending String key order, as the signing comment in
        // GetTransaction states. With merId=M1, outTradeNo=O9, the other fields empty and key K,
        // the hashed text is merId=M1&merSNNo=&merType=&outTradeNo=O9&sellerMp=&snType=K.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("merId", merId);
        // orderId is signed under the name outTradeNo, although the bean receives it through
        // setmOrderId.
        reqMap.put("outTradeNo", orderId);
        reqMap.put("snType", snType);
        reqMap.put("merSNNo", merSNNo);
        reqMap.put("sellerMp", sellerMp);
        reqMap.put("merType", merType);

        Map<String, String> sortMap = MapSorter.sort(reqMap);

        Set<Map.Entry<String, String>> sortSet = sortMap.entrySet();
        Iterator<Map.Entry<String, String>> ii = sortSet.iterator();
        StringBuffer sb = new StringBuffer();
        while (ii.hasNext()) {
            Map.Entry<String, String> entry1 = ii.next();
            sb.append(entry1.getKey());
            sb.append("=");
            sb.append(entry1.getValue());
            if (ii.hasNext()) {
                sb.append("&");
            }
        }
        sb.append(key);
        String sign_temp = sb.toString();
        mClient.setmSign(MD5Utils.MD5(sign_temp));

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);

    }

    /**
     * Reversal of a revoke. It takes the same six inputs and the same normalisation as GetReverse,
     * but is sent under the FUN_REVERSE_REVOKE_TRANSACTION function code.
     */
    public void GetReverseRevoke(IManagerCommunicate mCommunicate,
            Handler mHandler, String merId, String orderId, String type,
            String merSNNo, String sellerMp, String sign, String key,
            String merType) {
        String snType = type;
        if (StringUtil.isNull(snType)) {
            snType = "";
        }
        if (StringUtil.isNull(merId)) {
            merId = "";
        }
        if (StringUtil.isNull(sellerMp)) {
            sellerMp = "";
        }
        if (StringUtil.isNull(orderId)) {
            orderId = "";
        }
        if (StringUtil.isNull(merSNNo)) {
            merSNNo = "";
        }

        if (StringUtil.isNull(merType)) {
            merType = "";
        }

        if (StringUtil.isNull(key)) {
            key = "";
        }

        ReverseRevokeTransactionClient mClient = new ReverseRevokeTransactionClient(
                TransMethods.FUN_REVERSE_REVOKE_TRANSACTION);
        mClient.setmMerId(merId);
        mClient.setmOrderId(orderId);
        mClient.setmSnType(snType);
        mClient.setmMerSNNo(merSNNo);
        mClient.setmSellerMp(sellerMp);
        mClient.setMerType(merType);

        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("merId", merId);
        // Here the order id is signed under orderId. That is the one difference in signed field
        // names from GetReverse, so the two requests give different digests for the same inputs.
        reqMap.put("orderId", orderId);
        reqMap.put("snType", snType);
        reqMap.put("merSNNo", merSNNo);
        reqMap.put("sellerMp", sellerMp);
        reqMap.put("merType", merType);

        Map<String, String> sortMap = MapSorter.sort(reqMap);

        Set<Map.Entry<String, String>> sortSet = sortMap.entrySet();
        Iterator<Map.Entry<String, String>> ii = sortSet.iterator();
        StringBuffer sb = new StringBuffer();
        while (ii.hasNext()) {
            Map.Entry<String, String> entry1 = ii.next();
            sb.append(entry1.getKey());
            sb.append("=");
            sb.append(entry1.getValue());
            if (ii.hasNext()) {
                sb.append("&");
            }
        }
        sb.append(key);
        String sign_temp = sb.toString();
        mClient.setmSign(MD5Utils.MD5(sign_temp));

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Transaction list for a date range, paged with a page size and a last order id. Values are
     * copied without null handling or signing.
     */
    public void GetTransactionArray(IManagerCommunicate mCommunicate,
            Handler mHandler, String begin, String end, String size,
            String lastOrderId, String sellerMp, String merId, String merType) {
        TransactionArrayClient mClient = new TransactionArrayClient(
                TransMethods.FUN_TRANSACTION_ARRAY);
        mClient.setmQueryBeginDate(begin);
        mClient.setmQueryEndDate(end);
        mClient.setmQueryPageSize(size);
        mClient.setmQueryLastOrderId(lastOrderId);
        mClient.setmSellerMp(sellerMp);
        mClient.setmMerId(merId);
        mClient.setMerType(merType);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Single-order detail lookup by order id and merchant type.
     */
    public void GetTransactionDetail(IManagerCommunicate mCommunicate,
            Handler mHandler, String orderId, String merType) {
        OrderDetailClient mClient = new OrderDetailClient(
                TransMethods.FUN_TRANSACTION_DETAIL);
        mClient.setmOrderId(orderId);
        mClient.setMerType(merType);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Transactions for one date, filtered by merchant id, seller number and merchant type.
     */
    public void GetTransactionDate(IManagerCommunicate mCommunicate,
            Handler mHandler, String date, String merId, String sellerMp,
            String merType) {
        TransactionDateClient mClient = new TransactionDateClient(
                TransMethods.FUN_TRANSACTION_DATE);
        mClient.setmQueryDate(date);
        mClient.setmMerId(merId);
        mClient.setmSellerMp(sellerMp);
        mClient.setMerType(merType);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Sends an order id and merchant type under FUN_CAN_REVOKE. The request is not signed.
     */
    public void GetCanRevoke(IManagerCommunicate mCommunicate, Handler mHandler,
            String orderId, String merType) {
        CanRevokeTransactionClient mClient = new CanRevokeTransactionClient(
                TransMethods.FUN_CAN_REVOKE);
        mClient.setmOrderId(orderId);
        mClient.setMerType(merType);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Card balance query, signed over nine fields: merchant serial, trade time, card password,
     * track or IC data, type, merchant and terminal. Apart from key, every argument flagged by
     * StringUtil.isNull becomes an empty string before being set and signed.
     */
    public void GetCardRemain(IManagerCommunicate mCommunicate,
            Handler mHandler, String merSNNo, String tradeTime,
            String bankCardPassword, String cardTrack, String merId,
            String snType, String terminalId, String key, String cardType,
            String icInfo) {

        if (StringUtil.isNull(merSNNo)) {
            merSNNo = "";
        }
        if (StringUtil.isNull(tradeTime)) {
            tradeTime = "";
        }
        if (StringUtil.isNull(cardTrack)) {
            cardTrack = "";
        }
        if (StringUtil.isNull(merId)) {
            merId = "";
        }
        if (StringUtil.isNull(snType)) {
            snType = "";
        }

        if (StringUtil.isNull(terminalId)) {
            terminalId = "";
        }
        if (StringUtil.isNull(cardType)) {
            cardType = "";
        }
        if (StringUtil.isNull(icInfo)) {
            icInfo = "";
        }
        if (StringUtil.isNull(bankCardPassword)) {
            bankCardPassword = "";
        }

        LookCardRemainClient mClient = new LookCardRemainClient(
                TransMethods.FUN_LOOK_CARD_REMAIN);

        mClient.setmMerSnNo(merSNNo);
        mClient.setmTradeTime(tradeTime);
        // The card password goes onto the bean through setmBackPwd but is signed under the name
        // bankCardPassword.
        mClient.setmBackPwd(bankCardPassword);
        mClient.setmCardTrack(cardTrack);
        mClient.setmSnType(snType);
        mClient.setmMerId(merId);
        mClient.setmTerminalId(terminalId);
        mClient.setmCardType(cardType);
        mClient.setmICInfo(icInfo);

        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("merSNNo", merSNNo);
        reqMap.put("tradeTime", tradeTime);
        reqMap.put("bankCardPassword", bankCardPassword);
        reqMap.put("cardTrack", cardTrack);
        reqMap.put("snType", snType);
        reqMap.put("merId", merId);
        reqMap.put("terminalId", terminalId);
        // The IC card type is signed as icType, while the bean receives it through setmCardType.
        reqMap.put("icType", cardType);
        reqMap.put("icInfo", icInfo);

        Map<String, String> sortMap = MapSorter.sort(reqMap);

        Set<Map.Entry<String, String>> sortSet = sortMap.entrySet();
        Iterator<Map.Entry<String, String>> ii = sortSet.iterator();
        StringBuffer sb = new StringBuffer();
        while (ii.hasNext()) {
            Map.Entry<String, String> entry1 = ii.next();
            sb.append(entry1.getKey());
            sb.append("=");
            sb.append(entry1.getValue());
            if (ii.hasNext()) {
                sb.append("&");
            }
        }
        sb.append(key);
        String sign_temp = sb.toString();
        mClient.setmSign(MD5Utils.MD5(sign_temp));

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Creates an operator under a terminal. The password is replaced by its MD5 digest before it
     * is stored on the request.
     */
    public void AddOperator(IManagerCommunicate mCommunicate, Handler mHandler,
            String terminalId, String name, String phone, String pwd) {
        AddOperatorClient mClient = new AddOperatorClient(
                TransMethods.FUN_ADD_OPERATOR);

        mClient.setmTerminalId(terminalId);
        mClient.setmName(name);
        mClient.setmPhone(phone);
        mClient.setmPwd(MD5Utils.MD5(pwd));

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Updates an operator. pwd is hashed only when StringUtil.isNull does not flag it, so an empty
     * or null pwd is sent as given rather than as the digest of an empty string.
     */
    public void ModifyOperator(IManagerCommunicate mCommunicate,
            Handler mHandler, String terminalId, String no, String name,
            String phone, String pwd, String flag) {
        if (!StringUtil.isNull(pwd)) {
            pwd = MD5Utils.MD5(pwd);
        }
        ModifyOperatorClient mClient = new ModifyOperatorClient(
                TransMethods.FUN_MODIFY_OPERATOR);

        mClient.setmTerminalId(terminalId);
        mClient.setmNo(no);
        mClient.setmName(name);
        mClient.setmPhone(phone);
        mClient.setmPwd(pwd);
        mClient.setmFlag(flag);

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Lists the operators registered under terminalId.
     */
    public void GetOperatorArray(IManagerCommunicate mCommunicate,
            Handler mHandler, String terminalId) {
        GetOperatorArrayClient mClient = new GetOperatorArrayClient(
                TransMethods.FUN_GET_OPERATOR_ARRAY);
        mClient.setmTerminalId(terminalId);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Looks up one operator by terminal and operator number no.
     */
    public void GetOperatorDetail(IManagerCommunicate mCommunicate,
            Handler mHandler, String terminalId, String no) {
        LookOperatorClient mClient = new LookOperatorClient(
                TransMethods.FUN_LOOK_OPERATOR);
        mClient.setmTerminalId(terminalId);
        mClient.setmNo(no);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Sends queryMp under FUN_TELEPHONE_OWNERSHIP, without signing.
     */
    public void GetTelephoneOwnerShip(IManagerCommunicate mCommunicate,
            Handler mHandler, String queryMp) {
        GetTelephoneOwnerShipClient mClient = new GetTelephoneOwnerShipClient(
                TransMethods.FUN_TELEPHONE_OWNERSHIP);
        mClient.setmQueryMp(queryMp);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Signed order request sent under FUN_TELEPHONE_POS. It covers amounts, card data, GPS, buyer
     * details, remark and area. Nineteen map entries are signed, one for every string parameter
     * except key. The area type is signed under the plain name type, and cardType under icType.
     */
    public void AddMobilePos(IManagerCommunicate mCommunicate,
            Handler mHandler, String merId, String sellerMp, String totalFee,
            String realFee, String merSNNo, String terminalId, String cardTrack,
            String bankCardNo, String bankCardPassword, String gpsLon,
            String gpsLit, String snType, String key, String buyerMp,
            String buyerName, String remark, String area, String areaType,
            String cardType, String icInfo) {
        // All twenty string parameters, key included, become empty strings here when
        // StringUtil.isNull flags them, so the signed text carries empty values instead of the
        // word null.
        if (StringUtil.isNull(merId)) {
            merId = "";
        }
        if (StringUtil.isNull(sellerMp)) {
            sellerMp = "";
        }
        if (StringUtil.isNull(totalFee)) {
            totalFee = "";
        }
        if (StringUtil.isNull(realFee)) {
            realFee = "";
        }
        if (StringUtil.isNull(merSNNo)) {
            merSNNo = "";
        }
        if (StringUtil.isNull(terminalId)) {
            terminalId = "";
        }
        if (StringUtil.isNull(cardTrack)) {
            cardTrack = "";
        }

        if (StringUtil.isNull(bankCardNo)) {
            bankCardNo = "";
        }

        if (StringUtil.isNull(gpsLon)) {
            gpsLon = "";
        }
        if (StringUtil.isNull(gpsLit)) {
            gpsLit = "";
        }
        if (StringUtil.isNull(snType)) {
            snType = "";
        }

        if (StringUtil.isNull(key)) {
            key = "";
        }

        if (StringUtil.isNull(buyerMp)) {
            buyerMp = "";
        }
        if (StringUtil.isNull(buyerName)) {
            buyerName = "";
        }
        if (StringUtil.isNull(remark)) {
            remark = "";
        }
        if (StringUtil.isNull(area)) {
            area = "";
        }
        if (StringUtil.isNull(areaType)) {
            areaType = "";
        }
        if (StringUtil.isNull(cardType)) {
            cardType = "";
        }
        if (StringUtil.isNull(icInfo)) {
            icInfo = "";
        }
        if (StringUtil.isNull(bankCardPassword)) {
            bankCardPassword = "";
        }
        AddMobilePosClient mClient = new AddMobilePosClient(
                TransMethods.FUN_TELEPHONE_POS);
        mClient.setmMerId(merId);
        mClient.setmSellerMp(sellerMp);
        mClient.setmTotalFee(totalFee);
        mClient.setmRealFee(realFee);
        mClient.setmMerSNNo(merSNNo);
        mClient.setmTerminalId(terminalId);
        mClient.setmCardTrack(cardTrack);
        mClient.setmBankCardNo(bankCardNo);
        mClient.setmBankCardPassword(bankCardPassword);
        mClient.setmGpsLon(gpsLon);
        mClient.setmGpsLit(gpsLit);
        mClient.setmSnType(snType);

        mClient.setmBuyerMp(buyerMp);
        mClient.setmBuyerName(buyerName);
        mClient.setmRemark(remark);
        mClient.setmArea(area);
        mClient.setmAreaType(areaType);
        mClient.setmCardType(cardType);
        mClient.setmICInfo(icInfo);

        mClient.setmBankCardPassword(bankCardPassword);
        // Map keys are the server's field names. realFee is signed next to totalFee, and both
        // amounts are strings passed through unchanged apart from null handling.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("merId", merId);
        reqMap.put("sellerMp", sellerMp);
        reqMap.put("totalFee", totalFee);
        reqMap.put("realFee", realFee);
        reqMap.put("merSNNo", merSNNo);

        reqMap.put("terminalId", terminalId);
        reqMap.put("cardTrack", cardTrack);

        reqMap.put("bankCardNo", bankCardNo);
        reqMap.put("bankCardPassword", bankCardPassword);

        // Same paired GPS rule as GetTransaction: both coordinates are signed, or both are signed
        // empty.
        if (!StringUtil.isNull(gpsLon) && !StringUtil.isNull(gpsLit)) {
            reqMap.put("gpsLon", gpsLon);
            reqMap.put("gpsLit", gpsLit);
        } else {
            reqMap.put("gpsLon", "");
            reqMap.put("gpsLit", "");
        }
        reqMap.put("snType", snType);

        reqMap.put("buyerMp", buyerMp);
        reqMap.put("buyerName", buyerName);
        reqMap.put("remark", remark);
        reqMap.put("area", area);
        // areaType is signed under the key type, which comes after terminalId in ascending String
        // order.
        reqMap.put("type", areaType);
        reqMap.put("icType", cardType);
        reqMap.put("icInfo", icInfo);

        Map<String, String> sortMap = MapSorter.sort(reqMap);

        Set<Map.Entry<String, String>> sortSet = sortMap.entrySet();
        Iterator<Map.Entry<String, String>> ii = sortSet.iterator();
        StringBuffer sb = new StringBuffer();
        while (ii.hasNext()) {
            Map.Entry<String, String> entry1 = ii.next();
            sb.append(entry1.getKey());
            sb.append("=");
            sb.append(entry1.getValue());
            if (ii.hasNext()) {
                sb.append("&");
            }
        }
        sb.append(key);
        String sign_temp = sb.toString();
        mClient.setmSign(MD5Utils.MD5(sign_temp));

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Lists FUN_TELEPHONE_POS orders for a merchant and terminal, paged with a page size and the
     * last order id.
     */
    public void GetMobileOrderArray(IManagerCommunicate mCommunicate,
            Handler mHandler, String merId, String terminalId,
            String queryPageSize, String queryLastOrderId) {
        GetMobileOrderArrayClient mClient = new GetMobileOrderArrayClient(
                TransMethods.FUN_TELEPHONE_ORDER_ARRAY);

        mClient.setmMerId(merId);
        mClient.setmTerminalId(terminalId);
        mClient.setmPageSize(queryPageSize);
        mClient.setmLastOrder(queryLastOrderId);

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Detail of one FUN_TELEPHONE_POS order, looked up by its id.
     */
    public void GetMobileOrder(IManagerCommunicate mCommunicate,
            Handler mHandler, String orderId) {
        GetMobileOrderClient mClient = new GetMobileOrderClient(
                TransMethods.FUN_TELEPHONE_ORDER_DETAIL);

        mClient.setmOrderId(orderId);

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * AddQQRecharge follows AddMobilePos almost field for field. Sixteen string parameters plus
     * key are normalised, set on the bean and signed. The account number qq replaces the buyer
     * phone and name, and there are no area fields.
     */
    public void AddQQRecharge(IManagerCommunicate mCommunicate,
            Handler mHandler, String merId, String sellerMp, String totalFee,
            String realFee, String merSNNo, String terminalId, String cardTrack,
            String bankCardNo, String bankCardPassword, String gpsLon,
            String gpsLit, String snType, String qq, String remark,
            String key, String cardType, String icInfo) {
        if (StringUtil.isNull(merId)) {
            merId = "";
        }
        if (StringUtil.isNull(sellerMp)) {
            sellerMp = "";
        }
        if (StringUtil.isNull(totalFee)) {
            totalFee = "";
        }
        if (StringUtil.isNull(realFee)) {
            realFee = "";
        }
        if (StringUtil.isNull(merSNNo)) {
            merSNNo = "";
        }
        if (StringUtil.isNull(terminalId)) {
            terminalId = "";
        }
        if (StringUtil.isNull(cardTrack)) {
            cardTrack = "";
        }

        if (StringUtil.isNull(bankCardNo)) {
            bankCardNo = "";
        }

        if (StringUtil.isNull(gpsLon)) {
            gpsLon = "";
        }
        if (StringUtil.isNull(gpsLit)) {
            gpsLit = "";
        }
        if (StringUtil.isNull(snType)) {
            snType = "";
        }

        if (StringUtil.isNull(key)) {
            key = "";
        }
        if (StringUtil.isNull(qq)) {
            qq = "";
        }

        if (StringUtil.isNull(remark)) {
            remark = "";
        }
        if (StringUtil.isNull(cardType)) {
            cardType = "";
        }
        if (StringUtil.isNull(icInfo)) {
            icInfo = "";
        }
        if (StringUtil.isNull(bankCardPassword)) {
            bankCardPassword = "";
        }

        QQRechargeClient mClient = new QQRechargeClient(
                TransMethods.FUN_QQ_RECHARGE);
        mClient.setmMerId(merId);
        mClient.setmSellerMp(sellerMp);
        mClient.setmTotalFee(totalFee);
        mClient.setmRealFee(realFee);
        mClient.setmMerSNNo(merSNNo);
        mClient.setmTerminalId(terminalId);
        mClient.setmCardTrack(cardTrack);
        mClient.setmBankCardNo(bankCardNo);
        mClient.setmBankCardPassword(bankCardPassword);
        mClient.setmGpsLon(gpsLon);
        mClient.setmGpsLit(gpsLit);
        mClient.setmSnType(snType);
        mClient.setmQQ(qq);
        mClient.setmRemark(remark);
        mClient.setmCardType(cardType);
        mClient.setmICInfo(icInfo);

        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("merId", merId);
        reqMap.put("sellerMp", sellerMp);
        reqMap.put("totalFee", totalFee);
        reqMap.put("realFee", realFee);
        reqMap.put("merSNNo", merSNNo);

        reqMap.put("terminalId", terminalId);
        reqMap.put("cardTrack", cardTrack);

        reqMap.put("bankCardNo", bankCardNo);
        reqMap.put("bankCardPassword", bankCardPassword);

        if (!StringUtil.isNull(gpsLon) && !StringUtil.isNull(gpsLit)) {
            reqMap.put("gpsLon", gpsLon);
            reqMap.put("gpsLit", gpsLit);
        } else {
            reqMap.put("gpsLon", "");
            reqMap.put("gpsLit", "");
        }
        reqMap.put("snType", snType);

        // qq is signed under the name buyerQQ, while the bean receives it through setmQQ.
        reqMap.put("buyerQQ", qq);
        reqMap.put("remark", remark);
        reqMap.put("icType", cardType);
        reqMap.put("icInfo", icInfo);

        Map<String, String> sortMap = MapSorter.sort(reqMap);

        Set<Map.Entry<String, String>> sortSet = sortMap.entrySet();
        Iterator<Map.Entry<String, String>> ii = sortSet.iterator();
        StringBuffer sb = new StringBuffer();
        while (ii.hasNext()) {
            Map.Entry<String, String> entry1 = ii.next();
            sb.append(entry1.getKey());
            sb.append("=");
            sb.append(entry1.getValue());
            if (ii.hasNext()) {
                sb.append("&");
            }
        }
        // The key is appended straight after the last pair and the text is then hashed, exactly as
        // in the other six signed requests.
        sb.append(key);
        String sign_temp = sb.toString();
        mClient.setmSign(MD5Utils.MD5(sign_temp));

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Request with no payload beyond its function code and the Handler.
     */
    public void GetQQDiscount(IManagerCommunicate mCommunicate, Handler mHandler) {
        GetQQDiscountClient mClient = new GetQQDiscountClient(
                TransMethods.FUN_QQ_DISCOUNT);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Recharge order list, paged by page size and last order id in the same way as
     * GetMobileOrderArray.
     */
    public void GetQQRechargeArray(IManagerCommunicate mCommunicate,
            Handler mHandler, String merId, String terminalId,
            String queryPageSize, String queryLastOrderId) {
        GetQQRechargeArrayClient mClient = new GetQQRechargeArrayClient(
                TransMethods.FUN_QQ_RECHARGE_ARRAY);

        mClient.setmMerId(merId);
        mClient.setmTerminalId(terminalId);
        mClient.setmPageSize(queryPageSize);
        mClient.setmLastOrder(queryLastOrderId);

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);

    }

    /**
     * Detail of one recharge order, looked up by its id.
     */
    public void GetQQRechargeDetail(IManagerCommunicate mCommunicate,
            Handler mHandler, String orderId) {
        GetQQRechargeDetailClient mClient = new GetQQRechargeDetailClient(
                TransMethods.FUN_QQ_RECHARGE_DETAIL);

        mClient.setmOrderId(orderId);

        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

    /**
     * Exchange-rate query for a foreign currency type and amount on a merchant terminal. Unlike
     * the payment requests, it carries no sign and no null handling.
     */
    public void queryExchangeRate(IManagerCommunicate mCommunicate,
            Handler mHandler, String merId, String foreignCurType,
            String foreignCurAmount, String terminalId) {
        ExchangeRateClient mClient = new ExchangeRateClient(TransMethods.FUN_QUERY_EXCHANGE_RATE);
        mClient.setMerId(merId);
        mClient.setForeignCurType(foreignCurType);
        mClient.setForeignCurAmount(foreignCurAmount);
        mClient.setTerminalId(terminalId);
        mClient.setHandler(mHandler);
        mCommunicate.sendToDataServer(mClient);
    }

}
