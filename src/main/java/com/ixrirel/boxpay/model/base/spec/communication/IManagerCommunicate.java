package com.ixrirel.boxpay.model.base.spec.communication;

import android.graphics.Bitmap;

public interface IManagerCommunicate 
{
	/**
	 * 处理数据相关接口
	 * @param method 接口方法
	 * @return
	 */
	public IServiceData getServiceData(String method);
	
	/**
	 * 发送请求
	 * @param data
	 */
	public void sendToDataServer(IClientData data);
	
	
	/**
	 * 获取图片
	 * @param path
	 * @param fileName
	 * @return
	 */
	public Bitmap getPictureFileData(String path,String fileName);
	
}
