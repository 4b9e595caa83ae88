/*
 * Process-wide mutable state kept in public static fields: currency resource ids defaulting to the
 * CNY strings, the last card swipe, device, login and message flags, client settings, and the
 * current merchant and user type. Any class may read or overwrite these fields. TransactionEngine
 * reads mMerchantInfo for the merchant type on every request.
 */
package com.ixrirel.boxpay.model.engine.com.global;

import com.ixrirel.boxpay.model.base.spec.beans.account.MerchantInfo;
import com.ixrirel.boxpay.model.base.spec.enums.UserType;
import com.ixrirel.boxpay.qpos.R;

public class StaticData {

    /**
     * 单位名称（一般使用货币单位名称）
     * <p/>
     * 服务器默认的数据文件，即人民币（CNY）
     */
    public static int resUnitName = R.string.unit_name_cny;

    /**
     * 数值的单位
     * <p/>
     * 服务器默认的数据文件，即人民币（CNY）
     */
    public static int resUnitSymbol = R.string.unit_symbol_cny;

    /**
     * 单位名称（一般使用货币单位名称），金额在0.01~0.99之间的、且小数点前没有数字的小数
     * <p/>
     * 服务器默认的数据文件，即人民币（CNY）
     */
    public static int resUnitNameP = R.string.unit_name_cny_p;

    /**
     * 单位名称（一般使用货币单位名称），金额小于0元的负数
     * <p/>
     * 服务器默认的数据文件，即人民币（CNY）
     */
    public static int resUnitNameN = R.string.unit_name_cny_n;

    /**
     * 当前的货币类型，取值范围参见：CurrencyType
     */
    public static int currency = 0;

    /**
     * 刷卡数据
     */
    public static String CardData = "";

    /**
     * 刷卡卡号
     */
    public static String CardNo = "";

    /**
     * 刷卡KSN
     */
    public static String CardKsn = "";

    /**
     * 刷卡密文
     */
    public static String CardPwd = "";

    /**
     * 1=磁条卡；2=IC卡；3=NFC卡
     */
    public static int CardType = 0;

    /**
     * qpos的SN
     */
    public static String Ksn = "";

    /**
     * 密钥
     */
    public static String Factor = "";

    /**
     * 当前的操作员号
     */
    public static String mOperatorId = "";

    /**
     * 是否有新消息
     */
    public static boolean mHasMsg = false;

    /**
     * 交易流程是否正常
     */
    public static boolean updateDeal = false;

    /**
     * 是否已经登录
     */
    public static boolean isLogin = false;

    /**
     * The version string and the integer mClientV are set separately, and nothing here keeps them
     * in step.
     */
    public static String mClientVersion = "1.1.0";
    public static int mClientV = 1;
    public static String mSharedPath = "com.ixrirel.android.pay.qpos";
    /**
     * This is the only final field in the class, so unlike the rest it cannot be reassigned.
     */
    public static final String mStorage = "hefutong";

    public static boolean HasNet = true;
    public static String URL = "http://pre.paysvc.example";

    /**
     * The concatenation gives the file name rsa_public_key.pem.
     */
    public static String mPubKeyName = "rsa_public_key" + ".pem";
    public static String mPushTag = "product";


    /**
     * Starts as a fresh non-null MerchantInfo, so the null checks in TransactionEngine only matter
     * if some code sets this field to null.
     */
    public static MerchantInfo mMerchantInfo = new MerchantInfo();

    /**
     * 默认用户类型为商户
     */
    public static UserType mUserType = UserType.Merchant;

    /**
     * 问题页面地址
     */
    public static String mProblemUrl = "http://www.paysvc.example/problem.html";

    /**
     * 公钥
     */
    public static String mPubKey = "";

    /**
     * 短信号码
     */
    public static String mSmsNumber = "10690100000000";

}
