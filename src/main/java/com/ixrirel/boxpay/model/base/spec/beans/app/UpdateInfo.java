/*
 * Describes the result of an app update check: a flag saying whether an update applies plus four
 * text fields, all replaceable at once through SetAll. It implements Serializable and holds only a
 * boolean and strings, so the object can go through Java serialization as it is.
 */
package com.ixrirel.boxpay.model.base.spec.beans.app;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    private boolean update = false;

    private String ClientV;//版本号

    private String ClientN;//新版

    private String ClientD;//安装包下载地址

    private String ClientU;//更新信息

    /**
     * Assigns all five values in one call through the individual setters, replacing earlier values
     * even with null.
     */
    public void SetAll(boolean update, String clientv, String clientn, String clientd, String clientu) {
        setUpdate(update);
        setClientV(clientv);
        setClientN(clientn);
        setClientD(clientd);
        setClientU(clientu);
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getClientV() {
        return ClientV;
    }

    public void setClientV(String clientV) {
        ClientV = clientV;
    }

    public String getClientN() {
        return ClientN;
    }

    public void setClientN(String clientN) {
        ClientN = clientN;
    }

    public String getClientD() {
        return ClientD;
    }

    public void setClientD(String clientD) {
        ClientD = clientD;
    }

    public String getClientU() {
        return ClientU;
    }

    public void setClientU(String clientU) {
        ClientU = clientU;
    }
}
