/*
 * Holds one merchant's account profile as plain text fields, read and written through getters and
 * setters, with copy taking over every value from another instance. Nothing is validated or
 * converted here: fee rate, card limits, currency code and authority all stay strings, so any
 * parsing or range checks fall to callers. Most fields start as null, but authority starts as "1"
 * and email as an empty string, so a new instance differs from one filled by copy from a source
 * whose fields are null.
 */
package com.ixrirel.boxpay.model.base.spec.beans.account;

/*
 * 客户信息
 * */
public class MerchantInfo {

    private String merSeed = null;//log表流水

    private String merName = null;//客户名称

    private String merId = null;//编号

    private String merMobileNo = null;//registerMobileNo

    private String merSNNo = null;//sn mobile boxbay deviceNo

    private String merSettleCycle = null;//结算周期

    /**
     * The rate is kept as text and never parsed here, so any fee arithmetic needs the caller to
     * convert it first.
     */
    private String merDealFeeRate = null;//交易费率1.1%

    private String merBankCardNo = null;//银行卡

    private String merBankName = null;//银行名称

    private String merCreditcardLimit = null;//贷记卡限额

    private String merDebitcardLimit = null;//借记卡限额

    private String terId = null;//sessionId

    private String merAnotherName = null;//别名。限10个汉字

    /**
     * Defaults to "1" rather than null, so a fresh instance reports a level before any setter
     * runs; the note names levels 1 and 2, but the setter accepts any string.
     */
    private String authority = "1";//操作权限 1 普通操作员 2 管理员操作员

    private String merType = null;//2次手续费免费

    /**
     * Codes are kept as strings, so "1" and "001" are different values even though both are digit
     * codes; the note lists two code sets side by side.
     */
    private String currencyType = null;// 操作币种  币种，老客户：1-RMB，2-USD，3-HKD 新投附版本新客户：001-USD,002-KPW,003-HKD,004-MOP

    /**
     * Starts as an empty string, so a new instance yields "" rather than null; copy can still set
     * it to null if the source holds null.
     */
    private String email = "";//电子邮箱地址

    private String snType = null;//0-android，1-弹出，2-sm

    public String getMerSeed() {
        return merSeed;
    }

    public void setMerSeed(String merSeed) {
        this.merSeed = merSeed;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getMerMobileNo() {
        return merMobileNo;
    }

    public void setMerMobileNo(String merMobileNo) {
        this.merMobileNo = merMobileNo;
    }

    public String getMerSNNo() {
        return merSNNo;
    }

    public void setMerSNNo(String merSNNo) {
        this.merSNNo = merSNNo;
    }

    public String getMerSettleCycle() {
        return merSettleCycle;
    }

    public void setMerSettleCycle(String merSettleCycle) {
        this.merSettleCycle = merSettleCycle;
    }

    public String getMerDealFeeRate() {
        return merDealFeeRate;
    }

    public void setMerDealFeeRate(String merDealFeeRate) {
        this.merDealFeeRate = merDealFeeRate;
    }

    public String getMerBankCardNo() {
        return merBankCardNo;
    }

    public void setMerBankCardNo(String merBankCardNo) {
        this.merBankCardNo = merBankCardNo;
    }

    public String getMerBankName() {
        return merBankName;
    }

    public void setMerBankName(String merBankName) {
        this.merBankName = merBankName;
    }

    public String getMerCreditcardLimit() {
        return merCreditcardLimit;
    }

    public void setMerCreditcardLimit(String merCreditcardLimit) {
        this.merCreditcardLimit = merCreditcardLimit;
    }

    public String getMerDebitcardLimit() {
        return merDebitcardLimit;
    }

    public void setMerDebitcardLimit(String merDebitcardLimit) {
        this.merDebitcardLimit = merDebitcardLimit;
    }

    public String getTerId() {
        return terId;
    }

    public void setTerId(String terId) {
        this.terId = terId;
    }

    public String getMerAnotherName() {
        return merAnotherName;
    }

    public void setMerAnotherName(String merAnotherName) {
        this.merAnotherName = merAnotherName;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getMerType() {
        return merType;
    }

    public void setMerType(String merType) {
        this.merType = merType;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSnType() {
        return snType;
    }

    public void setSnType(String snType) {
        this.snType = snType;
    }

    /**
     * Overwrites each of the eighteen fields with the source's value through the setters, nulls
     * included, so defaults such as authority "1" are replaced too. A null source is ignored and
     * leaves this object unchanged. The fields are immutable strings, so sharing them with the
     * source keeps the two objects independent afterwards.
     */
    public void copy(MerchantInfo mMerchant) {
        if (mMerchant != null) {
            setMerSeed(mMerchant.getMerSeed());
            setMerName(mMerchant.getMerName());
            setMerId(mMerchant.getMerId());
            setMerMobileNo(mMerchant.getMerMobileNo());
            setMerSNNo(mMerchant.getMerSNNo());
            setMerSettleCycle(mMerchant.getMerSettleCycle());
            setMerDealFeeRate(mMerchant.getMerDealFeeRate());
            setMerBankCardNo(mMerchant.getMerBankCardNo());
            setMerBankName(mMerchant.getMerBankName());
            setMerCreditcardLimit(mMerchant.getMerCreditcardLimit());
            setMerDebitcardLimit(mMerchant.getMerDebitcardLimit());
            setTerId(mMerchant.getTerId());
            setMerAnotherName(mMerchant.getMerAnotherName());
            setAuthority(mMerchant.getAuthority());
            setMerType(mMerchant.getMerType());
            setCurrencyType(mMerchant.getCurrencyType());
            setEmail(mMerchant.getEmail());
            setSnType(mMerchant.getSnType());
        }
    }
}
