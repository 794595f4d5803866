/*
 * Covers the repair screen: reporting a repair with a chosen type and photos, the form's field
 * checks, the user's own repairs with paging, and behaviour while offline. Reports are also posted
 * straight to ADD with HttpUtils.FpostRequest and read back from LIST in stored, so a test can
 * check what the server kept. The helpers tap a view and then drain the main looper, poll for
 * text, write test images into the public pictures folder, and search a view tree for the picker's
 * list.
 */
package com.zxy.suntenement.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Repair_WoDe;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.PullAndLoadListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

	@After
	public void settle() {
		Jobs.settle();
	}

	/**
	 * stored queries LIST for saved reports; ADD is posted to directly to create reports without
	 * filling in the form.
	 */
	private static final String LIST = "http://repair.example:8080/api/pfix/list", ADD = "http://sq.example:8080/api/pfix/add";

	@Test
	public void reportRepairWithPickedTypeAndPhotos() throws Exception {
		final RepairActivity repair = openRepair(Jobs.login());
		// The type field shows a default that is loaded after start, so the test waits for it
		// before tapping.
		waitText(repair, R.id.repair_woyaorepair_type, "水电维修");

		tap(repair, R.id.fragment_repair_woyaobaoxiu_type);
		ShadowActivity.IntentForResult forType = shadowOf(repair).getNextStartedActivityForResult();
		RepairTypeActivity types = Jobs.start(forType.intent);
		ListView lv = (ListView) types.findViewById(R.id.repair_type_lv);
		assertEquals(6, lv.getAdapter().getCount());
		// Six types are offered, and picking position 3 changes the type shown on the form once
		// the result is handed back.
		lv.performItemClick(null, 3, 3);
		assertTrue(types.isFinishing());
		shadowOf(repair).receiveResult(forType.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("管道疏通", Jobs.text(repair.getWindow().getDecorView(), R.id.repair_woyaorepair_type));

		picture("leak_a.jpg", "jpg");
		picture("leak_b.png", "png");
		GridView photos = (GridView) repair.findViewById(R.id.post_noScrollgridview);
		// Two images are written for the picker first; the photo grid starts with a single cell,
		// which is tapped to open the picker.
		assertEquals(1, photos.getAdapter().getCount());
		photos.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult forPics = shadowOf(repair).getNextStartedActivityForResult();
		// The picker is asked for at most four images.
		assertEquals(4, forPics.intent.getIntExtra("max_select_count", 0));
		MultiImageSelectorActivity picker = Jobs.start(forPics.intent);
		ListView files = findList(picker.getWindow().getDecorView());
		files.performItemClick(null, index(files, "leak_a.jpg"), 0);
		files.performItemClick(null, index(files, "leak_b.png"), 0);
		((ViewGroup) files.getParent()).getChildAt(0).performClick();
		assertEquals(10000, shadowOf(picker).getResultCode());
		shadowOf(repair).receiveResult(forPics.intent, 10000, shadowOf(picker).getResultIntent());
		// Two chosen photos plus the one starting cell make three grid cells.
		assertEquals(3, photos.getAdapter().getCount());

		// The nanoTime suffix makes the reason unique, so stored finds this report among earlier
		// ones.
		String reason = "厨房水管漏水" + System.nanoTime();
		fill(repair, "张三", Jobs.PHONE, "3栋2单元501", reason);
		tap(repair, R.id.repair_submit);
		// The form closes at once on submit, while success is announced later by toast.
		assertTrue(repair.isFinishing());
		Jobs.waitToast("报修成功");

		JSONObject mine = stored(reason);
		assertEquals("管道疏通", mine.getString("type"));
		List<String> urls = mine.getJSONArray("image").toJavaList(String.class);
		// The server keeps two image URLs, and each must download as a decodable image.
		assertEquals(2, urls.size());
		for (String u : urls) {
			try (InputStream in = new URL(u).openStream()) {
				assertTrue(ImageIO.read(in).getWidth() > 0);
			}
		}
	}

	@Test
	public void myRepairsListTheReportAndOpenItsDetail() throws Exception {
		MainActivity main = Jobs.login();
		String reason = "阳台门关不上" + System.nanoTime();
		Map<String, File> photo = new HashMap<String, File>();
		photo.put("p1", picture("door.jpg", "jpg"));
		// A report with one photo is posted directly so the user's repair list has an entry to
		// show.
		HttpUtils.FpostRequest(ADD, photo, Jobs.form("type", "3", "phone", Jobs.PHONE, "reportAddr", "3栋2单元501", "reportReason", reason), main);

		RepairActivity repair = openRepair(main);
		tap(repair, R.id.repair_wode_ll);
		final PullAndLoadListView lv = (PullAndLoadListView) repair.findViewById(R.id.repair_lv);
		Jobs.waitRows(lv, 1);
		// Positions 0 and 1 come before any report, so position 2 is the newest report, this one.
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("门窗维修", Jobs.text(row, R.id.adapter_repair_name));
		assertEquals("3栋2单元501", Jobs.text(row, R.id.adapter_repair_address));
		assertEquals("未处理", Jobs.text(row, R.id.adapter_repair_state));

		lv.performItemClick(row, 2, 2);
		Repair_ItemActivity item = Jobs.start(Jobs.next(repair));
		View d = item.getWindow().getDecorView();
		assertEquals("门窗维修", Jobs.text(d, R.id.repair_item_type));
		assertEquals("张三", Jobs.text(d, R.id.repair_item_name));
		assertEquals(reason, Jobs.text(d, R.id.repair_item_remark));
		assertEquals("未处理", Jobs.text(d, R.id.repair_item_state));
		// One photo was sent, so only the first image view is shown.
		assertEquals(View.VISIBLE, d.findViewById(R.id.repair_item_img).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.repair_item_img1).getVisibility());
	}

	@Test
	public void formChecksRefuseBadFieldsAndTheShownTypeIsStored() {
		Jobs.login();
		RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
		waitText(repair, R.id.repair_woyaorepair_type, "水电维修");
		tap(repair, R.id.fragment_repair_woyaobaoxiu_type);
		// Cancelling the type picker with a null result keeps the default type.
		shadowOf(repair).receiveResult(shadowOf(repair).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("水电维修", Jobs.text(repair.getWindow().getDecorView(), R.id.repair_woyaorepair_type));
		// Each row holds name, phone, room, reason and the expected toast; each row breaks one
		// field, so the checks are hit one by one, and a reason of only spaces is refused.
		String[][] steps = {
				{ "张", "13800000000", "3栋2单元501", "灯不亮", "姓名不正确" },
				{ "张三", "1380000000", "3栋2单元501", "灯不亮", "手机号没有11位" },
				{ "张三", "13800000000", "3栋", "灯不亮", "门牌号不正确" },
				{ "张三", "13800000000", "3栋2单元501", "   ", "请说明问题详情" } };
		for (String[] s : steps) {
			fill(repair, s[0], s[1], s[2], s[3]);
			tap(repair, R.id.repair_submit);
			assertEquals(s[4], ShadowToast.getTextOfLatestToast());
			assertFalse(repair.isFinishing());
		}
		String reason = "楼道灯不亮" + System.nanoTime();
		fill(repair, "张三", "13800000000", "3栋2单元501", reason);
		tap(repair, R.id.repair_submit);
		Jobs.waitToast("报修成功");
		// The stored type is the default shown on the form, even though no type was picked.
		assertEquals("水电维修", stored(reason).getString("type"));
	}

	@Test
	public void myRepairsPageByTenAndStopAfterTheLastPage() {
		Context app = RuntimeEnvironment.getApplication();
		String phone = Jobs.register("123456");
		Jobs.login(phone, "123456");
		// Eleven reports for a fresh account make one full page of ten plus one more.
		for (int i = 1; i <= 11; i++) {
			HttpUtils.FpostRequest(ADD, new HashMap<String, File>(), Jobs.form("type", "1", "phone", phone, "reportAddr", "1栋101", "reportReason", "报修" + i), app);
		}
		RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
		tap(repair, R.id.repair_wode_ll);
		PullAndLoadListView lv = (PullAndLoadListView) repair.findViewById(R.id.repair_lv);
		Jobs.waitRows(lv, 10);
		assertEquals(10, Jobs.rows(lv));
		// Position 2 holds the newest report, number 11; after the second page, position 12 holds
		// the oldest, number 1.
		assertEquals("报修11", ((Repair_WoDe) lv.getItemAtPosition(2)).getReportReason());
		Jobs.scrollToEnd(lv);
		Jobs.waitRows(lv, 11);
		assertEquals("报修1", ((Repair_WoDe) lv.getItemAtPosition(12)).getReportReason());
		Jobs.scrollToEnd(lv);
		// Scrolling past the last page shows a dialog, and once it has closed the count must still
		// be eleven.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
		});
		assertEquals(11, Jobs.rows(lv));
	}

	/** Offline a report stays on its form as typed and a load-more of my repairs stops; the header row opens nothing. */
	@Test
	public void offlineKeepsTheReportAndMyRepairsAskForTheSamePageAgain() {
		String phone = Jobs.register("123456");
		Jobs.login(phone, "123456");
		for (int i = 1; i <= 11; i++) {
			HttpUtils.FpostRequest(ADD, new HashMap<String, File>(), Jobs.form("type", "1", "phone", phone, "reportAddr", "1栋101", "reportReason", "报修" + i), RuntimeEnvironment.getApplication());
		}
		RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
		waitText(repair, R.id.repair_woyaorepair_type, "水电维修");
		tap(repair, R.id.repair_wode_ll);
		PullAndLoadListView lv = (PullAndLoadListView) repair.findViewById(R.id.repair_lv);
		Jobs.waitRows(lv, 10);
		lv.performItemClick(null, 1, 1);
		assertNull(Jobs.next(repair));

		Jobs.offline(true);
		Jobs.scrollToEnd(lv);
		// The offline load-more must end with no rows added.
		Jobs.waitLoaded(lv);
		tap(repair, R.id.repair_woyao_ll);
		fill(repair, "张三", phone, "1栋101", "窗户关不上");
		tap(repair, R.id.repair_submit);
		// The fields would pass the form checks, so the refusal comes from having no network.
		assertEquals("无网络", ShadowToast.getTextOfLatestToast());
		assertFalse(repair.isFinishing());
		assertEquals("窗户关不上", Jobs.text(repair.getWindow().getDecorView(), R.id.repair_woyaorepair_requster));

		Jobs.offline(false);
		Jobs.scrollToEnd(lv);
		Jobs.waitRows(lv, 11);
		// Back online, the next load-more fetches the second page, so the oldest report lands at
		// position 12.
		assertEquals("报修1", ((Repair_WoDe) lv.getItemAtPosition(12)).getReportReason());
	}

	/** The user's report with this reason, as the server lists it. */
	private static JSONObject stored(String reason) {
		// Only page 1 is searched, and the first entry whose reportReason matches is returned; a
		// reason missing from that page fails the test.
		String res = HttpUtils.TpostRequest(LIST, Jobs.form("pager", "1"), RuntimeEnvironment.getApplication());
		for (Object o : JSON.parseObject(res).getJSONArray("arrays")) {
			if (reason.equals(((JSONObject) o).getString("reportReason"))) return (JSONObject) o;
		}
		throw new AssertionError("not stored: " + reason);
	}

	private static void fill(Activity a, String name, String phone, String number, String reason) {
		Jobs.type(a, R.id.repair_woyaorepair_name, name);
		Jobs.type(a, R.id.repair_woyaorepair_phone, phone);
		Jobs.type(a, R.id.repair_woyaorepair_number, number);
		Jobs.type(a, R.id.repair_woyaorepair_requster, reason);
	}

	private static RepairActivity openRepair(final MainActivity main) {
		tap(main, R.id.homepage_repairs);
		// The tile's screen starts only after a background check, so the test polls for a started
		// intent before taking it.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return shadowOf(main).peekNextStartedActivity() != null; }
		});
		return Jobs.start(Jobs.next(main));
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs work the click posted before the caller reads the screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void waitText(final Activity a, final int id, final String text) {
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return text.equals(Jobs.text(a.getWindow().getDecorView(), id)); }
		});
	}

	private static File picture(String name, String format) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File f = new File(dir, name);
		BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		// Draws a red diagonal on a 64 by 48 image, with x % 48 wrapping the row, so the file is a
		// decodable image in the requested format.
		for (int x = 0; x < 64; x++) im.setRGB(x, x % 48, 0xff0000);
		ImageIO.write(im, format, f);
		return f;
	}

	private static ListView findList(View v) {
		// Searches depth first and returns the first ListView in child order, or null when there
		// is none.
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	private static int index(ListView l, String item) {
		// Compares each adapter item with String.equals, so the items must be strings equal to the
		// bare file name.
		for (int i = 0; i < l.getAdapter().getCount(); i++) if (item.equals(l.getAdapter().getItem(i))) return i;
		throw new AssertionError(item + " not listed");
	}
}
