// Stand-in for the cache helper that ships with the image-picker library copy: it sizes and empties
// the app's internal and external cache folders.
package me.nereo.multi_image_selector.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {
	public static String getTotalCacheSize(Context context) throws Exception {
		double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		if (size < 1024) {
			return size + "Byte";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		int u = -1;
		while (size >= 1024 && u < units.length - 1) {
			size /= 1024;
			u++;
		}
		return String.format(Locale.US, "%.1f%s", size, units[u]);
	}

	public static void clearAllCache(Context context) {
		clear(context.getCacheDir());
		clear(context.getExternalCacheDir());
	}

	private static long sizeOf(File f) {
		if (f == null) {
			return 0;
		}
		if (!f.isDirectory()) {
			return f.length();
		}
		long size = 0;
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			size += sizeOf(children[i]);
		}
		return size;
	}

	private static void clear(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			clear(children[i]);
			children[i].delete();
		}
	}
}
