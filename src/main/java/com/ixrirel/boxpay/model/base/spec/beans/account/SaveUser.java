/*
 * Holds the remembered login form: the remember flag, phone number, password and operator number,
 * plus a debug print.
 */
package com.ixrirel.boxpay.model.base.spec.beans.account;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;

/*
 * 保存的登录信息
 * */
public class SaveUser {

    private boolean checked = false;//是否记住密码

    private String name = null;//手机号

    private String pwd = null;//密码

    private String operatorId = null;//操作员编号

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void print() {
        // The password is left out of the log line; only checked, name and operatorId are printed.
        LogOut.I("SaveUser checked:" + checked + " name:" + name + " operatorId:" + operatorId);
    }
}
