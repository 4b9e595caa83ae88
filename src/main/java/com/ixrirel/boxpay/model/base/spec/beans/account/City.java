package com.ixrirel.boxpay.model.base.spec.beans.account;

/*
 * 城市
 * */
public class City {

    private String name = null;//城市名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Overwrites every field with the source's values; a null source changes nothing.
     */
    public void copy(City mCity) {
        if (mCity != null) {
            setName(mCity.getName());
        }
    }
}
