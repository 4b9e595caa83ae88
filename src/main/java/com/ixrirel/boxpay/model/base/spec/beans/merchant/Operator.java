/*
 * Holds one operator's terminal number, name, phone, number and authorization flag. copy
 * overwrites this object from another and is the only place terminalId is read.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

/*
 * 操作员
 * */
public class Operator {

    private String terminalId = null;//终端号

    private String name = null;//操作员姓名

    private String phone = null;//操作员手机号

    /**
     * This is kept as a String so a three-digit number such as "007" keeps its leading zeros.
     */
    private String no = null;//操作员编号（3位）

    private String flag = null;//"1" 已授权

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Overwrites every field with the source's values, nulls included; a null source changes
     * nothing.
     */
    public void copy(Operator mOperator) {
        if (mOperator != null) {
            // The field is read directly because the class has no getter for terminalId.
            setTerminalId(mOperator.terminalId);
            setName(mOperator.getName());
            setPhone(mOperator.getPhone());
            setNo(mOperator.getNo());
            setFlag(mOperator.getFlag());
        }
    }
}
