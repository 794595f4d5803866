/*
 * Drives the homepage service screens under Robolectric. Each test clicks through from a logged-in
 * main screen, or from a screen built directly, to the feedback form, the bill lookup with its
 * calendar popup, the life-service tiles or the utility payment screen. It then checks the texts,
 * toasts, list rows and started intents that result. The private helpers click views and drain the
 * main looper, fill the four feedback fields, steer the calendar popup, and poll with
 * Jobs.waitUntil for work that finishes later. Server-side data carries over between tests, so
 * entries are made distinct with System.nanoTime or a freshly registered account.
 */
package com.zxy.suntenement.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zxy.calendarweight.KCalendar;
import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.FanKui;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.PullAndLoadListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	/**
	 * Runs after every test, including one that failed partway, so Jobs.settle is applied before
	 * the next test starts.
	 */
	@After
	public void settle() {
		Jobs.settle();
	}

	@Test
	public void feedbackFormSubmitsAndMineListsIt() {
		MainActivity main = Jobs.login();
		TenementFanKuiActivity f = open(main, R.id.homepage_fankui);
		// The nanoTime suffix makes this remark differ from any left by earlier runs, so a match
		// in the list below can only be this submission.
		String content = "周六上午家里保洁" + System.nanoTime();
		fillFeedback(f, "保洁预约", "张三", Jobs.PHONE, content);
		tap(f, R.id.tenement_fankui_tijiao);
		Jobs.waitToast("成功");
		// An emptied remark field after the success toast shows that the form resets itself once
		// the server accepts the entry.
		assertEquals("", Jobs.text(f.getWindow().getDecorView(), R.id.tenement_fankui_remark));

		// A second, newly built feedback screen loads the "mine" list itself, so the row cannot
		// come from state held by the first screen.
		TenementFanKuiActivity again = Robolectric.buildActivity(TenementFanKuiActivity.class).setup().get();
		tap(again, R.id.tenement_fankui_ll1);
		ListView lv = (ListView) again.findViewById(R.id.tenement_wode_lv);
		Jobs.waitRows(lv, 1);
		// Position 2 is the newest entry, as in myFeedbackPagesByFive where getItemAtPosition(2)
		// is the last of six entries added; the positions before it are not feedback rows.
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("保洁预约", Jobs.text(row, R.id.adapter_fankui_name));
		assertEquals(content, Jobs.text(row, R.id.adapter_fankui_content));
		assertEquals("未处理", Jobs.text(row, R.id.adapter_fankui_type));
	}

	@Test
	public void feedbackFormChecksEachFieldInTurn() {
		Jobs.login();
		TenementFanKuiActivity f = Robolectric.buildActivity(TenementFanKuiActivity.class).setup().get();
		// Each step is name, person, phone, remark and the expected toast. Each row spoils exactly
		// one field, in the order the form checks them: a name of a single space, an empty person,
		// a ten-digit phone, and a remark one character shorter than the others.
		String[][] steps = {
				{ " ", "张三", Jobs.PHONE, "上门维修", "未填写预约名称" },
				{ "维修预约", "", Jobs.PHONE, "上门维修", "未填写预约人姓名" },
				{ "维修预约", "张三", "1380000000", "上门维修", "预约人手机号不正确" },
				{ "维修预约", "张三", Jobs.PHONE, "修水管", "预约内容过短" } };
		for (String[] s : steps) {
			fillFeedback(f, s[0], s[1], s[2], s[3]);
			tap(f, R.id.tenement_fankui_tijiao);
			assertEquals(s[4], ShadowToast.getTextOfLatestToast());
		}
		// After a second of waiting, the short-content toast is still the latest and the remark is
		// kept. A rejected submit therefore brings no success toast and leaves the form as typed.
		idle(1000);
		assertEquals("预约内容过短", ShadowToast.getTextOfLatestToast());
		assertEquals("修水管", Jobs.text(f.getWindow().getDecorView(), R.id.tenement_fankui_remark));
	}

	@Test
	public void myFeedbackPagesByFive() {
		// Six entries with pages of five: the first load shows five, one scroll to the end brings
		// the sixth, and a further scroll adds nothing.
		PullAndLoadListView lv = myFeedbackOfSix();
		assertEquals(5, Jobs.rows(lv));
		assertEquals("预约6", ((FanKui) lv.getItemAtPosition(2)).getName());
		Jobs.scrollToEnd(lv);
		Jobs.waitRows(lv, 6);
		// 2 + 5 = 7: the sixth entry comes right after the five feedback rows of the first page.
		assertEquals("预约1", ((FanKui) lv.getItemAtPosition(7)).getName());
		Jobs.scrollToEnd(lv);
		// Waits a second so that a wrongly added page would have time to show up before the count
		// is checked.
		idle(1000);
		assertEquals(6, Jobs.rows(lv));
	}

	@Test
	public void myFeedbackLoadMoreOfflineStopsAndAsksForThatPageAgain() {
		PullAndLoadListView lv = myFeedbackOfSix();
		// A load-more made while offline must finish (waitLoaded) without adding rows. Once back
		// online, the same scroll must still fetch page two, putting the oldest entry at position
		// 7.
		Jobs.offline(true);
		Jobs.scrollToEnd(lv);
		Jobs.waitLoaded(lv);
		Jobs.offline(false);
		Jobs.scrollToEnd(lv);
		Jobs.waitRows(lv, 6);
		assertEquals("预约1", ((FanKui) lv.getItemAtPosition(7)).getName());
	}

	@Test
	public void parkingLookupShowsTheBillOfThePickedMonth() {
		MainActivity main = Jobs.login();
		tap(main, R.id.main_shoping_ll);
		tap(main, R.id.more_service_chewei);
		Intent i = Jobs.next(main);
		// The parking tile carries a screen title in its url extra instead of a web address, and
		// its intent is started as a bill screen.
		assertEquals("车位查询", i.getStringExtra("url"));
		TenementBillActivity bill = Jobs.start(i);
		View popup = calendar(bill);
		goTo(popup, 2025, 12);
		day(popup, "15").performClick();
		popup.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		View d = bill.getWindow().getDecorView();
		// The picked day is written back to the bill screen as year, month and day, with month and
		// day padded to two digits.
		assertEquals("2025-12-15", Jobs.text(d, R.id.tenement_bill_calendar_tv));
		tap(bill, R.id.tenement_bill_select);
		// The lookup answers later, so the test waits for the bill panel to become visible before
		// reading its fields.
		waitVisible(d.findViewById(R.id.tenement_bille_bill), true);
		assertEquals("2025年12月的账单", Jobs.text(d, R.id.tenement_bill_date_date));
		assertEquals("WY20251201", Jobs.text(d, R.id.tenement_bill_card));
		assertEquals("阳光花园", Jobs.text(d, R.id.tenement_bill_xiaoquName));
		assertEquals("312.50", Jobs.text(d, R.id.tenement_bill_money));
		assertEquals("已缴费", Jobs.text(d, R.id.tenement_bill_moneyState));
	}

	@Test
	public void calendarCrossesTheYearEndAndAMonthWithoutBillSaysSo() {
		Jobs.login();
		// Built straight from an intent with the url extra that a tile would supply, skipping the
		// main screen.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TenementBillActivity.class).putExtra("url", "物业账单");
		TenementBillActivity bill = Robolectric.buildActivity(TenementBillActivity.class, i).setup().get();
		tap(bill, R.id.tenement_bill_select);
		// Asking for a bill with no date picked is refused with a toast.
		assertEquals("日期不能为空", ShadowToast.getTextOfLatestToast());

		View popup = calendar(bill);
		goTo(popup, 2026, 1);
		// Cell (0,0) of January's grid holds a day of the month before, and clicking it moves the
		// popup back across the year end. Cell (5,6), the last of the six-by-seven grid, holds a
		// day of the following month and moves it forward again.
		cell(popup, 0, 0).performClick();
		assertEquals("2025年12月", Jobs.text(popup, R.id.popupwindow_calendar_month));
		cell(popup, 5, 6).performClick();
		assertEquals("2026年1月", Jobs.text(popup, R.id.popupwindow_calendar_month));
		popup.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		assertEquals("2025年12月", Jobs.text(popup, R.id.popupwindow_calendar_month));
		popup.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		assertEquals("2026年1月", Jobs.text(popup, R.id.popupwindow_calendar_month));

		goTo(popup, 2025, 9);
		day(popup, "15").performClick();
		popup.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		assertEquals("2025-09-15", Jobs.text(bill.getWindow().getDecorView(), R.id.tenement_bill_calendar_tv));
		tap(bill, R.id.tenement_bill_select);
		// A month with no bill answers with a toast and leaves the bill panel GONE.
		Jobs.waitToast("不存在的账单");
		assertEquals(View.GONE, bill.findViewById(R.id.tenement_bille_bill).getVisibility());
	}

	@Test
	public void lifeServiceTilesOpenTheirPages() {
		// Maps each tile id to the url extra it must send. The parking tile alone maps to a title
		// and to TenementBillActivity; every other tile opens Html5Activity.
		Map<Integer, String> pages = new HashMap<Integer, String>();
		pages.put(R.id.more_service_train, "http://www.114piaowu.com");
		pages.put(R.id.more_service_longBus, "http://qiche.114piaowu.com/");
		pages.put(R.id.more_service_plane, "http://jipiao.114piaowu.com/");
		pages.put(R.id.more_service_map, "http://ditu.amap.com/");
		pages.put(R.id.more_service_car, "http://www.atzuche.com/car/search");
		pages.put(R.id.more_service_weizhang, "http://m.weizhang8.cn/");
		pages.put(R.id.more_service_zuping, "http://m.58.com");
		pages.put(R.id.more_service_jingqu, "http://jingdian.114piaowu.com/");
		pages.put(R.id.more_service_fangwujiaoyi, "http://m.58.com");
		pages.put(R.id.more_service_gongjiaochaxun, "http://www.8684.cn");
		pages.put(R.id.more_service_kuaidichaxun, "http://m.kuaidi100.com");
		pages.put(R.id.more_service_chewei, "车位查询");
		MainActivity main = Jobs.login();
		tap(main, R.id.main_shoping_ll);
		MoreServiceActivity more = Robolectric.buildActivity(MoreServiceActivity.class).setup().get();
		// The same tiles are checked on the main screen's services tab and on MoreServiceActivity,
		// so both layouts need these view ids wired to the same targets.
		for (Activity a : new Activity[] { main, more }) {
			for (Map.Entry<Integer, String> e : pages.entrySet()) {
				tap(a, e.getKey());
				Intent i = Jobs.next(a);
				assertEquals(e.getValue(), i.getStringExtra("url"));
				Class<?> c = e.getKey() == R.id.more_service_chewei ? TenementBillActivity.class : Html5Activity.class;
				assertEquals(c.getName(), i.getComponent().getClassName());
			}
		}
		Html5Activity web = Jobs.start(new Intent(main, Html5Activity.class).putExtra("url", "http://m.kuaidi100.com"));
		// Html5Activity loads its url extra into its WebView, read back through the shadow's last
		// loaded URL.
		assertEquals("http://m.kuaidi100.com", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void waterPowerCoalPicksKindThenPayMethod() {
		// Needs no login: this screen's choices are checked without reaching the server.
		WaterDianCoalActivity w = Robolectric.buildActivity(WaterDianCoalActivity.class).setup().get();
		// The chosen kind's label takes the title colour, and the others go back to the grey one.
		int on = w.getResources().getColor(R.color.title_color), off = w.getResources().getColor(R.color.c666666);
		tap(w, R.id.waterdiancoal_ll_dian);
		assertEquals(on, ((TextView) w.findViewById(R.id.waterdiancoal_tv_dian)).getCurrentTextColor());
		assertEquals(off, ((TextView) w.findViewById(R.id.waterdiancoal_tv_water)).getCurrentTextColor());
		tap(w, R.id.waterdiancoal_next);
		PayActivity pay = Jobs.start(Jobs.next(w));
		// Payment options mark the chosen one with tag "1"; picking another resets the previous
		// one to "0".
		tap(pay, R.id.pay_balance);
		assertEquals("1", pay.findViewById(R.id.pay_balance).getTag());
		tap(pay, R.id.pay_zhifubao);
		assertEquals("1", pay.findViewById(R.id.pay_zhifubao).getTag());
		assertEquals("0", pay.findViewById(R.id.pay_balance).getTag());
	}

	/**
	 * Clicks a homepage tile, polls until an activity start has been queued, since the click may
	 * start it later, and then builds and starts that activity.
	 */
	private static <T extends Activity> T open(final MainActivity main, int tile) {
		tap(main, tile);
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return shadowOf(main).peekNextStartedActivity() != null; }
		});
		return Jobs.start(Jobs.next(main));
	}

	/** A new account with six feedback entries, its "my feedback" page open with the first five shown. */
	private static PullAndLoadListView myFeedbackOfSix() {
		Context app = RuntimeEnvironment.getApplication();
		// A fresh account keeps the list to exactly the six entries posted here.
		Jobs.login(Jobs.register("123456"), "123456");
		for (int i = 1; i <= 6; i++) {
			// Entries are sent straight to the server, not typed into the form, to keep setup
			// short.
			HttpUtils.TpostRequest("http://community.example:8080/api/feedback/add", Jobs.form("name", "预约" + i, "content", "内容" + i), app);
		}
		TenementFanKuiActivity f = Robolectric.buildActivity(TenementFanKuiActivity.class).setup().get();
		tap(f, R.id.tenement_fankui_ll1);
		PullAndLoadListView lv = (PullAndLoadListView) f.findViewById(R.id.tenement_wode_lv);
		Jobs.waitRows(lv, 5);
		return lv;
	}

	private static void fillFeedback(Activity a, String name, String person, String phone, String remark) {
		Jobs.type(a, R.id.tenement_fankui_name, name);
		Jobs.type(a, R.id.tenement_fankui_reakName, person);
		Jobs.type(a, R.id.tenement_fankui_phone, phone);
		Jobs.type(a, R.id.tenement_fankui_remark, remark);
	}

	/** Opens the calendar popup from the bill screen's icon and returns its view. */
	private static View calendar(Activity bill) {
		tap(bill, R.id.tenement_bill_calendar_iv);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	/**
	 * Reads the popup header "YYYY年M月", splits it on 年 and 月, and compares month counts
	 * (year*12+month). For example, from 2026年1月 toward 2025年12月: 24312 - 24313 = -1, so one click
	 * on last month. After 240 clicks (20 years) it fails instead of looping forever.
	 */
	private static void goTo(View popup, int year, int month) {
		for (int n = 0; n < 240; n++) {
			String[] ym = Jobs.text(popup, R.id.popupwindow_calendar_month).split("[年月]");
			int diff = (year * 12 + month) - (Integer.parseInt(ym[0]) * 12 + Integer.parseInt(ym[1]));
			if (diff == 0) return;
			popup.findViewById(diff < 0 ? R.id.popupwindow_calendar_last_month : R.id.popupwindow_calendar_next_month).performClick();
		}
		throw new AssertionError("month not reached");
	}

	private static TextView cell(View popup, int row, int col) {
		KCalendar k = (KCalendar) popup.findViewById(R.id.popupwindow_calendar);
		// The row + 1 skips the calendar's first child, so row 0 is the first row of day cells.
		return (TextView) ((ViewGroup) k.getChildAt(row + 1)).getChildAt(col);
	}

	/** The cell of a day of the shown month (days 13 to 22 appear only once in the grid). */
	private static TextView day(View popup, String day) {
		// Scans the six-by-seven grid row by row and returns the first cell whose text matches, so
		// a day number that also appears from a neighbouring month resolves to the earlier cell.
		for (int r = 0; r < 6; r++) for (int c = 0; c < 7; c++) if (day.equals(cell(popup, r, c).getText().toString())) return cell(popup, r, c);
		throw new AssertionError("no day " + day);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Draining the main looper runs whatever the click posted, so callers can check the result
		// straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits on wall-clock time through Jobs.waitUntil rather than sleeping, ending once the given
	 * number of milliseconds has passed.
	 */
	private static void idle(long ms) {
		final long end = System.currentTimeMillis() + ms;
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return System.currentTimeMillis() > end; }
		});
	}

	private static void waitVisible(final View v, final boolean shown) {
		Jobs.waitUntil(new Callable<Boolean>() {
			// Compares visibility with the wanted state, so the same helper can wait for a view to
			// appear or to disappear.
			public Boolean call() { return (v.getVisibility() == View.VISIBLE) == shown; }
		});
	}
}
