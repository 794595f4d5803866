/*
 * Shows a short toast with the given text.
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.widget.Toast;

public class T {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
