/*
 * Colors the activity window's status and navigation bars on Lollipop and later; on older versions
 * both setters do nothing.
 */
package com.zxy.suntenement.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public class SystemBarTintManager {

	private Window window;
	private boolean statusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	public void setStatusBarTintResource(int res) {
		// Needs setStatusBarTintEnabled(true) first; a resource of 0 gives a transparent status
		// bar.
		if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(res == 0 ? Color.TRANSPARENT : window.getContext().getResources().getColor(res));
		}
	}

	public void setNavigationBarTintColor(int color) {
		// Takes a color value rather than a resource, and ignores the enabled flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setNavigationBarColor(color);
		}
	}
}
