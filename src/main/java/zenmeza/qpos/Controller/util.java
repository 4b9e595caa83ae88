/*
 * Static helpers for hex strings and byte arrays, big-endian byte packing, posting Handler
 * messages, and reading and writing SharedPreferences. Preferences are kept in a private file
 * named after the app's package name, which getAppPackageName looks up.
 */
package zenmeza.qpos.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

public final class util
{

	/**
	 * Despite its name, this decodes hex pairs into bytes and reads them as UTF-8, so "4142" gives
	 * "AB". An odd final character is dropped, and a pair that fails to parse leaves a zero byte.
	 */
	public static String ASCIItoHex(String hexStr)
	{
		byte[] bytes = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			int st = i << 1;
			int sp = (i << 1) + 2;
			try
			{
				int value = Integer.parseInt(hexStr.substring(st, sp), 16);
				byte b = (byte) (((byte) (value & 0xFF)) & 0xFF);
				bytes[i] = b;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			hexStr = new String(bytes, "utf-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return hexStr;
	}

	public static void HandData(Handler mHandler, Object obj, int code)
	{
		Message m = mHandler.obtainMessage();
		m.obj = obj;
		m.what = code;
		mHandler.sendMessage(m);
	}

	public static byte[] HexStringToByteArray(String content)
	{
		byte[] packet = null;
		if (content != null && !content.equals(""))
		{
			// Odd-length input gets a leading zero, so "ABC" becomes "0ABC" and gives {0x0A,
			// 0xBC}.
			if (content.length() == 1 || content.length() % 2 != 0)
			{
				content = '0' + content;
			}
			// Upper-casing lets lowercase digits match the uppercase lookup table.
			content = content.toUpperCase();
			int n = content.length() / 2;
			char[] ch = content.toCharArray();
			packet = new byte[n];
			for (int i = 0; i < n; i++)
			{
				byte byte0 = (byte) "0123456789ABCDEF".indexOf(ch[2 * i]);
				byte0 = (byte) (byte0 << 4);
				byte byte1 = (byte) "0123456789ABCDEF".indexOf(ch[2 * i + 1]);
				packet[i] = (byte) (byte0 | byte1);
			}
		}
		return packet;
	}

	public static byte[] IntToHex(int value)
	{
		String strTmp = Integer.toHexString(value);

		// Values 0 to 9 get a "0" prefix, so 5 gives "05" and {0x05}. Other values use plain hex,
		// so 255 gives {0xFF} and 300 gives "12c", padded to {0x01, 0x2C}. A negative value gives
		// eight hex digits and four bytes.
		return HexStringToByteArray(value >= 0 && value < 10 ? "0" + Integer.toString(value) : strTmp);
	}

	/**
	 * Returns null for null input. Otherwise each byte becomes two uppercase hex digits, so {0x0A,
	 * 0xFF} gives "0AFF".
	 */
	public static String byteArray2Hex(byte[] data)
	{
		if (data != null)
		{
			StringBuilder sb = new StringBuilder(data.length * 2);
			for (byte b : data)
			{
				int v = b & 0xff;
				sb.append("0123456789ABCDEF".charAt(v >> 4))
						.append("0123456789ABCDEF".charAt(v & 0x0f));
			}
			return sb.toString();
		}
		return null;
	}

	public static int byteArrayToInt(byte data)
	{
		return data & 0xFF;
	}

	/**
	 * Packs bytes big-endian, so {0x01, 0x02} gives 258. An empty array gives 0. Past four bytes,
	 * the earliest bytes are shifted out.
	 */
	public static int byteArrayToInt(byte[] data)
	{
		int value = 0;

		for (int i = 0; i < data.length; i++)
		{
			value = value << 8 | data[i] & 0xFF;
		}
		return value;
	}

	/**
	 * Returns null if the package lookup throws NameNotFoundException.
	 */
	public static String getAppPackageName(Context context)
	{
		String packageName = null;
		try
		{
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			packageName = packageInfo.packageName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return packageName;
	}

	public static String getPreferences(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(
				getAppPackageName(context), Activity.MODE_PRIVATE);
		// A missing key reads as "" here and as 0 in getPreferencesInt.
		return sp.getString(key, "");
	}

	public static int getPreferencesInt(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(getAppPackageName(context), Activity.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	public static void setPreferences(Context context, String key, int Data)
	{
		// commit writes synchronously before returning.
		context.getSharedPreferences(getAppPackageName(context), Activity.MODE_PRIVATE)
				.edit().putInt(key, Data).commit();
	}

	public static void setPreferences(Context context, String key, String Data)
	{
		context.getSharedPreferences(getAppPackageName(context), Activity.MODE_PRIVATE)
				.edit().putString(key, Data).commit();
	}

}
