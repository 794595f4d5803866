package com.zxy.suntenement;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zxy.suntenement.base.A;
import com.zxy.suntenement.main.LoginActivity;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.PullAndLoadListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app's screens the way a user does: against the stand-in server, waiting for the code's own threads. */
public class Jobs {

	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";
	/** Replies that fail, for a screen's request URL to be pointed at: no reply (HTTP 404), and one that is no JSON (an image). */
	public static final String NO_REPLY = "http://sq.example:8080/api/none", NOT_JSON = "http://images.example:8080/img/none.png";

	static {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", 8080)) {
				break;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) throw new IllegalStateException("stand-in server not up");
				try { Thread.sleep(200); } catch (InterruptedException ie) { }
			}
		}
	}

	/** Lets the main looper run until cond holds (the code's worker threads post back through Handlers). */
	public static void waitUntil(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 15000;
		Exception last = null;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (cond.call()) return;
			} catch (Exception e) {
				last = e;
			}
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out", last);
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
	}

	/**
	 * Call after each test: waits for the screens' worker threads still running and lets what they post reach the
	 * looper, so that nothing of this test's screens runs inside the next test.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 15000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
			if (busy()) quietSince = System.currentTimeMillis();
			try {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			} catch (Throwable e) {
			}
		}
	}

	/** Lets pending image loads finish and reach their views: the image loader hands results over after a delay on the looper's clock. */
	public static void images() {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}

		/** Stops the SMS countdowns a screen started (they run on after it closes, into later tests). */
	public static void stopTimers(Activity a) {
		for (java.lang.reflect.Field f : a.getClass().getDeclaredFields()) {
			if (f.getType() != java.util.Timer.class) continue;
			try {
				f.setAccessible(true);
				java.util.Timer t = (java.util.Timer) f.get(a);
				if (t != null) t.cancel();
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Points a screen's request (the URL in the named field) at a path the stand-in server does not serve: it answers 404. */
	public static void failing(Activity a, String field) {
		ReflectionHelpers.setField(a, field, NO_REPLY);
	}

	/** Whether a screen's worker thread, or an image loader's thread, is still at work. */
	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) continue;
			for (StackTraceElement f : t.getValue()) {
				String c = f.getClassName();
				if (c.startsWith("com.zxy") || c.startsWith("me.nereo") || c.startsWith("com.alipay")) return true;
				if ((c.startsWith("com.squareup.picasso") || c.startsWith("com.bumptech.glide") || c.startsWith("com.android.volley"))
						&& t.getKey().getState() == Thread.State.RUNNABLE) return true;
			}
		}
		return false;
	}

	public static void waitToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
		});
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The next screen the activity started, or null. */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the screen an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent i) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through the launcher and returns the main screen once its user data and tabs are loaded. */
	public static MainActivity login(String phone, String password) {
		// a login saved earlier in the test would log in again by itself, racing the typed one for the session cookie
		RuntimeEnvironment.getApplication().getSharedPreferences(A.sp, Context.MODE_PRIVATE).edit().putBoolean("login", false).commit();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_password, password);
		tap(login, R.id.login_login);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return login.isFinishing(); }
		});
		final MainActivity main = start(next(login));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return main.getFragmentManager().getFragments().size() >= 4; }
		});
		return main;
	}

	public static MainActivity login() {
		return login(PHONE, PASSWORD);
	}

	/** The SMS code the stand-in server sent to a phone (its gateway is not rebuilt; it keeps what it would deliver). */
	public static String sms(String phone) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/test/sms?contact=" + phone).openConnection();
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				return s.next();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A random 11-digit phone starting with 139, for a new account. */
	public static String newPhone() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** Registers a new account with this password through the server API; returns its phone. */
	public static String register(String password) {
		String phone = newPhone();
		assertTrue(post("api/sendsms_for_regist", "contact", phone).contains("\"succ\":true"));
		assertTrue(post("/api/regist", "contact", phone, "verifyCode", sms(phone), "password", password).contains("\"succ\":true"));
		return phone;
	}

	/** A form map from key, value, key, value... */
	public static Map<String, String> form(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** POSTs a form (key, value...) to a path of the stand-in server and returns the reply. */
	public static String post(String path, String... kv) {
		return HttpUtils.TpostRequest("http://sq.example:8080/" + path, form(kv), RuntimeEnvironment.getApplication());
	}

	/** The list's rows without its header and footer views (0 before it has an adapter). */
	public static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	public static void waitRows(final ListView lv, final int n) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return rows(lv) >= n; }
		});
	}

	private static NetworkInfo network;

	/** Takes the device off the network (true) or back on it (false). */
	public static void offline(boolean off) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (off && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(off ? null : network);
	}

	/** Waits until the list's load-more has come back (its footer spinner has stopped). */
	public static void waitLoaded(final PullAndLoadListView lv) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				java.lang.reflect.Field loading = PullAndLoadListView.class.getDeclaredField("loading");
				loading.setAccessible(true);
				return !loading.getBoolean(lv);
			}
		});
	}

	/** A user's fling to the list's end: the list reports the scroll that loads the next page. */
	public static void scrollToEnd(PullAndLoadListView lv) {
		int total = lv.getAdapter().getCount();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		lv.onScroll(lv, total - 3, 3, total);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
