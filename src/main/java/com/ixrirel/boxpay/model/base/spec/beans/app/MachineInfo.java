/*
 * Carries the handset's identity and system details as five nullable strings, set one at a time
 * and written to standard output by print.
 */
package com.ixrirel.boxpay.model.base.spec.beans.app;

/*
 * 手机信息
 * */
public class MachineInfo {

    private String mImei = null;//国际移动设备身份码

    private String mImsi = null;//国际移动用户识别码

    private String mSystemVersion = null;//android系统版本

    private String mMobileType = null;//手机型号

    private String mPhoneNum = null;//电话号码

    public String getmImei() {
        return mImei;
    }

    public void setmImei(String mImei) {
        this.mImei = mImei;
    }

    public String getmImsi() {
        return mImsi;
    }

    public void setmImsi(String mImsi) {
        this.mImsi = mImsi;
    }

    public String getmSystemVersion() {
        return mSystemVersion;
    }

    public void setmSystemVersion(String mSystemVersion) {
        this.mSystemVersion = mSystemVersion;
    }

    public String getmMobileType() {
        return mMobileType;
    }

    public void setmMobileType(String mMobileType) {
        this.mMobileType = mMobileType;
    }

    public String getmPhoneNum() {
        return mPhoneNum;
    }

    public void setmPhoneNum(String mPhoneNum) {
        this.mPhoneNum = mPhoneNum;
    }

    /**
     * Writes one labelled line per field to standard output in a fixed order; a field that was
     * never set prints as the text "null", because string concatenation turns a null reference
     * into that word.
     */
    public void print() {
        System.out.println("国际移动设备身份码:" + getmImei());
        System.out.println("国际移动用户识别码:" + getmImsi());
        System.out.println("操作系统版本:" + getmSystemVersion());
        System.out.println("手机型号:" + getmMobileType());
        System.out.println("手机号:" + getmPhoneNum());
    }
}
