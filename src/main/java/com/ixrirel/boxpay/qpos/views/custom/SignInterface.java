/*
 * Receives SignatureView's start flag for its two button-state callbacks.
 */
package com.ixrirel.boxpay.qpos.views.custom;

public interface SignInterface {
    
    public void SetButton(boolean isStart);
    public void SetClearButton(boolean isStart);
}
