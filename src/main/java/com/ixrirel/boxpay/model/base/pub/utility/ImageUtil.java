/*
 * Bitmap helpers: packing pixels into a 1-bit BMP row layout, PNG encoding, side-by-side joining,
 * scaling, and conversion between Bitmap and Drawable.
 */
package com.ixrirel.boxpay.model.base.pub.utility;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * <p>
 * <b>类说明：<b>图片工具类
 * <p>
 */
public class ImageUtil {

	/**
	 * 单色位图数据：BMP(1位)的像素数组，行自下而上，每行补齐到4字节，高位在前，1为白 0为黑
	 * @param bmp 图片
	 * @param w 宽
	 * @param h 高
	 */
	public static byte[] getMonoData(Bitmap bmp, int w, int h) {
		// Each row is rounded up to a multiple of 32 bits. For example, w = 50 gives (50 + 31) /
		// 32 * 4 = 8 bytes, of which 7 hold pixels.
		int rowBytes = (w + 31) / 32 * 4;
		byte[] data = new byte[rowBytes * h];
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			// BMP stores rows bottom-up, so source row 0 goes to the last output row.
			int row = (h - 1 - y) * rowBytes;
			for (int x = 0; x < w; x++) {
				int c = pixels[y * w + x];
				// A pixel counts as white when its channel sum is at least 384, which means an
				// average of 128 or more. Alpha is ignored. The array starts zeroed, so every
				// other pixel stays black.
				if (Color.red(c) + Color.green(c) + Color.blue(c) >= 3 * 128) {
					// Bit 7 is the leftmost pixel, so x = 10 sets 0x80 >> 2 = 0x20 in byte 1 of
					// the row.
					data[row + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return data;
	}

	/**
	 * 图片转PNG字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 横向拼接两张图片，first为null时返回second
	 */
	public static Bitmap add2Bitmap(Bitmap first, Bitmap second) {
		if (first == null) {
			return second;
		}
		int width = first.getWidth() + second.getWidth();
		// The result is as tall as the taller image, and the strip under the shorter one stays
		// transparent.
		int height = Math.max(first.getHeight(), second.getHeight());
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, first.getWidth(), 0, null);
		return result;
	}

	/**
	 * 缩放图片
	 */
	public static Bitmap ZoomBitmap(Bitmap bmp, int w, int h) {
		return Bitmap.createScaledBitmap(bmp, w, h, true);
	}

	public static Drawable BitmapToDrawable(Context context, Bitmap bmp) {
		return new BitmapDrawable(context.getResources(), bmp);
	}

	public static Bitmap DrawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bmp;
	}
}
