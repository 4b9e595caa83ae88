/*
 * Collects the fields of a merchant access request as form parameters for the IClientData
 * interface. Each setter stores its value in a field and also appends a name/value pair to one
 * shared list. The list therefore holds only the pairs set so far, in call order, and
 * getParmasList hands that list out. The method string fixed by the constructor and an optional
 * Handler travel with the list. Setting a field twice keeps both pairs in the list, while the
 * getter reports only the latest value.
 */
package com.ixrirel.boxpay.model.base.spec.beans.sendpack;

import android.os.Handler;

import com.ixrirel.boxpay.model.base.spec.communication.IClientData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Package : com.ixrirel.boxpay.model.base.spec.beans.sendpack
 * ClassName:MerchantAccessClient
 * Notes : Merchant access
 */
public class MerchantAccessClient implements IClientData {

    /**
     * Fixed at construction and returned unchanged by getMethods; it never becomes part of the
     * parameter list.
     */
    private String mMethod = "";

    private String mAplSource = "";
    private String mAplLawName = "";
    private String mLoginName = "";
    private String mCheckCode = "";
    private String mProvince = "";
    private String mCity = "";
    private String mRange = "";
    private String mAddress = "";

    /**
     * Created in the constructor, so setters can append without a null check; a field whose setter
     * is never called contributes no pair.
     */
    private ArrayList<NameValuePair> mParams = null;

    /**
     * Stays null until setHandler is called.
     */
    private Handler mHandler = null;

    public MerchantAccessClient(String method) {
        mMethod = method;
        mParams = new ArrayList<NameValuePair>();
    }

    public String getmAplSource() {
        return mAplSource;
    }

    public void setmAplSource(String mAplSource) {
        this.mAplSource = mAplSource;
        mParams.add(new BasicNameValuePair("aplSource", mAplSource));
    }

    public String getmAplLawName() {
        return mAplLawName;
    }

    public void setmAplLawName(String mAplLawName) {
        this.mAplLawName = mAplLawName;
        mParams.add(new BasicNameValuePair("aplLawName", mAplLawName));
    }

    public String getmLoginName() {
        return mLoginName;
    }

    public void setmLoginName(String mLoginName) {
        this.mLoginName = mLoginName;
        mParams.add(new BasicNameValuePair("loginName", mLoginName));
    }

    public String getmCheckCode() {
        return mCheckCode;
    }

    public void setmCheckCode(String mCheckCode) {
        this.mCheckCode = mCheckCode;
        mParams.add(new BasicNameValuePair("checkCode", mCheckCode));
    }

    public String getmProvince() {
        return mProvince;
    }

    public void setmProvince(String mProvince) {
        this.mProvince = mProvince;
        // The key differs from the field name: the province goes out as prvName, and city, range
        // and address go out as cityName, runRange and detailLocation.
        mParams.add(new BasicNameValuePair("prvName", mProvince));
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
        mParams.add(new BasicNameValuePair("cityName", mCity));
    }

    public String getmRange() {
        return mRange;
    }

    public void setmRange(String mRange) {
        this.mRange = mRange;
        mParams.add(new BasicNameValuePair("runRange", mRange));
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
        mParams.add(new BasicNameValuePair("detailLocation", mAddress));
    }

    @Override
    public String getMethods() {
        return mMethod;
    }

    @Override
    public ArrayList<NameValuePair> getParmasList() {
        return mParams;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
