/*
 * Holds a transaction statistics reply as plain strings that are set one by one through setters
 * after construction. Only the method name is fixed at construction. Every other field starts null
 * and stays null until its setter runs, so readers must allow for missing values. getMethods,
 * required by IServiceData, and getmMethods read the same field, so setmMethods also changes what
 * the interface reports. Nothing here parses or checks a value.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

/**
 * 流水统计的响应消息
 */
public class StatisticResult implements IServiceData {
    /**
     * Set by the constructor and by setmMethods, and returned by both getMethods and getmMethods.
     */
    private String mMethods = null;
    /**
     * These five header fields, through mAccessType, appear with the same accessors in
     * TransactionArrayResult, TransactionDateResult, TransactionResult, UpdateResult and
     * VertifyCheckCodeResult.
     */
    private String mRetCode = null;
    private String mMessage = null;
    private String mRpid = null;
    private String mAccessType = null;

    /**
     * Each statistics figure below is kept as the raw string given to its setter. Totals, city
     * rank and increases are never computed here, so any arithmetic or formatting is up to the
     * caller.
     */
    private String mTotalTrade = null;
    private String mTotalCount = null;
    private String mCityName = null;
    private String mCityRankPer = null;
    private String mLastDayTrade = null;
    /**
     * Each figure and its Increase partner are set independently. Nothing keeps them consistent,
     * so one can be null while the other holds a value.
     */
    private String mLastDayTradeIncrease = null;
    private String mLastDayCount = null;
    private String mLastDayCountIncrease = null;
    private String mLastMonthTrade = null;
    private String mLastMonthTradeIncrease = null;
    private String mLastMonthCount = null;
    private String mLastMonthCountIncrease = null;

    /**
     * Only the method name is taken here. Passing null leaves getMethods returning null until
     * setmMethods is called.
     */
    public StatisticResult(String methods){
        this.mMethods = methods;
    }

    public String getmMethods() {
        return mMethods;
    }

    public void setmMethods(String mMethods) {
        this.mMethods = mMethods;
    }

    public String getmRetCode() {
        return mRetCode;
    }

    public void setmRetCode(String mRetCode) {
        this.mRetCode = mRetCode;
    }

    public String getmRpid() {
        return mRpid;
    }

    public void setmRpid(String mRpid) {
        this.mRpid = mRpid;
    }

    public String getmAccessType() {
        return mAccessType;
    }

    public void setmAccessType(String mAccessType) {
        this.mAccessType = mAccessType;
    }

    @Override
    public String getMethods() {
        return this.mMethods;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmTotalTrade() {
        return mTotalTrade;
    }

    public void setmTotalTrade(String mTotalTrade) {
        this.mTotalTrade = mTotalTrade;
    }

    public String getmTotalCount() {
        return mTotalCount;
    }

    public void setmTotalCount(String mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public String getmCityName() {
        return mCityName;
    }

    public void setmCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public String getmCityRankPer() {
        return mCityRankPer;
    }

    public void setmCityRankPer(String mCityRankPer) {
        this.mCityRankPer = mCityRankPer;
    }

    public String getmLastDayTrade() {
        return mLastDayTrade;
    }

    public void setmLastDayTrade(String mLastDayTrade) {
        this.mLastDayTrade = mLastDayTrade;
    }

    public String getmLastDayTradeIncrease() {
        return mLastDayTradeIncrease;
    }

    public void setmLastDayTradeIncrease(String mLastDayTradeIncrease) {
        this.mLastDayTradeIncrease = mLastDayTradeIncrease;
    }

    public String getmLastDayCount() {
        return mLastDayCount;
    }

    public void setmLastDayCount(String mLastDayCount) {
        this.mLastDayCount = mLastDayCount;
    }

    public String getmLastDayCountIncrease() {
        return mLastDayCountIncrease;
    }

    public void setmLastDayCountIncrease(String mLastDayCountIncrease) {
        this.mLastDayCountIncrease = mLastDayCountIncrease;
    }

    public String getmLastMonthTrade() {
        return mLastMonthTrade;
    }

    public void setmLastMonthTrade(String mLastMonthTrade) {
        this.mLastMonthTrade = mLastMonthTrade;
    }

    public String getmLastMonthTradeIncrease() {
        return mLastMonthTradeIncrease;
    }

    public void setmLastMonthTradeIncrease(String mLastMonthTradeIncrease) {
        this.mLastMonthTradeIncrease = mLastMonthTradeIncrease;
    }

    public String getmLastMonthCount() {
        return mLastMonthCount;
    }

    public void setmLastMonthCount(String mLastMonthCount) {
        this.mLastMonthCount = mLastMonthCount;
    }

    public String getmLastMonthCountIncrease() {
        return mLastMonthCountIncrease;
    }

    public void setmLastMonthCountIncrease(String mLastMonthCountIncrease) {
        this.mLastMonthCountIncrease = mLastMonthCountIncrease;
    }
}
