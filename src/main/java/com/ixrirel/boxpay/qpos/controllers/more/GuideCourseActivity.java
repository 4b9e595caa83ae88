/*
 * Every lifecycle and result method here only delegates to ActivityKFB; onCreate sets no layout
 * and does not itself call InitView or InitData.
 */
package com.ixrirel.boxpay.qpos.controllers.more;

import android.os.Bundle;

import com.ixrirel.boxpay.model.base.spec.communication.IServiceData;
import com.ixrirel.boxpay.qpos.controllers.base.ActivityKFB;

/**
 * 功能说明文档界面
 *
 */
public class GuideCourseActivity extends ActivityKFB{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void InitView() {
		super.InitView();
	}
	
	@Override
	protected void InitData() {
		super.InitData();
	}
	
	@Override
	public IServiceData setReslut(String method, IServiceData data) {
		return super.setReslut(method, data);
	}
}
