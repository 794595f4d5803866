/*
 * Robolectric tests for the "me" tab and the screens it opens: profile fields, password and phone
 * changes, addresses, messages, coupons, about pages, and failing replies. Each test logs in,
 * either with the default account or a freshly registered one, and walks screens through Jobs
 * helpers such as tap, type, next and waitToast. Activities opened for a result are returned to
 * their caller by hand with receiveResult. Results are also checked against the server, with
 * post() and the raw login() request, and against static A state and the app's SharedPreferences.
 */
package com.zxy.suntenement.main.wode;

import static com.zxy.suntenement.Jobs.failing;
import static com.zxy.suntenement.Jobs.newPhone;
import static com.zxy.suntenement.Jobs.next;
import static com.zxy.suntenement.Jobs.post;
import static com.zxy.suntenement.Jobs.register;
import static com.zxy.suntenement.Jobs.rows;
import static com.zxy.suntenement.Jobs.start;
import static com.zxy.suntenement.Jobs.tap;
import static com.zxy.suntenement.Jobs.text;
import static com.zxy.suntenement.Jobs.type;
import static com.zxy.suntenement.Jobs.waitToast;
import static com.zxy.suntenement.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.AdapterXiaoXiZhongXin;
import com.zxy.suntenement.adapter.Adapter_Address_Manage;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Address;
import com.zxy.suntenement.base.XiaoXiZhongXin;
import com.zxy.suntenement.fragment.Fragment_Main_WoDe;
import com.zxy.suntenement.main.LoginActivity;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.main.shop.PayActivity;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
import com.zxy.suntenement.util.HttpUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	@After
	public void settle() {
		Jobs.settle();
	}

	@Test
	public void meTabShowsFiguresAndClearsCache() throws Exception {
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write(new byte[4096]);
		}
		View me = meTab(Jobs.login());
		assertEquals("张三", text(me, R.id.wode_name));
		assertTrue(Double.parseDouble(text(me, R.id.wode_balance)) > 0);
		// Points are compared with the A.user1 object that login filled in.
		assertEquals(String.valueOf(A.user1.getUser().getPoints()), text(me, R.id.wode_jifen_tv));
		assertEquals("2", text(me, R.id.wode_youhuiquan_tv));
		assertNotEquals("0.0Byte", text(me, R.id.wode_huancunSize));
		// Clearing asks for confirmation. After confirm() the file is deleted and the size reads
		// "0.0Byte".
		me.findViewById(R.id.homepage_wode_huancun).performClick();
		confirm();
		assertFalse(junk.exists());
		assertEquals("0.0Byte", text(me, R.id.wode_huancunSize));
	}

	@Test
	public void profileChangesNameSexPhotoAndLogsOut() throws Exception {
		String phone = register("123456");
		MainActivity main = Jobs.login(phone, "123456");
		final GeRenZiLiaoActivity geren = profile(main);
		assertEquals(phone, text(geren.getWindow().getDecorView(), R.id.gerenziliao_tv_phone));

		tap(geren, R.id.geren_re_mingzi);
		Intent i = shadowOf(geren).getNextStartedActivityForResult().intent;
		UpdateNameActivity name = start(i);
		// An empty name is refused with a toast; a name typed afterwards closes the screen with
		// result code 18, which is passed back to the profile.
		tap(name, R.id.tv_title_right);
		waitToast("不能为空!!");
		type(name, R.id.update_name, "李四");
		tap(name, R.id.tv_title_right);
		waitFinishing(name);
		assertEquals(18, shadowOf(name).getResultCode());
		shadowOf(geren).receiveResult(i, 18, shadowOf(name).getResultIntent());
		assertEquals("李四", text(geren.getWindow().getDecorView(), R.id.gerenziliao_tv_name));

		tap(geren, R.id.geren_re_sex);
		// Choosing item 1 of the sex dialog saves "女" on the server and on screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitToast("修改成功");
		assertEquals("女", text(geren.getWindow().getDecorView(), R.id.gerenziliao_tv_sex));

		// A 40×30 PNG is written to the public pictures folder so the image picker lists it.
		File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pics.mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pics, "me.png"));
		tap(geren, R.id.geren_re_touxiang);
		i = shadowOf(geren).getNextStartedActivityForResult().intent;
		MultiImageSelectorActivity picker = start(i);
		// The picker's content root holds a button at child 0 and the image list at child 1; the
		// matching file is selected, then the button is clicked to return it.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView images = (ListView) root.getChildAt(1);
		for (int p = 0; p < images.getCount(); p++) {
			if ("me.png".equals(images.getItemAtPosition(p))) images.performItemClick(null, p, p);
		}
		root.getChildAt(0).performClick();
		shadowOf(geren).receiveResult(i, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitToast("上传成功");

		// The server then holds all three changes, and the avatar points to an uploaded file path.
		JSONObject user = JSONObject.parseObject(post("api/user/user_infomation", "userId", "")).getJSONObject("user");
		assertEquals("李四", user.getString("realName"));
		assertEquals("女", user.getString("sex"));
		assertTrue(user.getString("headImg").contains("/upload/"));

		tap(geren, R.id.geren_re_yinhangcard);
		assertEquals(WoDeBankCardActivity.class.getName(), next(geren).getComponent().getClassName());

		// Logging out finishes MainActivity, opens the login screen, and clears both A.login and
		// the stored "login" flag.
		tap(geren, R.id.gerenziliao_exit);
		assertEquals(LoginActivity.class.getName(), next(geren).getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(A.login);
		assertFalse(geren.getSharedPreferences(A.sp, Context.MODE_PRIVATE).getBoolean("login", true));
	}

	@Test
	public void passwordChangeFollowsItsRulesThenLogsInAgain() {
		String phone = register("123456");
		GeRenZiLiaoActivity geren = profile(Jobs.login(phone, "123456"));
		tap(geren, R.id.geren_re_mima);
		UpdatePasswordActivity pw = start(next(geren));
		// Each row holds old, new, confirm and the expected toast: a 5-digit old, new or confirm
		// entry is refused, then a mismatch, then a wrong old password.
		String[][] cases = { { "12345", "654321", "654321", "原密码错误" }, { "123456", "65432", "654321", "新密码错误" },
				{ "123456", "654321", "65432", "确认密码错误" }, { "123456", "654321", "654322", "确认密码不一致" },
				{ "111111", "654321", "654321", "原密码错误" } };
		for (String[] c : cases) {
			type(pw, R.id.update_oldpassword, c[0]);
			type(pw, R.id.update_newpassword, c[1]);
			type(pw, R.id.update_truepassword, c[2]);
			tap(pw, R.id.tv_title_right);
			waitToast(c[3]);
			ShadowToast.reset();
		}
		// The fields still hold the last case (111111, 654321, 654321), so only the old password
		// is retyped, and the new password becomes 654321.
		type(pw, R.id.update_oldpassword, "123456");
		tap(pw, R.id.tv_title_right);
		waitFinishing(pw);
		assertTrue(geren.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(pw).getComponent().getClassName());
		// After the change the old password no longer logs in and the new one does.
		assertFalse(JSONObject.parseObject(login(phone, "123456")).getBooleanValue("succ"));
		assertEquals(phone, Jobs.login(phone, "654321").getSharedPreferences(A.sp, Context.MODE_PRIVATE).getString("phone", ""));
	}

	@Test
	public void phoneChangeNeedsBothCodesThenLogsInAgain() {
		String phone = register("123456");
		GeRenZiLiaoActivity geren = profile(Jobs.login(phone, "123456"));
		tap(geren, R.id.geren_re_phone);
		UpdatePhoneActivity old = start(next(geren));
		assertEquals(phone, text(old.getWindow().getDecorView(), R.id.update_phone_phone));
		tap(old, R.id.xiugai_yanzhengma);
		waitToast("验证码已发送");
		// Jobs.stopTimers is called on the screen right after the code is sent.
		Jobs.stopTimers(old);
		type(old, R.id.update_phone_yanzhengma, "12345");
		tap(old, R.id.zhanghao_tijiao);
		waitToast("验证码没有6位");
		String code = Jobs.sms(phone);
		// A wrong code is made by choosing a 6-digit value that differs from the real one.
		type(old, R.id.update_phone_yanzhengma, code.equals("000000") ? "111111" : "000000");
		tap(old, R.id.zhanghao_tijiao);
		waitToast("验证码错误");
		type(old, R.id.update_phone_yanzhengma, code);
		tap(old, R.id.zhanghao_tijiao);
		final Intent[] step2 = new Intent[1];
		final Activity o = old;
		// The next step's Intent arrives only after the server checks the code, so the test polls
		// for it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return (step2[0] = next(o)) != null; }
		});
		UpdatePhoneActivityone one = start(step2[0]);

		String fresh = newPhone();
		type(one, R.id.update_phone1_phone, phone);
		type(one, R.id.update_phone1_yanzhengma, "123456");
		tap(one, R.id.zhanghao_tijiao);
		waitToast("不能与原号码相同");
		// Dropping the first digit leaves an invalid number.
		type(one, R.id.update_phone1_phone, fresh.substring(1));
		tap(one, R.id.zhanghao_tijiao);
		waitToast("填写出错");
		type(one, R.id.update_phone1_phone, fresh);
		tap(one, R.id.xiugai_yanzhengma);
		waitToast("验证码已发送");
		Jobs.stopTimers(one);
		type(one, R.id.update_phone1_yanzhengma, Jobs.sms(fresh));
		tap(one, R.id.zhanghao_tijiao);
		waitToast("更改成功");
		// A successful change finishes all three screens and sends the user to log in; the old
		// phone no longer has an account.
		assertTrue(one.isFinishing() && old.isFinishing() && geren.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(one).getComponent().getClassName());
		assertEquals(fresh, Jobs.login(fresh, "123456").getSharedPreferences(A.sp, Context.MODE_PRIVATE).getString("phone", ""));
		assertTrue(login(phone, "123456").contains("账号不存在"));
	}

	@Test
	public void addressesAddCheckDeleteAndPickForAnOrder() {
		String phone = register("123456");
		View me = meTab(Jobs.login(phone, "123456"));
		me.findViewById(R.id.homepage_wode_address).performClick();
		// The controller is kept so pause().resume() can reload the list later.
		ActivityController<AddresManageActivity> mc = Robolectric.buildActivity(AddresManageActivity.class,
				next((Activity) me.getContext())).setup();
		final AddresManageActivity manage = mc.get();
		final ListView lv = (ListView) manage.findViewById(R.id.address_manage_lv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return lv.getAdapter() != null; }
		});
		// rows() is 1 before any address exists.
		assertEquals(1, rows(lv));

		tap(manage, R.id.iv_title_right);
		AddressAddActivity add = start(next(manage));
		// Each row holds name, phone, main and detail address, and the expected toast; a
		// one-character name, a short phone, an empty main address and a blank detail address are
		// each refused.
		String[][] cases = { { "王", phone, "阳光花园", "1栋", "收货人姓名不正确" }, { "王五", "1390000", "阳光花园", "1栋", "手机号码不正确" },
				{ "王五", phone, "", "1栋", "详细地址不能为空" }, { "王五", phone, "阳光花园", " ", "详细地址不能为空" } };
		for (String[] c : cases) {
			type(add, R.id.add_address_name, c[0]);
			type(add, R.id.add_address_phone, c[1]);
			type(add, R.id.add_address_address1, c[2]);
			type(add, R.id.add_address_address2, c[3]);
			tap(add, R.id.iv_title_right);
			waitToast(c[4]);
			ShadowToast.reset();
		}
		// Only the detail field is retyped; the other fields keep the valid values from the last
		// case.
		type(add, R.id.add_address_address2, "1栋101");
		tap(add, R.id.iv_title_right);
		waitToast("成功");
		assertTrue(add.isFinishing());

		// Pausing and resuming reloads the list, and the wait holds until position 1 holds the new
		// address.
		mc.pause().resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return rows(lv) == 1 && lv.getAdapter().getItem(1) != null; }
		});
		assertEquals("王五", text(lv.getAdapter().getView(1, null, lv), R.id.adapter_address_name));

		final ShangPing_ItemActivity goods = start(new Intent(manage, ShangPing_ItemActivity.class).putExtra("index", 219));
		// The pay button is tapped again and again until a started activity is queued.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				goods.findViewById(R.id.shangping_item_pay).performClick();
				return shadowOf(goods).peekNextStartedActivity() != null;
			}
		});
		PayActivity pay = start(next(goods));
		tap(pay, R.id.pay_address_select);
		Intent pick = next(pay);
		final AddresManageActivity picker = start(pick);
		final ListView plv = (ListView) picker.findViewById(R.id.address_manage_lv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return rows(plv) == 1 && plv.getAdapter().getItem(1) != null; }
		});
		plv.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		shadowOf(pay).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("王五", text(pay.getWindow().getDecorView(), R.id.pay_name));
		// The order screen shows the main and detail address joined without a separator.
		assertEquals("阳光花园1栋101", text(pay.getWindow().getDecorView(), R.id.pay_address));

		// Outside pick mode, clicking the address asks for confirmation and then deletes it; the
		// wait holds until position 1 has no item.
		lv.performItemClick(null, 1, 1);
		confirm();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && rows(lv) == 1 && noItem(lv);
			}
		});
		assertTrue(JSONObject.parseObject(post("api/address_manage/list", "page", "1")).getJSONArray("arrays").isEmpty());
	}

	@Test
	public void messageCentreListsAndOpensAMessage() {
		View me = meTab(Jobs.login());
		me.findViewById(R.id.homepage_wode_xiaoxi).performClick();
		XiaoXIZhongXinActivity centre = start(next((Activity) me.getContext()));
		final ListView lv = (ListView) centre.findViewById(R.id.xiaoxizhongxin_lsit);
		Jobs.waitRows(lv, 3);
		// Position 1 holds the first message.
		assertEquals("欢迎使用社区服务", text(lv.getAdapter().getView(1, null, lv), R.id.adapter_xiaoxi_title));
		lv.performItemClick(null, 1, 1);
		XiaoXiZhongXin_ItemActivity item = start(next(centre));
		View v = item.getWindow().getDecorView();
		assertEquals("欢迎使用社区服务", text(v, R.id.xiaoxizhongxin_title));
		assertEquals("2026-12-16 08:00:00", text(v, R.id.xiaoxizhongxin_time));
		assertTrue(text(v, R.id.xiaoxizhongxin_content).startsWith("感谢您注册"));
	}

	@Test
	public void recycledRowsOfAddressesAndMessagesShowTheirOwn() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView p = new ListView(a);
		// The adapter starts with a null list. A row view made then is reused after setObj, and
		// must show the R.id.gone view as VISIBLE.
		Adapter_Address_Manage addrs = new Adapter_Address_Manage(a, null);
		View r = addrs.getView(0, null, p);
		addrs.setObj(JSON.parseArray("[{id:1,name:'测试',tel:'13900000000',address:'阳光花园',addressInfo:'1栋101'}]", Address.class));
		assertEquals(View.VISIBLE, addrs.getView(0, r, p).findViewById(R.id.gone).getVisibility());
		// System.nanoTime makes the image URL unique, so no earlier load of it can be reused.
		String img = "http://images.example:8080/img/note/" + System.nanoTime() + ".png";
		AdapterXiaoXiZhongXin msgs = new AdapterXiaoXiZhongXin(a,
				JSON.parseArray("[{title:'通知',imageUrl:['" + img + "']},{title:'公告',imageUrl:[]}]", XiaoXiZhongXin.class));
		// Message 1 has no image, so the view reused from message 0 must show the default drawable
		// even after pending image loads run.
		r = msgs.getView(1, msgs.getView(0, null, p), p);
		Jobs.images();
		ImageView shown = r.findViewById(R.id.adapter_xiaoxi_img);
		assertEquals(R.drawable.defalutimg, shadowOf(shown.getDrawable()).getCreatedFromResId());
		// Binding message 0 again and loading, then rebinding message 1, must still leave the
		// default drawable.
		msgs.getView(0, r, p);
		Jobs.images();
		msgs.getView(1, r, p);
		assertEquals(R.drawable.defalutimg, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void couponsListTheUsersCoupons() {
		View me = meTab(Jobs.login());
		me.findViewById(R.id.wode_youhuiquan).performClick();
		YouHuiQueActivity coupons = start(next((Activity) me.getContext()));
		final ListView lv = (ListView) coupons.findViewById(R.id.youhuique_lv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return lv.getAdapter() != null; }
		});
		// The default account has two coupons.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("满100元可用", text(row, R.id.adapter_youhuiquan_conent));
		assertEquals("2026-12-01 至 2027-01-31", text(row, R.id.adapter_youhuiquan_date));
	}

	@Test
	public void aboutUsShowsTextTakesSuggestionsAndCalls() {
		View me = meTab(Jobs.login());
		me.findViewById(R.id.homepage_wode_guanyuwomen).performClick();
		final AboutUsActivity about = start(next((Activity) me.getContext()));
		// Click listeners are set only after the page's data loads, so the test waits for one.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return about.findViewById(R.id.about_about).hasOnClickListeners(); }
		});
		tap(about, R.id.about_about);
		AboutAppActivity app = start(next(about));
		assertTrue(text(app.getWindow().getDecorView(), R.id.about_content).startsWith("本平台为小区居民提供"));

		tap(about, R.id.about_version);
		waitToast("暂未开通");
		tap(about, R.id.about_contact);
		// After confirm() the contact entry starts an ACTION_CALL Intent to the shown number.
		confirm();
		Intent call = next(about);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		tap(about, R.id.about_suggest);
		JianYiOrFanKuiActivity fk = start(next(about));
		// " a " is refused as too short.
		type(fk, R.id.jianyi_fankui_content, " a ");
		tap(fk, R.id.jianyi_fankui_tijiao);
		waitToast("内容太短");
		type(fk, R.id.jianyi_fankui_content, "电梯太慢");
		tap(fk, R.id.jianyi_fankui_tijiao);
		waitToast("成功");
		assertTrue(fk.isFinishing());
	}

	@Test
	public void failedRepliesShowAFailureInsteadOfCrashing() {
		Jobs.login();
		AddressAddActivity add = Robolectric.setupActivity(AddressAddActivity.class);
		// Each screen is made to fail through Jobs.failing on the named field, and must show its
		// failure toast and keep running.
		failing(add, "url");
		type(add, R.id.add_address_name, "王五");
		type(add, R.id.add_address_phone, "13900000000");
		type(add, R.id.add_address_address1, "阳光花园");
		type(add, R.id.add_address_address2, "1栋101");
		tap(add, R.id.iv_title_right);
		waitToast("失败");
		ShadowToast.reset();
		JianYiOrFanKuiActivity fk = Robolectric.setupActivity(JianYiOrFanKuiActivity.class);
		failing(fk, "url");
		type(fk, R.id.jianyi_fankui_content, "电梯太慢");
		tap(fk, R.id.jianyi_fankui_tijiao);
		waitToast("失败");
		UpdatePasswordActivity pw = Robolectric.setupActivity(UpdatePasswordActivity.class);
		failing(pw, "url_password");
		for (int id : new int[] { R.id.update_oldpassword, R.id.update_newpassword, R.id.update_truepassword }) type(pw, id, "123456");
		tap(pw, R.id.tv_title_right);
		waitToast("修改失败");
		ShadowToast.reset();

		UpdatePhoneActivity old = Robolectric.setupActivity(UpdatePhoneActivity.class);
		UpdatePhoneActivityone one = Robolectric.setupActivity(UpdatePhoneActivityone.class);
		// The second phone screen gets a fresh number first.
		type(one, R.id.update_phone1_phone, newPhone());
		// Both phone screens are checked the same way: sending a code fails, then submitting
		// fails.
		for (Activity a : new Activity[] { old, one }) {
			failing(a, "url_yz");
			failing(a, "url");
			tap(a, R.id.xiugai_yanzhengma);
			waitToast("验证码发送失败");
			Jobs.stopTimers(a);
			type(a, a == old ? R.id.update_phone_yanzhengma : R.id.update_phone1_yanzhengma, "123456");
			tap(a, R.id.zhanghao_tijiao);
			waitToast("修改失败");
			ShadowToast.reset();
		}
	}

	@Test
	public void nameScreenBackArrowCloses() {
		Jobs.login();
		UpdateNameActivity name = Robolectric.setupActivity(UpdateNameActivity.class);
		tap(name, R.id.iv_title_left);
		waitFinishing(name);
	}

	@Test
	public void messageCentreRefreshDropsTheRowsItShowsUntilTheReply() {
		View me = meTab(Jobs.login());
		me.findViewById(R.id.homepage_wode_xiaoxi).performClick();
		XiaoXIZhongXinActivity centre = start(next((Activity) me.getContext()));
		final ListView lv = (ListView) centre.findViewById(R.id.xiaoxizhongxin_lsit);
		Jobs.waitRows(lv, 3);
		// A downward drag of 400 pixels starts a refresh. Until the reply arrives, the list holds
		// only its header and footer rows.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getCount());
		Jobs.waitRows(lv, 3);
		lv.performItemClick(null, 1, 1);
		assertEquals(XiaoXiZhongXin_ItemActivity.class.getName(), next(centre).getComponent().getClassName());
	}

	@Test
	public void aboutUsOfflineStillWorksAndCallsNoEmptyNumber() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: the about screen shows a no-network toast, and confirming the contact
		// shows a toast instead of starting a call.
		shadowOf(cm).setActiveNetworkInfo(null);
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		waitToast("无网络");
		tap(about, R.id.about_contact);
		confirm();
		waitToast("暂无");
		assertEquals(null, next(about));
	}

	/**
	 * Switches to the me tab and returns the view of its Fragment_Main_WoDe, or fails if that
	 * fragment is missing.
	 */
	private static View meTab(MainActivity main) {
		tap(main, R.id.main_my_ll);
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof Fragment_Main_WoDe) return f.getView();
		}
		throw new AssertionError("no me tab");
	}

	private static GeRenZiLiaoActivity profile(MainActivity main) {
		meTab(main).findViewById(R.id.wode_data).performClick();
		return start(next(main));
	}

	/**
	 * Clicks the commit button of the latest dialog.
	 */
	private static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.commit).performClick();
	}

	private static void waitFinishing(final Activity a) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return a.isFinishing(); }
		});
	}

	/**
	 * Any exception from getItem(1) also counts as no item.
	 */
	private static boolean noItem(ListView lv) {
		try {
			return lv.getAdapter().getItem(1) == null;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Sends the login request straight through HttpUtils with the phone and password unencoded,
	 * and returns the raw reply text for the assertions to read.
	 */
	private static String login(String phone, String password) {
		return HttpUtils.getContent("http://sq.example:8080/api/login?contact=" + phone + "&password=" + password,
				RuntimeEnvironment.getApplication());
	}
}
