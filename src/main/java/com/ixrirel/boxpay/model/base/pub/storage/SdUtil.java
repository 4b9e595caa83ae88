/*
 * Handles external storage: it checks that the card is mounted, resolves or creates files under
 * its root, and saves a Bitmap as JPEG or raw bytes as a .bmp file. Both createFile methods build
 * a directory named by packages under the storage root and create it if absent. They name the file
 * after the current time in milliseconds and return its full path, or null if nothing was written
 * or an IOException occurred.
 */
package com.ixrirel.boxpay.model.base.pub.storage;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * <b>类说明：<b>sd卡操作工具类
 * <p>
 */
public class SdUtil {

	/**
	 * 判断SDCard是否存在
	 * @return
	 */
	public static boolean getStatusSD() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 根据路径获取文件句柄
	 * @param path
	 * @return
	 */
	public static File getFileByString(String path) {
		File file = null;
		if (getStatusSD()) {
			file = new File(path);
		}
		return file;
	}
	
	/**
	 * 获得文件的句柄
	 * @param FilePath
	 * @return
	 */
	public static File getFile(String FilePath) {
		// FilePath is appended directly to the storage root, so it must begin with a separator:
		// "/a.txt" gives root + "/a.txt".
		FilePath = Environment.getExternalStorageDirectory() + FilePath;
		File file = null;
		if (getStatusSD()) {
			file = new File(FilePath);
			// Returns null when no card is mounted; a createNewFile failure is only logged, so the
			// returned File may not exist.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	
	/**
	 * 将Bitmap转化为文件
	 * @param bp
	 * @param packages 
	 * @return
	 */
	public static String createFile(Bitmap bp,String packages) {
		String _path = null;
		if(bp != null){
			ByteArrayOutputStream outStream = null;
			try {
				String sign_dir = Environment.getExternalStorageDirectory()+File.separator+packages+File.separator;
				File mDirFile = new File(sign_dir);
				if(!mDirFile.exists() ){
					mDirFile.mkdirs();
				}
				_path = sign_dir+System.currentTimeMillis()+".jpg";
				outStream = new ByteArrayOutputStream();
				// Compressing into memory first lets the file be written in one call; 100 is the
				// highest JPEG quality.
				bp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				byte[] photoBytes = outStream.toByteArray();
				if (photoBytes != null){
					FileOutputStream fileOut = new FileOutputStream(new File(_path));
					try {
						fileOut.write(photoBytes);
					} finally {
						fileOut.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				_path = null;
			}finally{
				if(outStream != null){
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return _path;
	}

	/**
	 * 处理数据流，生成BMP等文件来显示
	 * @param mByte
	 * @param packages
	 * @return
	 */
	public static String createFile(byte[] mByte,String packages) {
		String _path = null;
		try {
			String sign_dir = Environment.getExternalStorageDirectory()+File.separator+packages+File.separator;
			File mDirFile = new File(sign_dir);
			if(!mDirFile.exists() ){
				mDirFile.mkdirs();
			}
			_path = sign_dir+System.currentTimeMillis()+".bmp";
			if (mByte != null){
				FileOutputStream fileOut = new FileOutputStream(new File(_path));
				try {
					fileOut.write(mByte);
				} finally {
					fileOut.close();
				}
			} else {
				// A null array still creates the directory, but no file is written and null is
				// returned.
				_path = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			_path = null;
		}
		return _path;
	}
}
