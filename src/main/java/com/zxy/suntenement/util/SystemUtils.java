/*
 * Creates a progress dialog with the given message and shows it at once; the caller dismisses it.
 */
package com.zxy.suntenement.util;

import android.app.ProgressDialog;
import android.content.Context;

public class SystemUtils {

	public static ProgressDialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.show();
		return dialog;
	}
}
