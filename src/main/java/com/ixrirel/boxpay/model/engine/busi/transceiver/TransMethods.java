/*
 * Defines two groups of string codes for the transceiver layer: NET_ result codes, some labelled
 * in their comments, and FUN_ codes named after operations. The constructor hands the URL to
 * NetMethods and then assigns the inherited URL field itself. All constants are public static and
 * non-final, so any class can reassign them at runtime. Comparisons must use the exact string
 * value, leading zeros included.
 */
package com.ixrirel.boxpay.model.engine.busi.transceiver;

import com.ixrirel.boxpay.model.base.spec.communication.NetMethods;

public class TransMethods extends NetMethods {

    public TransMethods(String url) {
        super(url);
        // The field is set again after super(url), so here it holds url whatever the parent
        // constructor does with it.
        URL = url;
    }

    /**
     * NET_00 is a four-digit code and NET_01 a word, unlike the eight-digit zero-padded NET_1 to
     * NET_12 series below.
     */
    public static String NET_00 = "0000";
    public static String NET_01 = "default";

    /**
     * Each is the series number padded to eight digits; for example, NET_7 is "00000007", so a
     * string compare against "7" would not match.
     */
    public static String NET_1 = "00000001";
    public static String NET_2 = "00000002";
    public static String NET_3 = "00000003";
    public static String NET_4 = "00000004";
    public static String NET_5 = "00000005";
    public static String NET_6 = "00000006";
    public static String NET_7 = "00000007";
    public static String NET_8 = "00000008";
    public static String NET_9 = "00000009";
    public static String NET_10 = "00000010";
    public static String NET_11 = "00000011";
    public static String NET_12 = "00000012";
    public static String NET_14 = "00000013";//更新推送消息为已读
    public static String NET_13 = "020002";//版本更新
    public static String NET_15 = "11111";//请求不到数据
    public static String NET_16 = "200035";//权限不足

    /**
     * Codes 101001 to 101029 each appear once in this group, but not in numeric order:
     * FUN_SIGNATURES (101012) follows FUN_TRANSACTION (101005).
     */
    public static String FUN_CLIENT_INIT = "101001";
    public static String FUN_LOGIN = "101002";
    public static String FUN_VERTIFY_CHECK_CODE = "101003";
    public static String FUN_SEND_MESSAGE = "101004";
    public static String FUN_TRANSACTION = "101005";
    public static String FUN_SIGNATURES = "101012";//上传签名
    public static String FUN_TRANSACTION_ARRAY = "101006";
    public static String FUN_TRANSACTION_DETAIL = "101007";
    public static String FUN_TRANSACTION_DATE = "101008";
    public static String FUN_MERCHANT_AUOTA = "101009";
    public static String FUN_MERCHANT_ACCOUNT = "101010";
    public static String FUN_UPDATE = "101011";
    public static String FUN_FEEDBACK = "101013";
    public static String FUN_MERCHANT_ACCESS = "101014";
    public static String FUN_MODIFY_PWD = "101015";
    public static String FUN_FIND_PWD = "101016";
    public static String FUN_DATE_STATISTIC = "101017";//按日期汇总
    public static String FUN_STATISTIC = "101018";  //汇总统计
    public static String FUN_CITY_ARRAY = "101019"; //获取城市列表
    public static String FUN_REVOKE_TRANSACTION = "101020"; //撤销交易
    public static String FUN_CAN_REVOKE = "101021"; //是否可以撤销交易
    public static String FUN_REVERSE_TRANSACTION = "101022"; //冲正交易
    public static String FUN_REVERSE_REVOKE_TRANSACTION = "101023"; //冲正撤销交易
    public static String FUN_LOOK_DATE = "101024"; //查询日结时间
    public static String FUN_LOOK_CARD_REMAIN = "101025"; //查询充值卡余额
    public static String FUN_ADD_OPERATOR = "101026";    ///新增操作员
    public static String FUN_MODIFY_OPERATOR = "101027";    ///修改操作员
    public static String FUN_GET_OPERATOR_ARRAY = "101028";    ///查询操作员列表
    public static String FUN_LOOK_OPERATOR = "101029";    ///查询操作员信息

    /**
     * This group uses the 102 prefix; the values shown are 102002 and 102004 through 102012.
     */
    public static String FUN_TELEPHONE_POS = "102006";   ///移动POS充值接口
    public static String FUN_TELEPHONE_OWNERSHIP = "102002";   ///手机号码归属地信息
    public static String FUN_TELEPHONE_ORDER_ARRAY = "102004"; //话费充值交易列表
    public static String FUN_TELEPHONE_ORDER_DETAIL = "102005"; //话费充值交易详情

    public static String FUN_QQ_RECHARGE = "102007";    ///QQ充值
    public static String FUN_QQ_DISCOUNT = "102008";    ///查询QQ账号优惠面值
    public static String FUN_QQ_RECHARGE_ARRAY = "102009";//Q币充值流水列表
    public static String FUN_QQ_RECHARGE_DETAIL = "102010";//Q币充值交易详情
    public static String FUN_QUERY_EXCHANGE_RATE = "102011";//当前的港币兑类人民币的汇率
    public static String FUN_SEND_EMAIL = "102012";//发送邮件

}
