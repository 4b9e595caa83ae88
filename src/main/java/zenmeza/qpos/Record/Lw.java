/*
 * Appends millisecond-timestamped lines to qpos_log.txt in the app's files directory, opening and
 * closing the file on each call.
 */
package zenmeza.qpos.Record;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SDK 通讯记录，setWrite(true) 后逐行追加到应用目录下的日志文件；context 为空时不记录
 */
public final class Lw {

	private static volatile boolean write = false;

	public static void setWrite(boolean on) {
		write = on;
	}

	/**
	 * synchronized keeps lines from concurrent callers from interleaving; write errors are logged
	 * through L and never thrown.
	 */
	public static synchronized void WriteLog(Context ctx, String line) {
		if (!write || ctx == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		try {
			FileWriter out = new FileWriter(new File(ctx.getFilesDir(), "qpos_log.txt"), true);
			try {
				out.write(time + " " + line + "\n");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			L.e("写日志失败：" + e.getMessage());
		}
	}
}
