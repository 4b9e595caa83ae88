/*
 * Declares two no-argument callbacks, ok and cancle, for an implementer.
 */
package com.ixrirel.boxpay.qpos.views.custom;

public interface WifiSetInterface {
    void ok();

    void cancle();
}
