/*
 * Drives the card reader through the SDK's POSManage in audio or Bluetooth mode. It turns the
 * reader's numeric statuses into Handler message codes and stores the reader id, card data and PIN
 * in StaticData. getCardId fills StaticData.CardKsn and doTradeEx fills the card fields, and both
 * report only through the Handler.
 */
package com.ixrirel.boxpay.model.base.spec.cswiper;

import android.content.Context;
import android.os.Handler;

import com.ixrirel.boxpay.model.engine.com.global.StaticData;

import zenmeza.qpos.Controller.POSManage;
import zenmeza.qpos.Controller.StatusListener;

/**
 * <p>
 * <b>类说明：<b>刷卡器管理类，在 POSManage 之上读取终端号、刷卡取密码，并把结果放进 StaticData
 * <p>
 * 结果以 Handler 消息返回：0 刷卡器已识别，1 已取得卡数据和密码，2 刷卡失败，3 刷卡器或终端号错误，
 * 4 刷卡器已拔出或断开，6 刷卡器无应答（超时）。须在主线程创建。
 */
public class Qpos2_1Manager {

	/** 等待刷卡和输入密码的秒数 */
	private static final int TRADE_TIMEOUT = 60;

	private Context mContext;
	private POSManage mPos;

	/**
	 * 蓝牙刷卡器用蓝牙方式，否则用音频方式（XAUDIO，FSK/PSK 需要的解码库不在）
	 */
	public Qpos2_1Manager(Context context, boolean isBluetooth) {
		this.mContext = context;
		this.mPos = POSManage.getInstance(isBluetooth ? POSManage.BLUETOOTHMODE
				: POSManage.XAUDIOHMODE);
	}

	public boolean setListener(StatusListener listener) {
		return mPos.setListener(mContext, listener);
	}

	public boolean isBTEnabled() {
		return mPos.isBTEnabled();
	}

	public boolean OpenBT() {
		return mPos.OpenBT();
	}

	public String getBTVersion() {
		return mPos.getBTVersion();
	}

	public boolean setBluetoothAddress(String address) {
		return mPos.SetBlueToothAddress(address);
	}

	/**
	 * 刷卡器的密钥在出厂时注入，应用没有可下发的密钥，这里不做任何操作
	 */
	public void updateKey(Handler handler) {
	}

	/**
	 * 读取刷卡器终端号，与商户绑定的终端号（merSNNo）一致才可刷卡
	 */
	public void getCardId(Handler handler, String merKsn) {
		int status = mPos.doGetTerminalID();
		String tid = mPos.getTerminalIDTid();
		// The reader id must match the merchant's bound id, ignoring case. It is then stored
		// upper-cased, so "ab12" and "AB12" both pass and become "AB12".
		if (status == 0 && tid.equalsIgnoreCase(merKsn)) {
			StaticData.CardKsn = tid.toUpperCase();
			handler.sendEmptyMessage(0);
		} else {
			// Status 9990 is reported as message 6. Any other failure, including a successful read
			// whose id differs, is reported as 3.
			handler.sendEmptyMessage(status == 9990 ? 6 : 3);
		}
	}

	public void doTradeEx(Handler handler, String amount) {
		doTradeEx(handler, amount, null);
	}

	/**
	 * 刷卡并在刷卡器键盘上输入密码；amount 为空时只取卡数据和密码（查余额）。
	 * 金额不送刷卡器显示：POSManage.doTrade 的金额格式校验在本SDK中为空，带金额时无法组包
	 */
	public void doTradeEx(Handler handler, String amount, String rmb) {
		// doTrade and waitUser each get TRADE_TIMEOUT. waitUser runs only if doTrade returned 0,
		// and its status then decides the outcome.
		int status = mPos.doTrade(null, null, 0, null, "", TRADE_TIMEOUT, "", "");
		if (status == 0) {
			status = mPos.waitUser(TRADE_TIMEOUT);
		}
		int cardType = mPos.getCardType();
		// A negative card type counts as failure even when status is 0; unless status is 9990 or
		// 8196, that case sends message 2.
		if (status == 0 && cardType >= 0) {
			StaticData.CardType = cardType;
			StaticData.CardData = mPos.getTradeResultCardInfo();
			StaticData.CardPwd = mPos.getTradeResultCardPwd();
			handler.sendEmptyMessage(1);
		} else if (status == 9990) {
			handler.sendEmptyMessage(6);
		} else if (status == 8196) {
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	public void close() {
		mPos.Close();
	}

	public boolean closeBT() {
		return mPos.closeBT();
	}

	public void cancleListener() {
		mPos.CancelListener();
	}

	/**
	 * 释放 POSManage 单例，下一个界面按自己的方式重新创建
	 */
	public void Destory() {
		mPos.Destroy();
	}
}
