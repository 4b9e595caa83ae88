/*
 * Holds the reply of an operator-adding server call, with the common reply fields plus one
 * Operator. The method name given at construction is returned by both getmMethods and the
 * IServiceData getMethods. The Operator is kept as this object's own instance, filled by
 * Operator.copy, rather than as the reference passed in.
 */
package com.ixrirel.boxpay.model.base.spec.beans.receivepack;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.Operator;
import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;

public class AddOperatorResult implements IServiceData {

    private String mMethods = null;//接口方法

    private String mRetCode = null;//返回码

    private String mMessage = null;//消息

    private String mRpid = null;//服务器标识

    private String mAccessType = null;//接口类型

    private Operator mOperator = null;//操作员及其内容

    public AddOperatorResult(String mMethods) {
        this.mMethods = mMethods;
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
        return mMethods;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Operator getmOperator() {
        return mOperator;
    }

    /**
     * A null argument clears the stored operator; otherwise an existing instance is reused and
     * refilled, or a new one is created first, so a caller holding the reference from getmOperator
     * sees the refilled content.
     */
    public void setmOperator(Operator mOperator) {
        if (mOperator == null) {
            this.mOperator = null;
        } else {
            if (this.mOperator == null) {
                this.mOperator = new Operator();
            }
            this.mOperator.copy(mOperator);
        }
    }
}
