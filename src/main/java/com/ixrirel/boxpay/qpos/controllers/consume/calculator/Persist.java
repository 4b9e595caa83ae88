/*
 * Holds one History, created empty whenever a Persist is constructed.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.content.Context;

/**
 * 数据仓库：计算历史只保存在本次运行中
 */
class Persist {
	History history;

	Persist(Context context) {
		history = new History();
	}
}
