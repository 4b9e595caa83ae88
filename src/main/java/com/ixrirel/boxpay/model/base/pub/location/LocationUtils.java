/*
 * Converts a GPS latitude and longitude into Baidu map coordinates by calling a Baidu web
 * conversion service with an HTTP GET and parsing its JSON reply. BaiDuCase builds the query URL
 * and hands it to executeHttpGet, which reads the whole response body into one string, or returns
 * null on any exception. BaiDuCase then checks the error code and Base64-decodes the x and y
 * fields.
 */
package com.ixrirel.boxpay.model.base.pub.location;

import android.util.Base64;

import com.ixrirel.boxpay.model.base.pub.utility.LogOut;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>类说明：<b>定位工具类
 * <p>
 */
public class LocationUtils {
	
	/**
	 * 获取百度地图的经纬度（由GPS经纬度转百度经纬度）
	 * @param glatitude
	 * @param glongitude
	 * @return String[]的数组
	 * @throws JSONException
	 */
	public static String[] BaiDuCase(String glatitude, String glongitude)
			throws JSONException {
		// Both slots stay null unless the service replies and reports error 0, so callers must
		// check for null entries rather than expect an exception.
		String[] mPoint = new String[2];
		String url = "http://api.map.baidu.com/ag/coord/convert?from=2&to=4&x="
				+ glongitude + "&y=" + glatitude;
		String mResult = executeHttpGet(url);
		if (mResult != null) {
			LogOut.E("result:" + mResult);
			JSONObject mJson = new JSONObject(mResult);
			int mError = mJson.getInt("error");// 返回结果
			if (mError == 0) {
				String mX = mJson.getString("x");
				String mY = mJson.getString("y");
				// The service returns x and y Base64-encoded; the decoded bytes are turned into
				// coordinate text with the platform default charset.
				String mLongitude = new String(Base64.decode(mX, Base64.DEFAULT));
				String mLatitude = new String(Base64.decode(mY,
						Base64.DEFAULT));
				mPoint[0] = mLongitude;// 经度
				mPoint[1] = mLatitude;// 纬度
			}
		}
		return mPoint;
	}

	
	/**
	 * 通过URL进行数据请求操作
	 * @param sUrl
	 * @return String
	 */
	public static String executeHttpGet(String sUrl){
		HttpURLConnection conn = null;
		InputStreamReader con = null;
		String result = null;
		StringBuffer strBuffer = null;
		try {
			URL url = new URL(sUrl);
			conn = (HttpURLConnection) url.openConnection();
			con = new InputStreamReader(conn.getInputStream());
			BufferedReader read = new BufferedReader(con);
			strBuffer = new StringBuffer();
			String tempStr = null;
			// readLine drops line terminators, so a multi-line body is joined without separators,
			// which JSON parsing tolerates.
			while((tempStr = read.readLine()) != null){
				strBuffer.append(tempStr);
			}
			result = strBuffer.toString();
		} catch (Exception e) {
			// A bad URL, connection or read failure leaves result null, which BaiDuCase treats as
			// no result.
			e.printStackTrace();
		}finally{
			if(conn != null){
				//关闭连接
				conn.disconnect();
			}
			if(con != null){
				try {
					con.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
