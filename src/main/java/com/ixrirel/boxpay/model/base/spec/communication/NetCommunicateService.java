/*
 * Performs the actual I/O for the communication layer: it posts encrypted form requests over HTTP
 * and loads cached pictures from external storage. GetDatahttpPost joins the caller's parameters
 * into a query-style string and encrypts it with a fresh DES key. It encrypts that key with the
 * RSA public key, then posts both with the method name and a generated rpid, using a timeout
 * chosen by method name. getPictureFileData finds a file under a fixed directory and decodes it,
 * scaled down against screen dimensions from ScreenAdaptationV.
 */
package com.ixrirel.boxpay.model.base.spec.communication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixrirel.boxpay.model.base.pub.security.DESUtil;
import com.ixrirel.boxpay.model.base.pub.security.RSAUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.model.base.spec.screen.ScreenAdaptationV;
import com.ixrirel.boxpay.model.engine.busi.app.AppEngine;
import com.ixrirel.boxpay.model.engine.busi.transceiver.TransMethods;
import com.ixrirel.boxpay.model.engine.com.global.StaticData;
import com.ixrirel.boxpay.qpos.controllers.base.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetCommunicateService
{
	/**
	 * Marks whether the single instance is still to be created. The first getInstance call clears
	 * it, and later calls return the same object.
	 */
	private static boolean mFlag=true;
	private static NetCommunicateService sInstance=null;
	private NetCommunicateService()
	{
		super();
	}

	public static NetCommunicateService getInstance()
	{
		NetCommunicateService mService=null;
		if(mFlag)
		{
			mFlag=false;
			sInstance=new NetCommunicateService();
		}
		mService=sInstance;
		return mService;
	}
	/**
	 * 
	 * @param path 地址
	 * @param fileName 图片名称
	 * @return
	 */
	public  Bitmap getPictureFileData(String path,String fileName) throws Exception
	{
		Bitmap mBitmap=null;
		String LocationFile=null;
		//判断SDCard是否存在
		boolean isExists=false;
		// Without mounted external storage nothing is read and the result is null.
		isExists=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
		if(isExists)
		{
			LocationFile=Environment.getExternalStorageDirectory()+NetMethods.PICTURE_PATH;
			File f=new File(LocationFile+path);
			if(f.exists())
			{
				// The file is opened only when a directory entry has exactly this name. A missing
				// directory or name gives null.
				File[] files=f.listFiles();
				for(int i=0;i<files.length;i++)
				{
					if(fileName.equals(files[i].getName()))
					{
						FileInputStream input=new FileInputStream(new File(LocationFile+path+"/"+fileName));
						try
						{
							mBitmap=getBitmap(input);
						}
						finally
						{
							input.close();
						}
						return mBitmap;
					}
				}
				return mBitmap;
			}
			else
			{
			return mBitmap;
			}
		}
		return mBitmap;
		
	}
	/**
	 * Decodes twice: first only to read the image size, then for real with a sample size derived
	 * from that size. If reading the stream fails, null is returned.
	 */
	private Bitmap getBitmap(InputStream inpstr)
	{
		Bitmap mBitmap = null;
		byte[] data;
		try
		{
			data = readStream(inpstr);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return mBitmap;
		}
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bmpFactoryOptions);
		// Each dimension is divided by the matching screen dimension and rounded up. The larger
		// ratio becomes inSampleSize, but only when both ratios exceed 1. For example, ratios 4
		// and 3 decode at a quarter of each side, while ratios 3 and 1 decode at full size.
		int optHeight = (int)Math.ceil(bmpFactoryOptions.outHeight/ScreenAdaptationV.Vertical_Height);
		int optWidth = (int)Math.ceil(bmpFactoryOptions.outWidth/ScreenAdaptationV.Horizontal_Width);
		if (optHeight>1&&optWidth>1)
		{
			if (optHeight > optWidth)
			{
				bmpFactoryOptions.inSampleSize = optHeight;
			}
			else
			{
				bmpFactoryOptions.inSampleSize = optWidth;
			}
		}
		// This must be reset, or the second decode would again return only the bounds and no
		// Bitmap.
		bmpFactoryOptions.inJustDecodeBounds = false;
		mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bmpFactoryOptions);
		return mBitmap;
	}
	/**
	 * Reads the whole stream into memory in 4096-byte chunks and leaves the stream open for the
	 * caller to close.
	 */
	private byte[] readStream(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
	/**
	 * http协议获取数据
	 * @param url 请求地址
	 * @param funCode 方法名
	 * @param mRpid 未使用，rpid由AppEngine.CreatRpid生成
	 * @param nameValuePairs 请求的参数列表
	 * @throws IOException
	 */
	public String GetDatahttpPost(String url,String funCode,String mRpid,ArrayList<NameValuePair> nameValuePairs) 
			throws HttpHostConnectException,ClientProtocolException,SocketTimeoutException,IOException,Exception
	{
		// Every exception inside is caught and logged, and null is returned instead. A response
		// whose status is not 200 returns an empty string.
		String mstrResult = null;
		try 
		{
			/*连接时间*/
			int connectTime=1000*20;
			/*超时时间*/
			int timeout=1000*20;  
			// The connect timeout is always 20 seconds. The read timeout is 70 seconds for the
			// listed transaction-type methods, 30 for FUN_SEND_MESSAGE, 40 for
			// FUN_QUERY_EXCHANGE_RATE, and 20 for everything else.
			if(StringUtil.isEqualCase(funCode, TransMethods.FUN_TRANSACTION)||StringUtil.isEqualCase(funCode, TransMethods.FUN_REVOKE_TRANSACTION)||
					StringUtil.isEqualCase(funCode, TransMethods.FUN_REVERSE_TRANSACTION) || StringUtil.isEqualCase(funCode, TransMethods.FUN_REVERSE_REVOKE_TRANSACTION)
					|| StringUtil.isEqualCase(funCode, TransMethods.FUN_QQ_RECHARGE) || StringUtil.isEqualCase(funCode, TransMethods.FUN_TELEPHONE_POS)
					||StringUtil.isEqualCase(funCode, TransMethods.FUN_LOOK_CARD_REMAIN)  )
			{
				timeout=1000*70;//交易默认为是70秒
			}
			else if(StringUtil.isEqualCase(funCode, TransMethods.FUN_SEND_MESSAGE))
			{
				timeout=1000*30;//短信30秒
			}else if(StringUtil.isEqualCase(funCode, TransMethods.FUN_QUERY_EXCHANGE_RATE))
			{
				timeout=1000*40;//汇率40秒
			}
			
			// The public key is loaded from the application context once and cached in StaticData
			// for later calls.
			if(StringUtil.isNull(StaticData.mPubKey))
			{
				Context mContext=MyApplication.getMApplicationContext();
				StaticData.mPubKey=RSAUtil.getPemKey(mContext, StaticData.mPubKeyName);
			}
			String rpid = AppEngine.CreatRpid(); // 获取 rpid的值
			// With merMobileNo then checkCode this yields merMobileNo=value&checkCode=value.
			// Values are appended as given, not URL-encoded, and a null list gives an empty
			// string.
			StringBuffer sb = new StringBuffer(); // 获取请求数据加密
			if (nameValuePairs != null)
			{
				int size = nameValuePairs.size();
				for (int i = 0; i < size; i++)
				{
					if (i != 0)
						sb.append("&"); // 参数分隔符
					sb.append(nameValuePairs.get(i).getName()); // 参数名
					sb.append("="); // 参数等于号
					sb.append(nameValuePairs.get(i).getValue()); // 参数值
				}
			}
			// A new DES key is made for each request. It is passed with the public key to
			// RSAUtil.signWithPublicKey and sent as secretKey, while the DES-encrypted parameter
			// string is sent as secretData.
			String mKey = DESUtil.getKey();
			String mRsaData=RSAUtil.signWithPublicKey(mKey, StaticData.mPubKey);
			String mData= DESUtil.encrypt(sb.toString(),mKey);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("funCode", funCode));
			params.add(new BasicNameValuePair("rpid", rpid));
			params.add(new BasicNameValuePair("secretData", mData));
			params.add(new BasicNameValuePair("secretKey", mRsaData));
			HttpPost httpPost = new HttpPost(url); // http 提交
			mstrResult="";//服务器的返回值
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8)); // 设置参数
			DefaultHttpClient httpClient = new DefaultHttpClient(); // http客户端
			try
			{
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, connectTime);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, timeout);
				HttpResponse httpResponse = httpClient.execute(httpPost); // 发送数据获取响应
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{ // 判断响应是否成功
					byte[] mByte=EntityUtils.toByteArray(httpResponse.getEntity());
					// Decoded with the platform default charset.
					mstrResult = new String(mByte);
				}
			}
			finally
			{
				// Shuts the client down whether or not execute succeeded, since a new
				// DefaultHttpClient is created for every call.
				httpClient.getConnectionManager().shutdown();
			}
		
		} catch (Exception e) 
		{
			e.printStackTrace();
			mstrResult = null;
		}
		return mstrResult;
	}
	private void WriteLog(String info)
	{
		String file_dir = android.os.Environment.getExternalStorageDirectory()+ File.separator+"hefutong"+File.separator;
	    File file = new File(file_dir);
	    if(!file.exists())
	    {
	    	file.mkdirs();
	    }
	    file = new File(file,"log.txt");
	    if(!file.exists())
	    {
	    	try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    try {
			FileWriter fw = new FileWriter(file_dir+"log.txt", true);
			fw.write(info);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
