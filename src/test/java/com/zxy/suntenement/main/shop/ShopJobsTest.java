/*
 * Robolectric tests drive the shop flow screen by screen: home tile, goods grid, goods detail,
 * order confirmation, payment screen and favourites. Each screen is opened from the Intent the
 * previous one queued, and Jobs helpers tap, type and wait for replies. Results are checked both
 * on screen and against the server's JSON through post(), order() and balance(). Most tests log in
 * first, so the static A fields and the server data they read are shared across steps.
 * Jobs.settle() runs after every test.
 */
package com.zxy.suntenement.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Shoping1;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Address;
import com.zxy.suntenement.base.ShopCollect;
import com.zxy.suntenement.base.ShopItem_List;
import com.zxy.suntenement.base.ShopMore;
import com.zxy.suntenement.base.Shopp_List;
import com.zxy.suntenement.fragment.Fragment_Shopp_Comment;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.main.wode.AddresManageActivity;
import com.zxy.suntenement.main.wode.MyCollectActivity;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.wxpay.WXPay;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@After
	public void settle() {
		Jobs.settle();
	}

	@Test
	public void homeTileListsTheCategorysGoodsAndOpensOne() {
		MainActivity main = Jobs.login();
		// The tile's Intent carries the category name in the "url" extra, and the list screen also
		// shows that name as its title.
		Jobs.tap(main, R.id.homepage_chaoshi);
		Intent i = Jobs.next(main);
		assertEquals("生活馆", i.getStringExtra("url"));
		final MoreShangpingActivity more = Jobs.start(i);
		final GridView grid = (GridView) more.findViewById(R.id.more_shoping_grid);
		// The grid's adapter is only set once the server reply arrives, so the test waits for it
		// before counting items.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return grid.getAdapter() != null; }
		});
		assertEquals("生活馆", more.title.getText().toString());
		assertEquals(3, grid.getAdapter().getCount());
		ShopMore first = (ShopMore) grid.getAdapter().getItem(0);
		assertEquals("竹纤维毛巾", first.getName());
		// Clicking the first cell opens the detail screen with the goods id in "index"; here 138
		// is the id of the first item.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent item = Jobs.next(more);
		assertEquals(ShangPing_ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(138, item.getIntExtra("index", 0));
	}

	@Test
	public void goodsDetailShowsInfoAndCommentsCountsCollectsAndBuys() {
		Jobs.login();
		// detail() returns once both fragments of the detail screen exist, so the tabs below can
		// be tapped.
		ShangPing_ItemActivity item = detail(219);
		final View decor = item.getWindow().getDecorView();
		// Opening the detail screen stores its goods id in the static A.shoppId.
		assertEquals(219, A.shoppId);
		assertEquals("扬州炒饭", Jobs.text(decor, R.id.tv_name));
		assertEquals("¥18.0", Jobs.text(decor, R.id.tv_xianprice));
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return !Jobs.text(decor, R.id.shopp_comment_name1).isEmpty(); }
		});
		// The same comment page is fetched straight from the server so the shown texts can be
		// compared with its first two entries.
		JSONArray said = post("api/comment/list_goods", "goodsId", "219", "page", "1", "limit", "6").getJSONArray("arrays");
		assertEquals(said.getJSONObject(0).getString("content"), Jobs.text(decor, R.id.shopp_comment_content));
		assertEquals(said.getJSONObject(1).getString("userName"), Jobs.text(decor, R.id.shopp_comment_name1));
		Jobs.tap(item, R.id.shangping_item_clientComment);
		shadowOf(Looper.getMainLooper()).idle();
		// After the comment tab is tapped and the main looper has run, Fragment_Shopp_Comment is
		// the only visible fragment.
		for (android.app.Fragment f : item.getFragmentManager().getFragments()) {
			assertEquals(f instanceof Fragment_Shopp_Comment, f.isVisible());
		}
		assertEquals(View.VISIBLE, decor.findViewById(R.id.shopp_comment_linear1).getVisibility());
		// Quantity starts at 1: plus, plus, minus gives 1+1+1-1 = 2.
		Jobs.tap(item, R.id.shangping_item_add);
		Jobs.tap(item, R.id.shangping_item_add);
		Jobs.tap(item, R.id.shangping_item_subtract);
		assertEquals("2", Jobs.text(decor, R.id.shangping_item_number));
		// The toast shadow is cleared so the wait below only sees the toast from this collect tap.
		ShadowToast.reset();
		Jobs.tap(item, R.id.shangping_item_collect);
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; }
		});
		String toast = ShadowToast.getTextOfLatestToast();
		// Either reply is accepted, so the test passes whether or not the goods were collected
		// earlier.
		assertTrue(toast, toast.equals("收藏成功") || toast.equals("已收藏"));
		Jobs.tap(item, R.id.shangping_item_pay);
		Intent pay = Jobs.next(item);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// PayActivity receives the chosen quantity as "int" and the goods object as "obj".
		assertEquals(2, pay.getIntExtra("int", 0));
		assertEquals("扬州炒饭", ((ShopItem_List) pay.getSerializableExtra("obj")).getGood().getName());
	}

	/** The total follows quantity x price; no order without an address; the server keeps it unpaid for that address. */
	@Test
	public void confirmOrderNeedsAnAddressAndIsStoredUnpaid() {
		Jobs.login();
		ShangPing_ItemActivity item = detail(221);
		// One plus tap makes the quantity 2. At 9.90 each that shows ¥19.80, and a third piece
		// makes ¥29.70.
		Jobs.tap(item, R.id.shangping_item_add);
		Jobs.tap(item, R.id.shangping_item_pay);
		PayActivity pay = Jobs.start(Jobs.next(item));
		View v = pay.getWindow().getDecorView();
		assertEquals("2", Jobs.text(v, R.id.pay_number));
		assertEquals("¥19.80", Jobs.text(v, R.id.pay_totalMoney));
		Jobs.tap(pay, R.id.pay_jia);
		assertEquals("¥29.70", Jobs.text(v, R.id.pay_totalMoney));
		assertEquals("共3件商品", Jobs.text(v, R.id.pay_number1));
		// Three minus taps from 3 go 2, 1, 1. The quantity stops at 1, so the total is ¥9.90, and
		// one plus tap brings it back to 2.
		Jobs.tap(pay, R.id.pay_jian);
		Jobs.tap(pay, R.id.pay_jian);
		Jobs.tap(pay, R.id.pay_jian);
		assertEquals("¥9.90", Jobs.text(v, R.id.pay_totalMoney));
		Jobs.tap(pay, R.id.pay_jia);
		Jobs.tap(pay, R.id.tv_title_right);
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// With no address chosen, submitting starts no activity.
		assertNull(Jobs.next(pay));

		Jobs.tap(pay, R.id.pay_address_select);
		// The address list is opened for a result; its Intent is kept so the picked address can be
		// sent back with receiveResult.
		Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals("选择地址", Jobs.next(pay).getStringExtra("url"));
		final AddresManageActivity addresses = Jobs.start(pick);
		final PullAndLoadListView lv = (PullAndLoadListView) addresses.findViewById(R.id.address_manage_lv);
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return lv.getAdapter() != null && lv.getAdapter().getCount() > 1; }
		});
		// Position 1 is the first address. In pick mode a click finishes the list with the chosen
		// address as its result.
		lv.performItemClick(null, 1, 1);
		assertTrue(addresses.isFinishing());
		shadowOf(pay).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("张三", Jobs.text(v, R.id.pay_name));
		Jobs.type(pay, R.id.pay_remark, "放门口");
		Jobs.tap(pay, R.id.tv_title_right);
		Intent money = waitNext(pay);
		assertEquals(PayMoneyActivity.class.getName(), money.getComponent().getClassName());
		// PayMoneyActivity gets the new order id in "url". The stored order is unpaid (state 0),
		// and its total is 2 × 9.9 = 19.8.
		JSONObject o = order(money.getStringExtra("url"));
		assertEquals(0, o.getIntValue("state"));
		assertEquals(2, o.getIntValue("totalSource"));
		assertEquals(19.8, o.getDoubleValue("totalPrice"), 0.001);
		assertEquals("张三", o.getString("recName"));
		assertEquals("放门口", o.getString("buyMessage"));
	}

	@Test
	public void balancePaymentTakesTheMoneyOnce() {
		Jobs.login();
		// Goods 225 costs 8.9, so one piece takes exactly 8.9 from the balance.
		String id = newOrder(225, 1);
		double before = balance();
		PayMoneyActivity pay = payScreen(id);
		Jobs.tap(pay, R.id.pay_balance);
		Jobs.tap(pay, R.id.pay_go_zhifu);
		Jobs.waitToast("支付成功");
		assertTrue(pay.isFinishing());
		assertEquals(before - 8.9, balance(), 0.001);
		assertEquals(1, order(id).getIntValue("state"));
		// A second payment of the same order is refused, and the balance stays at before - 8.9.
		PayMoneyActivity again = payScreen(id);
		Jobs.tap(again, R.id.pay_balance);
		Jobs.tap(again, R.id.pay_go_zhifu);
		Jobs.waitToast("订单不存在或已支付");
		assertEquals(before - 8.9, balance(), 0.001);
	}

	@Test
	public void balanceTooSmallIsRefused() {
		// A new account has a zero balance, so an 8.9 order cannot be paid; the screen stays open
		// and the order stays unpaid.
		newAccount();
		String id = newOrder(225, 1);
		PayMoneyActivity pay = payScreen(id);
		Jobs.tap(pay, R.id.pay_balance);
		Jobs.tap(pay, R.id.pay_go_zhifu);
		Jobs.waitToast("余额不足");
		assertFalse(pay.isFinishing());
		assertEquals(0, order(id).getIntValue("state"));
		assertEquals(0, balance(), 0.001);
	}

	/** Alipay (signed order to the wallet stand-in) and WeChat (wxpay2 to the SDK stand-in) both leave the order unpaid. */
	@Test
	public void alipayAndWechatStandInsPayNothing() {
		newAccount();
		String id = newOrder(225, 1);
		PayMoneyActivity pay = payScreen(id);
		// The Alipay path ends cancelled and changes neither the order nor the screen.
		Jobs.tap(pay, R.id.pay_zhifubao);
		Jobs.tap(pay, R.id.pay_go_zhifu);
		Jobs.waitToast("取消支付");
		assertFalse(pay.isFinishing());
		assertEquals(0, order(id).getIntValue("state"));

		Jobs.tap(pay, R.id.pay_weixin);
		Jobs.tap(pay, R.id.pay_go_zhifu);
		// The WeChat path shows a dialog while it works. Once the dialog hides, the pay button is
		// enabled again.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
		});
		assertTrue(pay.findViewById(R.id.pay_go_zhifu).isEnabled());
		// The private wxpay field holds the request built from the server reply; its package and
		// prepay id are checked.
		WXPay wx = ReflectionHelpers.getField(pay, "wxpay");
		assertEquals("Sign=WXPay", wx.getPackage());
		assertTrue(wx.getPrepayid().startsWith("wx"));
		assertFalse(pay.isFinishing());
		assertEquals(0, order(id).getIntValue("state"));
		assertEquals(0, balance(), 0.001);
	}

	/** An order or a balance payment whose reply fails says so and keeps its screen. */
	@Test
	public void failedOrderAndPaymentRepliesSaySo() {
		Jobs.login();
		ShangPing_ItemActivity item = detail(221);
		Jobs.tap(item, R.id.shangping_item_pay);
		PayActivity pay = Jobs.start(Jobs.next(item));
		Jobs.tap(pay, R.id.pay_address_select);
		// A hand-built Address is returned as the picker's result, so no address list has to load.
		Address a = new Address();
		a.setName("张三");
		shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("obj", a));
		// Jobs.failing is applied to url_order before the submit, so the order reply fails and the
		// failure toast appears.
		Jobs.failing(pay, "url_order");
		Jobs.tap(pay, R.id.tv_title_right);
		Jobs.waitToast("生成订单失败");

		// The order id "1" only fills the screen; the payment reply is made to fail through
		// url_pay anyway.
		PayMoneyActivity money = payScreen("1");
		Jobs.failing(money, "url_pay");
		Jobs.tap(money, R.id.pay_balance);
		Jobs.tap(money, R.id.pay_go_zhifu);
		Jobs.waitToast("支付失败");
		assertFalse(money.isFinishing());
	}

	@Test
	public void favouritesOpenTheirGoods() {
		MainActivity main = Jobs.login();
		// Goods 173 is saved as a favourite through the API first, so it must appear in the list.
		assertTrue(post("api/coll/save/173").getBooleanValue("succ"));
		Jobs.tap(main, R.id.homepage_wode_shoucang);
		final MyCollectActivity mine = Jobs.start(Jobs.next(main));
		final PullAndLoadListView lv = (PullAndLoadListView) mine.findViewById(R.id.my_collect_lv);
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return lv.getAdapter() != null; }
		});
		// Scanning starts at position 1. If no favourite has goods id 173, row stays -1 and the
		// next assertion fails; a later match overwrites an earlier one.
		int row = -1;
		for (int p = 1; p < lv.getAdapter().getCount(); p++) {
			Object o = lv.getAdapter().getItem(p);
			if (o instanceof ShopCollect && ((ShopCollect) o).getGoodsId() == 173) row = p;
		}
		assertTrue(row > 0);
		View v = lv.getAdapter().getView(row, null, lv);
		// In a favourite row the original price is struck through and the discounted price is not.
		assertTrue(struck(v, R.id.adapter_collect_oriPrice));
		assertFalse(struck(v, R.id.adapter_collect_disPrice));
		lv.performItemClick(null, row, row);
		Intent i = Jobs.next(mine);
		assertEquals(ShangPing_ItemActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(173, i.getIntExtra("index", 0));
	}

	@Test
	public void sectionOfTwoGoodsShowsNoEmptySlots() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Shopp_List s = JSON.parseObject("{id:22,name:'薇饭吧',goodsarray:[{id:225,name:'新鲜黄瓜'},{id:173,name:'苹果'}]}", Shopp_List.class);
		// Row 0 has two goods: the second slot is visible, and the third is INVISIBLE rather than
		// GONE, so the layout keeps its space.
		View row = new Adapter_Shoping1(a, s).getView(0, null, new ListView(a));
		assertEquals(View.VISIBLE, row.findViewById(R.id.adapter_shop2).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.adapter_shop3).getVisibility());
	}

	/**
	 * True when the TextView's paint has the strike-through flag set.
	 */
	private static boolean struck(View row, int id) {
		return (((TextView) row.findViewById(id)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	private static ShangPing_ItemActivity detail(int goodsId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShangPing_ItemActivity.class);
		i.putExtra("index", goodsId);
		final ShangPing_ItemActivity item = Jobs.start(i);
		// The detail screen is ready once its fragment manager holds exactly two fragments.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return item.getFragmentManager().getFragments().size() == 2; }
		});
		return item;
	}

	private static PayMoneyActivity payScreen(String orderId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class);
		i.putExtra("url", orderId);
		return Jobs.start(i);
	}

	/**
	 * The anonymous Callable cannot assign a local, so the Intent is passed out through a
	 * one-element array; the first non-null Jobs.next result is returned.
	 */
	private static Intent waitNext(final Activity a) {
		final Intent[] got = new Intent[1];
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return (got[0] = Jobs.next(a)) != null; }
		});
		return got[0];
	}

	/** Registers a new account through the server API, logs it in and gives it an address; it has no balance. */
	private static void newAccount() {
		String phone = Jobs.register("123456");
		Jobs.login(phone, "123456");
		assertTrue(post("api/address_manage/add", "name", "李雷", "tel", phone, "address", "阳光花园", "addressInfo", "1栋").getBooleanValue("succ"));
	}

	private static String newOrder(int goodsId, int n) {
		// Uses the first address on the account's first address page; the account needs at least
		// one address, as newAccount() adds.
		String addId = post("api/address_manage/list", "page", "1", "limit", "20").getJSONArray("arrays").getJSONObject(0).getString("id");
		// totalSource is the quantity. On failure the assertion message carries the whole reply.
		JSONObject o = post("/api/order/create_Order", "goodId", goodsId + "", "addId", addId, "totalSource", n + "");
		assertTrue(o.toJSONString(), o.getBooleanValue("succ"));
		return o.getString("orderId");
	}

	private static JSONObject order(String id) {
		// Only page 1 of the order list is searched; an id not found there throws AssertionError.
		JSONArray all = post("api/order/order_all", "pager", "1").getJSONArray("arrays");
		for (int i = 0; i < all.size(); i++) {
			if (id.equals(all.getJSONObject(i).getString("id"))) return all.getJSONObject(i);
		}
		throw new AssertionError("no order " + id);
	}

	private static double balance() {
		// Reads the logged-in user's balance from the profile reply.
		return post("api/user/user_infomation").getJSONObject("user").getDoubleValue("balance");
	}

	/**
	 * Jobs.post takes alternating key/value strings and returns raw text, which is parsed as a
	 * JSON object here.
	 */
	private static JSONObject post(String path, String... kv) {
		return JSONObject.parseObject(Jobs.post(path, kv));
	}
}
