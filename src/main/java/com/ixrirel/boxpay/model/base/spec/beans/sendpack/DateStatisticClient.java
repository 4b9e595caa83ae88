/*
 * Gathers the filters for a statistics query. Each setter keeps its value and appends a pair to
 * one list, so the request holds only the filters that were set, in call order. The caller reads
 * the method name, the list and the handler through the interface getters.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *  功能：根据条件查询统计收款分析数据
 *
 **/
public class DateStatisticClient implements IClientData {

    private String       mMethod    = "";
    private String       mTerminalId= "";
    private String       mMerId     = "";
    private String       mQueryType = "";    // 统计显示维度
    private String       mQueryMonth= "";    // 统计月
    private String       mQueryYear = "";    // 统计年
    /**
     * Sent under the key "sysTime" when its setter is called.
     */
    private String       mSystemTime   = "";

    /**
     * Created in the constructor; duplicates build up here if a setter is called more than once.
     */
    private ArrayList<NameValuePair> mParams  = null;

    private Handler      mHandler = null;

    public DateStatisticClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmTerminalId() {
        return mTerminalId;
    }

    public void setmTerminalId(String terminalId) {
        this.mTerminalId = terminalId;
        mParams.add(new BasicNameValuePair("terminalId", terminalId));
    }

    public String getmMerId() {
        return mMerId;
    }

    public void setmMerId(String merId) {
        this.mMerId = merId;
        mParams.add(new BasicNameValuePair("merId", merId));
    }

    public String getmQueryType() {
        return mQueryType;
    }

    public void setmQueryType(String queryType) {
        this.mQueryType = queryType;
        // Type, month and year are separate pairs, so setting only the year leaves "queryMonth"
        // out of the list entirely, not empty.
        mParams.add(new BasicNameValuePair("queryType", queryType));
    }

    public String getmQueryMonth() {
        return mQueryMonth;
    }

    public void setmQueryMonth(String queryMonth) {
        this.mQueryMonth = queryMonth;
        mParams.add(new BasicNameValuePair("queryMonth", queryMonth));
    }

    public String getmQueryYear() {
        return mQueryYear;
    }

    public void setmQueryYear(String queryYear) {
        this.mQueryYear = queryYear;
        mParams.add(new BasicNameValuePair("queryYear", queryYear));
    }

    public String getmSystemTime() {
        return mSystemTime;
    }

    public void setmSystemTime(String systemTime) {
        this.mSystemTime = systemTime;
        // The list key "sysTime" is shorter than the field name.
        mParams.add(new BasicNameValuePair("sysTime", systemTime));
    }

    @Override
    public String getMethods() {
        return mMethod;
    }

    @Override
    public ArrayList<NameValuePair> getParmasList() {
        // Returns the list object itself, not a copy.
        return mParams;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
