/*
 * Queues network requests by method name, runs them one at a time on a single background thread,
 * and keeps the parsed results until callers collect them. sendToDataServer stores an IClientData
 * in a pending list and posts its method name to the worker handler. The worker looks the request
 * up, posts it through NetCommunicateService, parses the reply with NetUnpackData, and reports
 * success or failure to the client's own Handler. On success the result is stored before the
 * message is sent, so the receiver can take it with getServiceData. Both lists are shared between
 * caller threads and the worker, hence the synchronized accessors.
 */
package com.ixrirel.boxpay.model.base.spec.communication;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.HttpHostConnectException;

public class ManagerCommunicateService implements IManagerCommunicate
{
	/**
	 * The single shared instance. The arguments to getInstance are used only when it is first
	 * created; later calls return it unchanged.
	 */
	private static ManagerCommunicateService mManager=null;
	private NetCommunicateService mNetService=null;
	private NetMethods mNetMethods=null;
	private NetUnpackData mUnpack=null;
	private ArrayList<IClientData> mClientList=new ArrayList<IClientData>();
	private ArrayList<IServiceData> mServiceList=new ArrayList<IServiceData>();
	private Handler mHandler = null;
	private android.os.HandlerThread mhandlerThread = null;
	/**
	 * The worker thread is started before the handler is built, because the handler needs that
	 * thread's Looper. As a result the handler exists before any request can be queued.
	 */
	private ManagerCommunicateService(NetMethods mNetMethods,NetUnpackData mNetUnpackData)
	{
		super();
		this.mNetService=NetCommunicateService.getInstance();
		this.mNetMethods=mNetMethods;
		this.mUnpack=mNetUnpackData;
		mhandlerThread = new HandlerThread("network");
		mhandlerThread.start();
		sendHandlerThread();
	}

	/**
	 * 获取实例
	 * @param mNetMethods
	 * @param mNetUnpackData
	 * @return
	 */
	public static IManagerCommunicate getInstance(NetMethods mNetMethods,NetUnpackData mNetUnpackData)
	{
		
		if(mManager==null)
		{
			mManager=new ManagerCommunicateService(mNetMethods,mNetUnpackData);
		}
		return mManager;
	}
	/**
	 * 加入IClientData到List
	 * @param mdata
	 */
	private synchronized void addIClientData(IClientData mdata)
	{
		// Only one pending request is kept per method name. If one is already waiting, the new
		// data is dropped and no message is sent, so its handler hears nothing.
		int i;
		for(i=0;i<mClientList.size();i++)
		{
			IClientData mClientData=mClientList.get(i);
			if(mClientData.getMethods().equals(mdata.getMethods()))
				break;
		}
		if(i>=mClientList.size())
		{
			mClientList.add(mdata);
			Bundle bundle= new Bundle();
			bundle.putString("METHOD", mdata.getMethods());
			Message msg=Message.obtain();
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * 获取IClientData
	 * @param mMethods
	 * @return
	 */
	private synchronized IClientData getIClientData(String mMethods)
	{
		IClientData mdata = null;
		for(int i=0;i<mClientList.size();i++)
		{
			 mdata=mClientList.get(i);
			if(mdata.getMethods().equals(mMethods))
			{
				return mdata;
			}
		}
		
		return null;
	}
	/**
	 * 移除IClientData
	 * @param methods
	 */
	private synchronized void RemoveIClientData(String methods)
	{
		for(int i=0;i<mClientList.size();i++)
		{
			IClientData mClientData=mClientList.get(i);
			if(mClientData.getMethods().equals(methods))
			{
				mClientList.remove(i);
				break;
			}
		}
	}
	/**
	 * 请求任务给线程
	 */
	private void sendHandlerThread()
	{
		// Runs on the network thread. The client's Handler must be set before sendToDataServer is
		// called, since every outcome is posted to it.
		mHandler = new Handler(mhandlerThread.getLooper()) 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				LogOut.I("thread get handler looper");
				String methods = msg.getData().getString("METHOD");
				IClientData tempClient = getIClientData(methods);
				ArrayList<NameValuePair> tempParams = tempClient.getParmasList();
				Handler tempHandler = tempClient.getHandler();
				try
				{
					// Any non-empty reply is logged and parsed. An empty or null reply is treated
					// as a failure.
					String tempResult = mNetService.GetDatahttpPost(NetMethods.URL, methods, "w121312121211", tempParams);
					if(!StringUtil.isNull(tempResult))
					{
						
						LogOut.E(methods);
						LogOut.E(tempResult);
						IServiceData serviceData = mUnpack.Unpack(methods, tempResult, tempHandler);
						if(serviceData != null)
						{
							// Stored before the success message is sent, so the receiving handler
							// can already fetch it.
							addIServiceData(serviceData);
							Bundle bundleUnpack = new Bundle();
							bundleUnpack.putString("METHOD", methods);
							Message UnpackMsg = Message.obtain();
							UnpackMsg.what = NetMethods.REQUEST_SERVICE_SUCESS;
							UnpackMsg.setData(bundleUnpack);
							tempHandler.sendMessage(UnpackMsg);
							// Every branch removes the pending entry after reporting, which lets
							// the same method be sent again.
							RemoveIClientData(methods);
						}
						else
						{
							Bundle bundleUnpack = new Bundle();
							bundleUnpack.putString("METHOD", methods);
							Message UnpackMsg = Message.obtain();
							UnpackMsg.what = NetMethods.REQUEST_SERVICE_FAILED;
							UnpackMsg.setData(bundleUnpack);
							tempHandler.sendMessage(UnpackMsg);
							RemoveIClientData(methods);
						}
					}
					else
					{
						Bundle bundleUnpack = new Bundle();
						bundleUnpack.putString("METHOD", methods);
						Message UnpackMsg = Message.obtain();
						UnpackMsg.what = NetMethods.REQUEST_SERVICE_FAILED;
						UnpackMsg.setData(bundleUnpack);
						tempHandler.sendMessage(UnpackMsg);
						RemoveIClientData(methods);
					}
				} catch (HttpHostConnectException e) 
				{
					e.printStackTrace();
					Bundle bundleUnpack = new Bundle();
					bundleUnpack.putString("METHOD", methods);
					Message UnpackMsg = Message.obtain();
					UnpackMsg.what = NetMethods.REQUEST_SERVICE_FAILED;
					UnpackMsg.setData(bundleUnpack);
					tempHandler.sendMessage(UnpackMsg);
					RemoveIClientData(methods);

				} catch (SocketTimeoutException e) 
				{
					e.printStackTrace();
					Bundle bundleUnpack = new Bundle();
					bundleUnpack.putString("METHOD", methods);
					Message UnpackMsg = Message.obtain();
					UnpackMsg.what = NetMethods.REQUEST_SERVICE_FAILED;
					UnpackMsg.setData(bundleUnpack);
					tempHandler.sendMessage(UnpackMsg);
					RemoveIClientData(methods);

				} catch (Exception e)
				{
					e.printStackTrace();
					Bundle bundleUnpack = new Bundle();
					bundleUnpack.putString("METHOD", methods);
					Message UnpackMsg = Message.obtain();
					UnpackMsg.what = NetMethods.REQUEST_SERVICE_FAILED;
					UnpackMsg.setData(bundleUnpack);
					tempHandler.sendMessage(UnpackMsg);
					RemoveIClientData(methods);
				}
			
			}
		};
	}
	/**
	 * 加入IServiceData到List
	 * @param mdata
	 */
	private synchronized void addIServiceData(IServiceData mdata)
	{
		mServiceList.add(mdata);
		
	}
	@Override
	public synchronized IServiceData getServiceData(String method) 
	{
		// Takes the stored result for this method out of the list, so each result can be read only
		// once. Returns null and logs when there is none.
		IServiceData mdata=null;
		for(int i=0;i<mServiceList.size();i++)
		{
			IServiceData mService=mServiceList.get(i);
			if(mService.getMethods().equals(method))
			{
				mdata=mService;
				mServiceList.remove(i);
			}
		}
		if(mdata==null)
			LogOut.I(method+"/"+"getServiceData null !");
		return mdata;
	}

	@Override
	public void sendToDataServer(IClientData data)
	{
		addIClientData(data);
	
	}

	/**
	 * 获取图片
	 * @param path
	 * @param fileName
	 * @return
	 */
	@Override
	public  Bitmap getPictureFileData(String path,String fileName)
	{
		
		// Delegates to NetCommunicateService and turns any exception into a null Bitmap.
		Bitmap mBitmap=null;
		try 
		{
			mBitmap=mNetService.getPictureFileData(path, fileName);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return mBitmap;
	}
	
}
