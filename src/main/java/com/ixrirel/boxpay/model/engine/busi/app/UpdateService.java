/*
 * Downloads an update package in the background and reports progress in a status-bar notification.
 * onStartCommand reads the intent extras, resets the counters, posts the notification and starts
 * updateRunnable. The runnable opens an output stream on external storage or in app-private files,
 * then calls downloadUpdateFile, which streams the response and refreshes the progress view. The
 * outcome goes as a message to updateHandler on the main thread, which points the notification at
 * the installer or marks the failure, shows a toast, expands the status bar and calls stopService.
 * onDestroy cancels the notification.
 */
package com.ixrirel.boxpay.model.engine.busi.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixrirel.boxpay.model.base.pub.storage.SdUtil;
import com.ixrirel.boxpay.model.base.pub.utility.StringUtil;
import com.ixrirel.boxpay.qpos.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UpdateService extends Service {

	/**
	 * Refreshed from SdUtil.getStatusSD on each start. It chooses both where the file is written
	 * and which file the install URI points to.
	 */
	private boolean isSdCard = true;

	private String app_name;
	private String app_file;
	private String app_url;
	private String pack_path;
	
	
	// 下载包保存路径
	private File updateFile = null;
	// 通知栏管理
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	//通知栏消息
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	
	//进度
	private long totalSize = 0;
	private int updateTotalSize = 0;
	private int progressNum = 0;
	
	//下载文件输出流
	private FileOutputStream mOutPutStream = null;
	
	//通知栏目ID
	private static final int mNotificationId = 5;
	
	/* 下载成功 */
	private static final int DOWNLOAD_COMPLETE = 0;
	/* 下载失败 */
	private static final int DOWNLOAD_FAIL = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	
		if (intent == null) {
			// A null intent starts no download.
			return 0;
		}
		
		app_name = intent.getStringExtra("APP_NAME");
		app_file = intent.getStringExtra("APP_FILE");
		app_url = intent.getStringExtra("APP_URL");
		pack_path = intent.getStringExtra("PACK_PATH");
		
		if(!StringUtil.isNull(app_url)) {
			// Takes the file name from the URL, so ".../pkg/app-2.apk" gives "app-2.apk". With no
			// "/" in the URL, lastIndexOf returns -1 and the whole string is used.
			int length = app_url.length();
			int sLength = app_url.lastIndexOf("/");
			app_file = app_url.substring(sLength+1, length);
		}
		
		totalSize = 0;
		updateTotalSize = 0;
		progressNum = 0;
		
		isSdCard = SdUtil.getStatusSD();
		
		updateNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateIntent = new Intent().setPackage(getPackageName());// 5.0起服务Intent须限定应用，否则stopService抛异常
		// A placeholder tap target, replaced by the install intent once the download completes.
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		
		updateNotification.icon = R.drawable.icon;
		updateNotification.tickerText = app_name;
		updateNotification.contentView = new RemoteViews(getPackageName(),R.layout.update_notification);
		updateNotification.contentIntent = updatePendingIntent;
		updateNotification.contentView.setTextViewText(R.id.notification_text,app_name +"升级通知");
		updateNotification.contentView.setProgressBar(R.id.notification_progress,100, progressNum, false);
		updateNotificationManager.notify(mNotificationId, updateNotification);	
				
		// The network work runs off the main thread; its result comes back only through
		// updateHandler.
		new Thread(new updateRunnable()).start();// 这个是下载的重点，是下载的过程  

		return super.onStartCommand(intent, flags, startId);
	}


	class updateRunnable implements Runnable {
		/**
		 * The message is obtained when the runnable is built. Its what field starts as
		 * DOWNLOAD_COMPLETE and becomes DOWNLOAD_FAIL in either catch.
		 */
		Message message = updateHandler.obtainMessage();
		
		public void run() {
			
			message.what = DOWNLOAD_COMPLETE;
			
			try {
				if(isSdCard) {
					
					// On external storage the target is <external storage>/<pack_path>/<app_file>.
					// Missing directories are created, and append=false truncates any earlier
					// file.
					File updateDir = new File(Environment.getExternalStorageDirectory(), pack_path);
					updateFile = new File(updateDir.getPath(), app_file);

				    if(!updateDir.exists()) {
				    	updateDir.mkdirs();
				    }
				    
				    if(!updateFile.exists()){
				    	updateFile.createNewFile();
				    }
					mOutPutStream = new FileOutputStream(updateFile,false);
				}else{
					
					// In private storage the stream writes filesDir/app_file, which the handler
					// rebuilds for the install URI; the getDir result is used only on the external
					// path.
					mOutPutStream = openFileOutput(app_file, Context.MODE_WORLD_READABLE);
					updateFile = getDir(app_file, Context.MODE_WORLD_READABLE);
				}
				
				// Completion is reported only if some bytes arrived and either the length was
				// unknown or the byte count matches it. 1048576 of 1048576 sends COMPLETE, but
				// 900000 of 1048576 sends no message.
				if (downloadUpdateFile(app_url, updateFile,mOutPutStream) > 0&&(updateTotalSize<0||totalSize==updateTotalSize)) {
					updateHandler.sendMessage(message);
				}
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			} catch (Exception ex){
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Streams the URL into the stream in 4 KB chunks and returns the cumulative totalSize field.
	 * Connect times out after 10 s and each read after 20 s, and exceptions propagate to the
	 * runnable.
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile, FileOutputStream outPutStream) throws Exception {
		
		//存储长度
		int currentSize = 0;
	
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();
		format.applyPattern("0.00");
		
		int downloadCount = 0;
		
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent","PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="+ currentSize + "-");
			}
			
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// Returns -1 when the server sends no Content-Length header.
			updateTotalSize = httpConnection.getContentLength();
			
			// For other error codes, getInputStream throws an IOException, which also ends as
			// DOWNLOAD_FAIL.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			
			is = httpConnection.getInputStream();
			
			// The caller's stream is adopted here and closed in the finally block.
			if(outPutStream != null)
			{
				mOutPutStream = outPutStream;
				fos = mOutPutStream;
			}else{
				fos = new FileOutputStream(saveFile,false);
			}
			
			byte[] buffer = new byte[4096];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				
				// 为了防止频繁的通知导致应用吃紧，百分比有增加时才通知一次
				if (downloadCount == 0 || (int) (totalSize * 100 / updateTotalSize)-1 > downloadCount) {
					downloadCount += 1;
					
					// Shows megabytes with two decimals, so 1572864 bytes becomes "1.50".
					String totleS = format.format(totalSize/1024.0/1024.0);
					String updateS = format.format(updateTotalSize/1024.0/1024.0);
					
					progressNum  = (int) (totalSize * 100L / updateTotalSize);
					
					updateNotification.contentView.setTextViewText(R.id.notification_text,app_file+ ", "+(int) (totalSize * 100L / updateTotalSize)+ "%" +"(" +totleS +"M/"+updateS+"M"+")");
					updateNotification.contentView.setProgressBar(R.id.notification_progress,100, progressNum,false);
					updateNotificationManager.notify(mNotificationId,updateNotification);
				}
			}
		} finally {
			// Closes the connection and both streams even when an exception escapes the loop.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		
		return totalSize;
	}

	// 下载状态
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				
				Context context = getApplicationContext();
				File filesDir = getFilesDir();
				String packageName = filesDir.getAbsolutePath();
				// Rebuilds the private-storage location written by openFileOutput, for use when no
				// SD card was available.
				File outputFile = new File(packageName+"/"+app_file);
						
				Uri uri = Uri.fromFile(isSdCard ? updateFile : outputFile);
				Intent installIntent = new Intent("android.intent.action.VIEW");
				
				// The package-archive MIME type lets the system installer handle this VIEW intent.
				installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
				
				// Tapping the notification now opens the installer for the downloaded file.
				updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
				updateNotification.contentView.setTextViewText(R.id.notification_text,app_name + ",下载完成,点击安装");
				updateNotification.contentView.setProgressBar(R.id.notification_progress, 100, progressNum, false);
				updateNotification.contentIntent = updatePendingIntent;
				
				updateNotificationManager.notify(mNotificationId,updateNotification);
				Toast.makeText(getApplicationContext(), app_name+"下载成功", Toast.LENGTH_LONG).show();
				
				openNotification();
				stopService(updateIntent);
				break;
			case DOWNLOAD_FAIL:

				// Only the failure notification vibrates.
				updateNotification.defaults = Notification.DEFAULT_VIBRATE;
				updateNotification.contentView.setTextViewText(R.id.notification_text,app_name+",下载失败");
				updateNotification.contentView.setProgressBar(R.id.notification_progress,100,progressNum, false);
				
				updateNotificationManager.notify(mNotificationId,updateNotification);
				
				Toast.makeText(getApplicationContext(), app_name+"下载失败", Toast.LENGTH_LONG).show();
				openNotification();
				
				stopService(updateIntent);
				break;
			default:
				stopService(updateIntent);

				break;
			}
		}
	};

	/**
	 * Deletes the package from the storage that isSdCard selects. The external branch relies on
	 * updateFile having been set by the runnable.
	 */
	public void cleanUpdateFile() {
		
		if(isSdCard) {
			
			if(updateFile.exists()) {
				updateFile.delete();
			}
		}else{
			deleteFile(app_file);
		}
	}

	/* 退出时清除通知 */
	@Override
	public void onDestroy() {
		cleanNotification();
		super.onDestroy();
	}
	

	/**
	 * 打开NotificationBar
	 */
	public void openNotification() {
		   
       try{ 
           // Calls the hidden StatusBarManager.expand through reflection; any failure is only
           // logged.
           Object service = getSystemService("statusbar"); 
                    
           Class<?> statusBarManager = Class.forName("android.app.StatusBarManager"); 
                    
           Method expand = statusBarManager.getMethod("expand"); 
           
           expand.invoke(service);
           
       }catch(Exception e){ 
           e.printStackTrace(); 
       }
	}
	
	/**
	 * 关闭 NotificationBar
	 */
	public void cleanNotification()
	{
		// Relies on onStartCommand having created the manager, and cancels the one notification ID
		// this service uses.
		updateNotificationManager.cancel(mNotificationId);
	}
}
