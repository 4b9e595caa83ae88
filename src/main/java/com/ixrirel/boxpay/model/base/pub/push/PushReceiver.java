/*
 * Handles push broadcasts. A notification click opens the message center. Any other action is
 * stored as a new unread message through MerchantEngine, and then StaticData.mHasMsg is set.
 */
package com.ixrirel.boxpay.model.base.pub.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrirel.boxpay.model.base.pub.utility.DateUtil;
import com.ixrirel.boxpay.model.base.spec.beans.merchant.MessageSql;
import com.ixrirel.boxpay.model.engine.busi.mertchant.MerchantEngine;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.controllers.more.MessageCenterActivity;

/**
 * <p>
 * <b>类说明：<b>推送消息接收：存入消息表（未读），并打开“更多”的新消息标记；点击通知打开消息中心
 * <p>
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 点击通知：打开消息中心，返回时进入主页“更多”
		if ("com.baidu.android.pushservice.action.notification.CLICK".equals(intent.getAction())) {
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
			// The "More" extra is false here.
			context.startActivity(new Intent(context, MessageCenterActivity.class).putExtra("More", false)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			// Returning here keeps a click from also being stored as a message.
			return;
		}
		// 链接放在content中，空为普通消息；时间定长，消息中心按它倒序排列
		MessageSql msg = new MessageSql(0, intent.getStringExtra("title"), intent.getStringExtra("description"),
				intent.getStringExtra("url"), "0", DateUtil.GetNowDate("yyyy-MM-dd HH:mm:ss"));
		MerchantEngine.getInstance().AddMessage(context, msg);
		// The flag is raised only after AddMessage returns.
		StaticData.mHasMsg = true;
	}
}
