/*
 * Drives the account screens end to end under Robolectric against the test server that Jobs waits
 * for: registration, login, login again from saved credentials, password reset, and the main
 * screen's tabs, phone dialog and double-back exit. Tests type into fields and tap views by id.
 * Replies arrive on worker threads, so the tests then wait on toasts, on a screen finishing or on
 * the activity it started. Helpers ask for an SMS code, read it back from the server, and stop the
 * countdown timer so later taps and tests are unaffected.
 */
package com.zxy.suntenement.main;

import static com.zxy.suntenement.Jobs.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Runs after every test so worker threads and posts left by its screens finish first;
	 * otherwise a late reply could toast or start activities during the next test.
	 */
	@After
	public void settle() {
		Jobs.settle();
	}

	/**
	 * Walks the whole sign-up path: the title bar's right button opens registration, the terms
	 * link opens the terms screen, and a new phone registers with the code the server recorded.
	 * The new account then logs in and shows the default title and name strings.
	 */
	@Test
	public void registerReadTermsThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Jobs.tap(login, R.id.tv_title_right);
		RegisterActivity r = Jobs.start(Jobs.next(login));
		Jobs.tap(r, R.id.register_xieyi);
		XieYiActivity terms = Jobs.start(Jobs.next(r));
		assertEquals("用户协议", terms.title.getText().toString());
		assertTrue(hasText(terms.getWindow().getDecorView(), terms.getString(R.string.xieyi)));

		String phone = newPhone();
		askCode(r, R.id.register_phone, phone, R.id.register_yanzhengma);
		fillRegister(r, phone, Jobs.sms(phone), "abc123", "abc123");
		// The terms box must be ticked, or registration stops at the not-agreed toast checked in
		// the next test.
		Jobs.tap(r, R.id.cb);
		Jobs.tap(r, R.id.register_register);
		Jobs.waitToast("注册成功");
		assertTrue(r.isFinishing());

		MainActivity main = Jobs.login(phone, "abc123");
		assertEquals(phone, A.phone);
		assertEquals("认证小区", main.title.getText().toString());
		assertEquals("未命名", Jobs.text(main.getWindow().getDecorView(), R.id.wode_name));
	}

	/**
	 * Each step corrects one more field, so each toast names the first check still failing, in
	 * order: phone, code, password length, match, agreement. The toasts appear at once and are
	 * read without waiting, and the screen never finishes.
	 */
	@Test
	public void registerChecksItsFieldsBeforeSending() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Seven digits fail the phone check both when asking for a code and when registering.
		Jobs.type(r, R.id.register_phone, "1390000");
		Jobs.tap(r, R.id.register_yanzhengma);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		Jobs.tap(r, R.id.register_register);
		assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
		fillRegister(r, newPhone(), "", "123456", "123456");
		Jobs.tap(r, R.id.register_register);
		assertEquals("手机验证码有误", ShadowToast.getTextOfLatestToast());
		fillRegister(r, newPhone(), "123456", "12345", "12345");
		Jobs.tap(r, R.id.register_register);
		assertEquals("密码位数过少", ShadowToast.getTextOfLatestToast());
		fillRegister(r, newPhone(), "123456", "123456", "123457");
		Jobs.tap(r, R.id.register_register);
		assertEquals("二次密码输入不正确", ShadowToast.getTextOfLatestToast());
		fillRegister(r, newPhone(), "123456", "123456", "123456");
		Jobs.tap(r, R.id.register_register);
		assertEquals("协议未同意", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
	}

	/**
	 * The wrong code is refused first. Jobs.PHONE is the account the shared login uses, so it is
	 * already taken. The phone that never finished registering then can't log in.
	 */
	@Test
	public void registerRefusesWrongCodeAndTakenPhone() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Jobs.tap(r, R.id.cb);
		String phone = newPhone();
		askCode(r, R.id.register_phone, phone, R.id.register_yanzhengma);
		fillRegister(r, phone, wrong(Jobs.sms(phone)), "123456", "123456");
		Jobs.tap(r, R.id.register_register);
		Jobs.waitToast("验证码错误");
		fillRegister(r, Jobs.PHONE, "123456", "123456", "123456");
		Jobs.tap(r, R.id.register_register);
		Jobs.waitToast("该手机号已注册");
		assertFalse(r.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Jobs.type(login, R.id.login_phone, phone);
		Jobs.type(login, R.id.login_password, "123456");
		Jobs.tap(login, R.id.login_login);
		Jobs.waitToast("账号不存在");
	}

	/**
	 * What the first login saved is what the fresh login screen reads: it prefills the phone, then
	 * finishes by itself and starts the main screen.
	 */
	@Test
	public void logInThenSavedCredentialsLogInAgainAtNextStart() {
		Jobs.login();
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(Jobs.PHONE, Jobs.text(again.getWindow().getDecorView(), R.id.login_phone));
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return again.isFinishing(); }
		});
		assertEquals(MainActivity.class.getName(), Jobs.next(again).getComponent().getClassName());
	}

	/** The password goes in the request's body, so characters that a URL query reserves reach the server as typed. */
	@Test
	public void passwordWithUrlReservedCharactersLogsIn() {
		String password = "a&b+c %d";
		Jobs.login(Jobs.register(password), password);
	}

	/** Offline the main screen has no tabs yet: a tab tap waits for them; keys other than back reach the system. */
	@Test
	public void mainScreenWithoutItsData() {
		// With the active network cleared the main screen's loads don't run and no tab fragments
		// exist, yet the tab tap must not fail.
		Jobs.offline(true);
		MainActivity main = Jobs.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Jobs.tap(main, R.id.main_message_ll);
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	/** User data that doesn't parse still lets the community status and the tabs load, also once the user left the screen. */
	@Test
	public void unreadableUserDataStillMakesTheTabs() {
		Jobs.login();
		A.user1 = null;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		// Set before setup so the first user request fetches an image, whose reply can't parse;
		// A.user1 is cleared just above, so the screen must load the user data itself.
		ReflectionHelpers.setField(c.get(), "url_user", Jobs.NOT_JSON);
		// Paused, saved and stopped right away, so the replies arrive after the screen has left
		// the foreground.
		final MainActivity main = c.setup().pause().saveInstanceState(new Bundle()).stop().get();
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return main.getFragmentManager().getFragments().size() >= 4; }
		});
	}

	/**
	 * A refused login leaves the screen open and starts no other activity.
	 */
	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Jobs.type(login, R.id.login_phone, Jobs.PHONE);
		Jobs.type(login, R.id.login_password, "654321");
		Jobs.tap(login, R.id.login_login);
		Jobs.waitToast("密码错误");
		assertFalse(login.isFinishing());
		assertNull(Jobs.next(login));
	}

	/**
	 * Registers through the screen with abc123, resets the password from the forgot-password
	 * screen's title bar button, then logs in with the new one.
	 */
	@Test
	public void forgotPasswordResetsItAndTheNewOneLogsIn() {
		String phone = register();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Jobs.tap(login, R.id.login_wangjimima);
		WangJiMiMaActivity w = Jobs.start(Jobs.next(login));
		askCode(w, R.id.wangji_phone, phone, R.id.wangjimima_yanzhengma);
		fillForgot(w, phone, Jobs.sms(phone), "654321", "654321");
		Jobs.tap(w, R.id.tv_title_right);
		Jobs.waitToast("密码修改成功，请重新登陆");
		assertTrue(w.isFinishing());

		Jobs.login(phone, "654321");
		assertEquals(phone, A.phone);
	}

	@Test
	public void forgotPasswordChecksItsFieldsBeforeSending() {
		WangJiMiMaActivity w = Robolectric.buildActivity(WangJiMiMaActivity.class).setup().get();
		Jobs.type(w, R.id.wangji_phone, "1390000");
		Jobs.tap(w, R.id.wangjimima_yanzhengma);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		Jobs.tap(w, R.id.tv_title_right);
		assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
		fillForgot(w, newPhone(), "", "123456", "123456");
		Jobs.tap(w, R.id.tv_title_right);
		assertEquals("手机验证码有误", ShadowToast.getTextOfLatestToast());
		fillForgot(w, newPhone(), "123456", "12345", "12345");
		Jobs.tap(w, R.id.tv_title_right);
		assertEquals("密码位数过少", ShadowToast.getTextOfLatestToast());
		fillForgot(w, newPhone(), "123456", "123456", "123457");
		Jobs.tap(w, R.id.tv_title_right);
		assertEquals("二次密码输入不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordRefusesUnknownPhoneAndWrongCode() {
		WangJiMiMaActivity w = Robolectric.buildActivity(WangJiMiMaActivity.class).setup().get();
		Jobs.type(w, R.id.wangji_phone, newPhone());
		Jobs.tap(w, R.id.wangjimima_yanzhengma);
		Jobs.waitToast("验证码发送失败");
		// the button stays off for this countdown; the test asks again at once, so the countdown is stopped first
		Jobs.stopTimers(w);

		String phone = register();
		askCode(w, R.id.wangji_phone, phone, R.id.wangjimima_yanzhengma);
		fillForgot(w, phone, wrong(Jobs.sms(phone)), "654321", "654321");
		Jobs.tap(w, R.id.tv_title_right);
		Jobs.waitToast("验证码错误");
		assertFalse(w.isFinishing());
		// The refused reset left abc123 in place, which this login shows.
		Jobs.login(phone, "abc123");
	}

	/**
	 * Jobs.PHONE's account has a community and a name on the server, so the title and name show
	 * them. The loop visits every tab and ends on home, and after each tap exactly one main
	 * fragment is visible.
	 */
	@Test
	public void mainShowsUserAndCommunitySwitchesTabsCallsAndQuitsOnSecondBack() {
		MainActivity main = Jobs.login();
		View root = main.getWindow().getDecorView();
		assertEquals(Jobs.PHONE, A.phone);
		assertEquals("阳光花园", main.title.getText().toString());
		assertEquals("张三", Jobs.text(root, R.id.wode_name));
		assertEquals("Fragment_Main_Homeapge", shownTab(main));

		int[] tabs = {R.id.main_message_ll, R.id.main_shoping_ll, R.id.main_my_ll, R.id.main_homepage_ll};
		String[] titles = {"邻里圈", "生活服务", "我的", "阳光花园"};
		String[] frags = {"Fragment_Main_Message", "Fragment_Main_Shoping", "Fragment_Main_WoDe", "Fragment_Main_Homeapge"};
		for (int i = 0; i < tabs.length; i++) {
			Jobs.tap(main, tabs[i]);
			assertEquals(titles[i], main.title.getText().toString());
			assertEquals(frags[i], shownTab(main));
		}

		// The title bar's right icon opens a confirm dialog with the service number; confirming
		// dismisses it and starts a call intent whose number has the dashes removed.
		Jobs.tap(main, R.id.iv_title_right);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("400-000-0000", Jobs.text(d.getWindow().getDecorView(), R.id.dialog_message));
		d.findViewById(R.id.commit).performClick();
		assertFalse(d.isShowing());
		Intent call = Jobs.next(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// The first back only shows the toast; a second back sent right after it finishes the
		// screen.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("在按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	/**
	 * Returns a six-digit code that differs from the real one: 111111, or 222222 when the real
	 * code is 111111.
	 */
	private static String wrong(String code) {
		return code.equals("111111") ? "222222" : "111111";
	}

	/**
	 * Clears earlier toasts so that waitToast can't match an older success toast, asks for a code
	 * and waits for success, then cancels the screen's Timer fields so the countdown does not run
	 * into later steps.
	 */
	private static void askCode(Activity a, int phoneId, String phone, int buttonId) {
		ShadowToast.reset();
		Jobs.type(a, phoneId, phone);
		Jobs.tap(a, buttonId);
		Jobs.waitToast("验证码发送成功");
		Jobs.stopTimers(a);
	}

	/**
	 * Overwrites all four fields (phone, code, password, confirmation), so each call sets the
	 * whole form.
	 */
	private static void fillRegister(Activity r, String phone, String code, String pw, String pw1) {
		Jobs.type(r, R.id.register_phone, phone);
		Jobs.type(r, R.id.register_yanzheng, code);
		Jobs.type(r, R.id.register_password, pw);
		Jobs.type(r, R.id.register_password1, pw1);
	}

	private static void fillForgot(Activity w, String phone, String code, String pw, String pw1) {
		Jobs.type(w, R.id.wangji_phone, phone);
		Jobs.type(w, R.id.wangji_yanzheng, code);
		Jobs.type(w, R.id.wangji_password, pw);
		Jobs.type(w, R.id.wangji_password1, pw1);
	}

	/** A fresh account (password abc123), registered through the register screen. */
	private static String register() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = newPhone();
		askCode(r, R.id.register_phone, phone, R.id.register_yanzhengma);
		fillRegister(r, phone, Jobs.sms(phone), "abc123", "abc123");
		Jobs.tap(r, R.id.cb);
		Jobs.tap(r, R.id.register_register);
		Jobs.waitToast("注册成功");
		return phone;
	}

	/**
	 * Runs pending main-thread work so the fragment change from the last tap is applied. It then
	 * returns the simple name of the one visible Fragment_Main_ fragment; a second visible one
	 * fails the assertion, and none returns null.
	 */
	private static String shownTab(MainActivity m) {
		shadowOf(Looper.getMainLooper()).idle();
		String shown = null;
		for (Fragment f : m.getFragmentManager().getFragments()) {
			String n = f.getClass().getSimpleName();
			if (n.startsWith("Fragment_Main_") && !f.isHidden()) {
				assertNull(shown);
				shown = n;
			}
		}
		return shown;
	}

	/**
	 * Searches the view tree depth-first for a TextView whose text equals the given string
	 * exactly.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
