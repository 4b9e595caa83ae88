package com.ixrirel.boxpay.qpos.controllers.transaction;

/**
 * 消息按钮的回调接口
 */
public interface SendInterface {
	//确定
	public void Ok(String num);
	//取消
	public void Cancle();
}
