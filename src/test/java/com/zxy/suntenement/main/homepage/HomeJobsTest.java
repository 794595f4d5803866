/*
 * Exercises the home tab and the screens it opens, end to end under Robolectric, after signing in
 * through Jobs and then tapping the main screen's tiles, rows and title buttons. Most steps take
 * the started intent with Jobs.next and launch it with Jobs.start. The private helpers wait on
 * background loads: header waits for the recommended list before reading its first row, list waits
 * for a row count, and await polls until an activity has been started. loadMore and refresh drive
 * a paging list's footer and header until their indicators settle.
 */
package com.zxy.suntenement.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Community;
import com.zxy.suntenement.base.Communit_List;
import com.zxy.suntenement.base.HomePage_Message;
import com.zxy.suntenement.base.Notice;
import com.zxy.suntenement.fragment.Fragment_Main_Homeapge;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.main.message.MessageItemMsgActivity;
import com.zxy.suntenement.main.shop.MoreShangpingActivity;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
import com.zxy.suntenement.util.PullAndLoadListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@After
	public void settle() {
		Jobs.settle();
	}

	@Test
	public void verifyCommunityThenItShowsAndRepairsOpen() {
		// A freshly registered account has no verified community, so the title offers verification
		// instead of a community name.
		MainActivity main = Jobs.login(Jobs.register("123456"), "123456");
		assertEquals("认证小区", main.title.getText().toString());
		Jobs.tap(main, R.id.title_relativelayout);
		RenZhengActivity rz = Jobs.start(Jobs.next(main));
		Jobs.tap(rz, R.id.renzheng_select2);
		Jobs.type(rz, R.id.renzheng_name, "张三");
		Jobs.type(rz, R.id.renzheng_roomNo, "3-201");
		Jobs.tap(rz, R.id.tv_title_right);
		Intent pick = Jobs.next(rz);
		ChangePlotActivity cp = Jobs.start(pick);
		ListView lv = list(cp, R.id.chageplot_lv, 10);
		lv.performItemClick(null, 2, 0);
		assertTrue(cp.isFinishing());
		// Robolectric does not route a finished activity's result back to its caller, so the
		// chooser's result code and intent are handed to the form through receiveResult.
		shadowOf(rz).receiveResult(pick, shadowOf(cp).getResultCode(), shadowOf(cp).getResultIntent());
		assertEquals("翠湖苑", Jobs.text(rz.getWindow().getDecorView(), R.id.renzheng_plot));
		Jobs.tap(rz, R.id.renzheng_tijiao);
		// The submission's answer arrives from a background reply, so the test waits for the
		// review toast instead of reading the latest toast at once.
		Jobs.waitToast("请等待审核");
		assertTrue(rz.isFinishing());
		// The repair tile starts its screen only after an asynchronous community check, hence
		// await polls for it; the title now showing the chosen community confirms the verification
		// took effect.
		header(main).findViewById(R.id.homepage_repairs).performClick();
		assertEquals(RepairActivity.class.getName(), await(main).getComponent().getClassName());
		assertEquals("翠湖苑", main.title.getText().toString());
	}

	@Test
	public void repairAndFeedbackTilesOpenOnlyForAVerifiedCommunity() {
		MainActivity main = Jobs.login(Jobs.register("123456"), "123456");
		View h = header(main);
		h.findViewById(R.id.homepage_repairs).performClick();
		// Without a verified community, both the repair tile and the feedback tile lead to the
		// verification screen.
		assertEquals(RenZhengActivity.class.getName(), await(main).getComponent().getClassName());
		h.findViewById(R.id.homepage_fankui).performClick();
		assertEquals(RenZhengActivity.class.getName(), await(main).getComponent().getClassName());
		// Jobs.login with no arguments signs in as an account whose feedback tile opens the
		// feedback screen directly.
		main = Jobs.login();
		header(main).findViewById(R.id.homepage_fankui).performClick();
		assertEquals(TenementFanKuiActivity.class.getName(), await(main).getComponent().getClassName());
	}

	/** The user leaves the main screen before the community check comes back: the late reply is dropped quietly. */
	@Test
	public void leavingBeforeTheCommunityCheckReturnsIsQuiet() throws Exception {
		MainActivity first = Jobs.login();
		// A second main screen is built from the first one's intent so its lifecycle can be driven
		// through the controller; the test waits for at least four fragments before touching the
		// home header.
		final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return c.get().getFragmentManager().getFragments().size() >= 4; }
		});
		header(c.get()).findViewById(R.id.homepage_repairs).performClick();
		Fragment_Main_Homeapge home = (Fragment_Main_Homeapge) c.get().getFragmentManager().getFragments().get(0);
		// The home fragment's check thread is read by reflection so the test can wait for that
		// thread to end after the activity is gone.
		java.lang.reflect.Field f = Fragment_Main_Homeapge.class.getDeclaredField("renzhnegthread");
		f.setAccessible(true);
		final Thread check = (Thread) f.get(home);
		// Pause, stop and destroy run right after the tap, before the test waits on the check
		// thread.
		c.pause().stop().destroy();
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return !check.isAlive(); }
		});
		// Draining the main looper delivers anything the ended thread posted; after that, no
		// activity may have been started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Jobs.next(c.get()));
	}

	@Test
	public void verificationFormChecksNameRoomAndCommunity() {
		MainActivity main = Jobs.login();
		Jobs.tap(main, R.id.title_relativelayout);
		RenZhengActivity rz = Jobs.start(Jobs.next(main));
		// A name padded with spaces is refused first, and each later step fixes one field, so the
		// next toast names the next failing check, ending with the missing community.
		Jobs.type(rz, R.id.renzheng_name, " 张 ");
		Jobs.tap(rz, R.id.renzheng_tijiao);
		assertEquals("姓名格式不正确", ShadowToast.getTextOfLatestToast());
		Jobs.type(rz, R.id.renzheng_name, "张三");
		Jobs.type(rz, R.id.renzheng_roomNo, "3");
		Jobs.tap(rz, R.id.renzheng_tijiao);
		assertEquals("房号格式不正确", ShadowToast.getTextOfLatestToast());
		Jobs.type(rz, R.id.renzheng_roomNo, "3-201");
		Jobs.tap(rz, R.id.renzheng_tijiao);
		assertEquals("小区未填写", ShadowToast.getTextOfLatestToast());
		// None of the three refusals closes the form.
		assertFalse(rz.isFinishing());
	}

	@Test
	public void homeTabShowsSlidesRecommendedListAndTiles() {
		MainActivity main = Jobs.login();
		final View h = header(main);
		// The slideshow container gets its single child only once its data has loaded, so the test
		// polls for that before counting the gallery's three slides.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return ((ViewGroup) h.findViewById(R.id.main_viewpager)).getChildCount() == 1; }
		});
		assertEquals(3, ((Gallery) ((ViewGroup) h.findViewById(R.id.main_viewpager)).getChildAt(0)).getAdapter().getCount());
		ListView lv = (ListView) main.findViewById(R.id.homepage_lv);
		assertEquals(4, Jobs.rows(lv));
		// Adapter position 0 is the header built by header(), so position 1 is the first message
		// row, and its object travels in the intent under obj.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("社区资讯", Jobs.text(row, R.id.adapter_homepage_name));
		assertEquals("社区新开便民服务站，提供家电维修、裁缝和配钥匙服务。", Jobs.text(row, R.id.adapter_homepage_content).trim());
		lv.performItemClick(row, 1, 0);
		Intent i = Jobs.next(main);
		assertEquals(CommunityActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(3, ((HomePage_Message) i.getSerializableExtra("obj")).getiType());
		h.findViewById(R.id.homepage_canyin).performClick();
		i = Jobs.next(main);
		assertEquals(MoreShangpingActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(22, i.getIntExtra("id", 0));
		((AdapterView<?>) h.findViewById(R.id.gridlist)).performItemClick(null, 0, 0);
		i = Jobs.next(main);
		assertEquals(ShangPing_ItemActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(219, i.getIntExtra("index", 0));
		// Switching to the message tab and back restores the community name in the title.
		Jobs.tap(main, R.id.main_message_ll);
		Jobs.tap(main, R.id.main_homepage_ll);
		assertEquals("阳光花园", main.title.getText().toString());
	}

	@Test
	public void noticesListAndDetail() {
		MainActivity main = Jobs.login();
		header(main).findViewById(R.id.homepage_notice).performClick();
		NoticeActivity na = Jobs.start(Jobs.next(main));
		// Position 0 is the pull header, so position 1 is the first notice.
		ListView lv = list(na, R.id.notice_lv, 10);
		assertEquals("冬季供暖通知", ((Notice) lv.getItemAtPosition(1)).getTitle());
		lv.performItemClick(null, 1, 0);
		NoticeItemActivity item = Jobs.start(Jobs.next(na));
		View v = item.getWindow().getDecorView();
		assertEquals("详情", Jobs.text(v, R.id.title));
		assertEquals("冬季供暖通知", Jobs.text(v, R.id.notice_item_title));
		assertEquals("本小区自11月15日起正式供暖，如有室温不达标请联系物业。", Jobs.text(v, R.id.notice_item_content).trim());
		assertEquals("2026-12-16", Jobs.text(v, R.id.notice_item_date));
		assertEquals("物业服务中心", Jobs.text(v, R.id.tv_admin));
	}

	@Test
	public void pagingAppendsThenStopsAtTheEnd() {
		MainActivity main = Jobs.login();
		header(main).findViewById(R.id.homepage_notice).performClick();
		NoticeActivity na = Jobs.start(Jobs.next(main));
		PullAndLoadListView lv = list(na, R.id.notice_lv, 10);
		// Notices come ten per page: the first load-more adds two and reaches the end, a second
		// adds none, and a pull refresh drops the list back to the first ten, so the counts go 10,
		// 12, 12, 10.
		loadMore(lv);
		assertEquals(12, Jobs.rows(lv));
		loadMore(lv);
		assertEquals(12, Jobs.rows(lv));
		refresh(lv);
		assertEquals(10, Jobs.rows(lv));

		Jobs.tap(main, R.id.title_relativelayout);
		RenZhengActivity rz = Jobs.start(Jobs.next(main));
		Jobs.tap(rz, R.id.tv_title_right);
		lv = list(Jobs.<Activity>start(Jobs.next(rz)), R.id.chageplot_lv, 10);
		// The community chooser pages the same way, going from 10 to 13 and then staying at 13.
		loadMore(lv);
		assertEquals(13, Jobs.rows(lv));
		loadMore(lv);
		assertEquals(13, Jobs.rows(lv));
	}

	/** A page whose reply fails, or an offline refresh, adds no rows and stops its indicator; the next load asks for that page again; a failed verification says so. */
	@Test
	public void failedRepliesAddNothingAndTheNextLoadAsksAgain() {
		MainActivity main = Jobs.login();
		header(main).findViewById(R.id.homepage_notice).performClick();
		NoticeActivity na = Jobs.start(Jobs.next(main));
		PullAndLoadListView lv = list(na, R.id.notice_lv, 10);
		// Pointing the activity's private url at Jobs.NOT_JSON makes the next page reply
		// unparseable, so load-more must stop its footer with the ten rows unchanged.
		ReflectionHelpers.setField(na, "url", Jobs.NOT_JSON);
		loadMore(lv);
		assertEquals(10, Jobs.rows(lv));
		Jobs.offline(true);
		// While offline, a pull leaves its header on the idle prompt instead of the refreshing
		// text.
		assertEquals("下拉刷新", Jobs.text(pull(lv), R.id.pull_to_refresh_text));
		Jobs.offline(false);

		header(main).findViewById(R.id.lay_baike).performClick();
		CommunityActivity ca = Jobs.start(Jobs.next(main));
		lv = list(ca, R.id.community_lv, 2);
		// The feed's url is saved, broken for one load and then restored; the next load-more
		// bringing the third row shows that the failed page was requested again.
		String url = ReflectionHelpers.getField(ca, "url_communty");
		ReflectionHelpers.setField(ca, "url_communty", Jobs.NOT_JSON);
		loadMore(lv);
		assertEquals(2, Jobs.rows(lv));
		ReflectionHelpers.setField(ca, "url_communty", url);
		loadMore(lv);
		assertEquals(3, Jobs.rows(lv));

		Jobs.tap(main, R.id.title_relativelayout);
		RenZhengActivity rz = Jobs.start(Jobs.next(main));
		Jobs.tap(rz, R.id.tv_title_right);
		Intent pick = Jobs.next(rz);
		ChangePlotActivity cp = Jobs.start(pick);
		lv = list(cp, R.id.chageplot_lv, 10);
		url = ReflectionHelpers.getField(cp, "url_plot");
		// Jobs.failing makes the request behind this field fail, which the chooser reports with a
		// toast; the restored url then brings the rows up to 13.
		Jobs.failing(cp, "url_plot");
		loadMore(lv);
		assertEquals("暂无", ShadowToast.getTextOfLatestToast());
		assertEquals(10, Jobs.rows(lv));
		ReflectionHelpers.setField(cp, "url_plot", url);
		loadMore(lv);
		assertEquals(13, Jobs.rows(lv));
		lv.performItemClick(null, 2, 0);
		shadowOf(rz).receiveResult(pick, shadowOf(cp).getResultCode(), shadowOf(cp).getResultIntent());
		Jobs.type(rz, R.id.renzheng_name, "张三");
		Jobs.type(rz, R.id.renzheng_roomNo, "3-201");
		// Failing the verification request after a valid form makes the submission report failure.
		Jobs.failing(rz, "url");
		Jobs.tap(rz, R.id.renzheng_tijiao);
		Jobs.waitToast("认证失败");
	}

	/** Made again (a rotation), the feedback screen holds its two pages once. */
	@Test
	public void feedbackScreenMadeAgainHoldsItsPagesOnce() {
		Jobs.login();
		ActivityController<TenementFanKuiActivity> c = Robolectric.buildActivity(TenementFanKuiActivity.class).setup();
		// recreate destroys and rebuilds the activity the way a configuration change does; the
		// fragment manager must still hold two fragments, not four.
		c.recreate();
		assertEquals(2, c.get().getFragmentManager().getFragments().size());
	}

	@Test
	public void communityFeedAndItsDetail() {
		MainActivity main = Jobs.login();
		header(main).findViewById(R.id.lay_baike).performClick();
		CommunityActivity ca = Jobs.start(Jobs.next(main));
		assertEquals("爱买惠", ca.title.getText().toString());
		PullAndLoadListView lv = list(ca, R.id.community_lv, 2);
		// Each feed row shows a group of entries, and row 1 carries the first group's first two
		// names.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("生鲜满50减10", Jobs.text(row, R.id.adapter_community_name1));
		assertEquals("年货礼盒九折", Jobs.text(row, R.id.adapter_community_name2));
		loadMore(lv);
		assertEquals(3, Jobs.rows(lv));
		// The second entry's button puts the detail title in the url extra; the detail screen's
		// content arrives later, so the test polls for it.
		row.findViewById(R.id.adapter_communtiy_message2).performClick();
		Intent i = Jobs.next(ca);
		assertEquals("主页详情", i.getStringExtra("url"));
		final MessageItemMsgActivity d = Jobs.start(i);
		assertEquals("主页详情", d.title.getText().toString());
		assertEquals("年货礼盒九折", Jobs.text(d.getWindow().getDecorView(), R.id.message_item_name));
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "年货礼盒全场九折，送货上门。".equals(Jobs.text(d.getWindow().getDecorView(), R.id.message_item_content).trim());
			}
		});
	}

	@Test
	public void communityGroupOfFiveShowsItsFirstFour() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Communit_List g = JSON.parseObject("{data:[{id:1,introduction:'一'},{id:2,introduction:'二'},{id:3,introduction:'三'},"
				+ "{id:4,introduction:'四'},{id:5,introduction:'五'}]}", Communit_List.class);
		// The five parsed entries are wrapped as one group, and position 0 is built with a plain
		// ListView as parent; the fourth slot shows the fourth entry.
		View row = new Adapter_Community(a, Arrays.asList(g), 1).getView(0, null, new ListView(a));
		assertEquals("一", Jobs.text(row, R.id.adapter_community_name1));
		assertEquals("四", Jobs.text(row, R.id.adapter_community_name4));
	}

	@Test
	public void scanOpensWhatTheQrCodeHolds() throws Exception {
		MainActivity main = Jobs.login();
		String url = "http://community.example:8080/notice/1";
		scan(main, url);
		Intent view = Jobs.next(main);
		// A link is opened with a browsable VIEW intent that carries the scanned text as its data.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
		assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
		// plain text that no app on the device opens is shown
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves, which is what text that is not a link leads to.
		scan(main, "room 3-201");
		assertEquals("room 3-201", ShadowToast.getTextOfLatestToast());
	}

	/** Scans a QR code holding text: the scanner stand-in reads it from its frame file and hands it back to the main screen. */
	private static void scan(MainActivity main, String text) throws Exception {
		// Encodes the text into a 240 by 240 QR matrix, then paints each set module black and each
		// clear one white, pixel for pixel.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 240; y++)
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
		// The PNG is saved as capture.png in the app's files directory before the scan button is
		// tapped, so it already exists when the capture activity starts.
		ImageIO.write(img, "png", new File(main.getFilesDir(), "capture.png"));
		Jobs.tap(main, R.id.iv_title_left);
		Intent scan = Jobs.next(main);
		assertEquals("com.zxing.activity.CaptureActivity", scan.getComponent().getClassName());
		Activity cap = Jobs.start(scan);
		// The capture screen has finished with RESULT_OK by the time it is started, and its result
		// intent is passed back to the main screen by hand.
		assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(cap).getResultIntent());
	}

	@Test
	public void webTilesOpenTheirPage() {
		MainActivity main = Jobs.login();
		View h = header(main);
		h.findViewById(R.id.lay_news).performClick();
		// Only the start of this tile's url is checked.
		assertTrue(Jobs.next(main).getStringExtra("url").startsWith("http://p.qiao.baidu.com/"));
		h.findViewById(R.id.homepage_kuaidi).performClick();
		Intent i = Jobs.next(main);
		assertEquals("http://m.kuaidi100.com", i.getStringExtra("url"));
		Html5Activity web = Jobs.start(i);
		// The web screen loads the url extra it was started with into its WebView.
		assertEquals("http://m.kuaidi100.com", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void infoPagesStart() {
		MainActivity main = Jobs.login();
		View h = header(main);
		h.findViewById(R.id.img_zhongchou).performClick();
		// Each of the two image tiles opens a screen, and only that screen's title text is
		// checked.
		assertEquals("5%生活馆", Jobs.text(Jobs.start(Jobs.next(main)).getWindow().getDecorView(), R.id.title));
		h.findViewById(R.id.img_zhongchuang).performClick();
		assertEquals("薇商会", Jobs.text(Jobs.start(Jobs.next(main)).getWindow().getDecorView(), R.id.title));
		RemencuxiaoActivity rm = Robolectric.buildActivity(RemencuxiaoActivity.class).setup().get();
		assertEquals("热门促销", Jobs.text(rm.getWindow().getDecorView(), R.id.tv_title));
		Jobs.tap(rm, R.id.img_go);
		// The go button opens a product with index 110.
		assertEquals(110, Jobs.next(rm).getIntExtra("index", 0));
		TeseshichangActivity ts = Robolectric.buildActivity(TeseshichangActivity.class).setup().get();
		assertEquals("特色市场", Jobs.text(ts.getWindow().getDecorView(), R.id.tv_title));
		ExcServiceActivity ex = Robolectric.buildActivity(ExcServiceActivity.class).setup().get();
		Jobs.tap(ex, R.id.tv_service);
		// The service button shows a dialog, and its commit button places a CALL intent with a
		// tel: number.
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		Intent call = Jobs.next(ex);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:00000000000", call.getDataString());
	}

	/** The home tab's header (slideshow and tiles), once the recommended list has loaded. */
	private static View header(MainActivity main) {
		// At least one row must exist before adapter position 0, the header, is read.
		ListView lv = list(main, R.id.homepage_lv, 1);
		return lv.getAdapter().getView(0, null, lv);
	}

	@SuppressWarnings("unchecked")
	private static <L extends ListView> L list(Activity a, int id, int rows) {
		L lv = (L) a.findViewById(id);
		Jobs.waitRows(lv, rows);
		return lv;
	}

	private static Intent await(final Activity a) {
		// A one-element array lets the anonymous Callable store what it found, because captured
		// locals must be final.
		final Intent[] i = new Intent[1];
		Jobs.waitUntil(new Callable<Boolean>() {
			// Each poll takes the next started intent, and the first non-null one ends the wait
			// and is returned.
			public Boolean call() { return (i[0] = Jobs.next(a)) != null; }
		});
		return i[0];
	}

	/** Scrolls to the end of the list and waits until the footer's progress stops. */
	private static void loadMore(final PullAndLoadListView lv) {
		// The count is taken before scrolling, so n - 1 addresses the footer row that holds the
		// progress bar.
		int n = lv.getCount();
		Jobs.scrollToEnd(lv);
		final View progress = lv.getAdapter().getView(n - 1, null, lv).findViewById(R.id.load_more_progressBar);
		// The progress bar must show right after the scroll, proving a load began; the wait ends
		// once it is hidden again, whether the page loaded or failed.
		assertEquals(View.VISIBLE, progress.getVisibility());
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return progress.getVisibility() == View.GONE; }
		});
	}

	/** Pulls the list down; returns its header. */
	private static View pull(PullAndLoadListView lv) {
		// A down event, a 400-pixel drag and an up event at the same x make one pull gesture; all
		// three carry time zero.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		// Position 0 is the pull header, whose text shows the refresh state.
		return lv.getAdapter().getView(0, null, lv);
	}

	/** Pulls the list down and waits until the refresh is done. */
	private static void refresh(final PullAndLoadListView lv) {
		final View head = pull(lv);
		// The refresh must be under way right after the pull, and it counts as done when the
		// header text returns to the idle prompt.
		assertEquals("正在刷新...", Jobs.text(head, R.id.pull_to_refresh_text));
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return "下拉刷新".equals(Jobs.text(head, R.id.pull_to_refresh_text)); }
		});
	}
}
