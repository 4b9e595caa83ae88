package com.ixrirel.boxpay.model.base.spec.beans.account;

/*
 * 省份
 * */
public class Province {

    private String id = null;//编号

    private String name = null;//省份名称

    private String code = null;//省份代码

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Overwrites every field with the source's values; a null source changes nothing.
     */
    public void copy(Province mProvince) {
        if (mProvince != null) {
            this.id = mProvince.id;
            setName(mProvince.getName());
            setCode(mProvince.getCode());
        }
    }
}
