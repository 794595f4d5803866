/*
 * Reads an image file at reduced size and returns it as JPEG bytes at quality 80, or null when the
 * file can't be decoded.
 */
package com.zxy.suntenement.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	private static final int MAX_SIDE = 1024;

	/** 按比例缩小图片，返回 JPEG 数据 */
	public static byte[] decodeBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Doubles the sample until both sides fit in MAX_SIDE: a 3000x2000 image passes 2 (1500
		// still too wide) and stops at 4, decoding 750x500.
		int sample = 1;
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}
