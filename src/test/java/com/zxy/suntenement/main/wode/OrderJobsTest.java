/*
 * Robolectric tests of the order screens: the all-orders list, the three-list screen opened from
 * the unpaid, to-receive and to-review tiles, the order detail and the review form, plus checks of
 * the four order-row adapters when a row view is reused. Orders are created straight through the
 * API by order(), and paid from the balance when asked, then reached by tapping MainActivity tiles
 * and starting the Intent that Jobs.next hands back. Lists load asynchronously, so assertions wait
 * behind waitState and waitRows, which poll the adapter's AllOrder items. In the rows checked,
 * state 0 is unpaid, 1 paid, 4 awaiting review, 5 finished and -1 closed.
 */
package com.zxy.suntenement.main.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.AdapterAllOrder;
import com.zxy.suntenement.adapter.AdapterFuKuanOrder;
import com.zxy.suntenement.adapter.AdapterPingJiaOrder;
import com.zxy.suntenement.adapter.AdapterShouHuoOrder;
import com.zxy.suntenement.base.AllOrder;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.main.shop.PayMoneyActivity;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
import com.zxy.suntenement.util.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * JUnit calls this after every test, including failed ones.
	 */
	@After
	public void settle() {
		Jobs.settle();
	}

	@Test
	public void allOrdersCancelAndConfirmThroughTheirRows() {
		MainActivity main = Jobs.login();
		// The unpaid order holds two units and the paid one a single unit.
		String unpaid = order(2, false), paid = order(1, true);
		Order_AllActivity all = allOrders(main);
		ListView lv = all.findViewById(R.id.all_order_lv);
		// Waiting for the paid order in state 1 also means the list has loaded.
		waitState(lv, paid, 1);
		View r = row(lv, unpaid);
		assertEquals("待付款", Jobs.text(r, R.id.adapter_all_state));
		assertEquals("¥8.9", Jobs.text(r, R.id.adapter_all_money));
		// Unit price 8.9 times two units gives the total of 17.8.
		assertEquals("¥17.8", Jobs.text(r, R.id.adapter_all_totalMoney));
		assertEquals("共2件商品", Jobs.text(r, R.id.adapter_all_num));
		assertEquals("取消订单", Jobs.text(r, R.id.adapter_all_button));
		r.findViewById(R.id.adapter_all_button).performClick();
		// Cancelling an unpaid order closes it (state -1); the order stays listed.
		waitState(lv, unpaid, -1);
		assertEquals("订单关闭", Jobs.text(row(lv, unpaid), R.id.adapter_all_state));
		r = row(lv, paid);
		assertEquals("确认收货", Jobs.text(r, R.id.adapter_all_quren));
		r.findViewById(R.id.adapter_all_quren).performClick();
		// Confirming receipt moves a paid order to state 4, awaiting review.
		waitState(lv, paid, 4);
		r = row(lv, paid);
		assertEquals("待评价", Jobs.text(r, R.id.adapter_all_state));
		// The same button now opens the review form for this order.
		r.findViewById(R.id.adapter_all_quren).performClick();
		Intent i = Jobs.next(all);
		assertEquals(OrderCommentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(paid, ((AllOrder) i.getSerializableExtra("obj")).getId());
	}

	@Test
	public void cancelAndConfirmOnlyWhereTheStateAllows() {
		MainActivity main = Jobs.login();
		String id = order(1, false);
		Order_AllActivity all = allOrders(main);
		ListView lv = all.findViewById(R.id.all_order_lv);
		waitState(lv, id, 0);
		// Calls the activity's own handlers, skipping the rows: confirming an unpaid order fails.
		all.trues(id);
		toast("订单确认失败");
		// The first delete closes the unpaid order (-1), the second removes the closed one from
		// the list (-99), and a third delete finds nothing and fails.
		all.delete(id);
		waitState(lv, id, -1);
		all.trues(id);
		toast("订单确认失败");
		all.delete(id);
		waitState(lv, id, -99);
		all.delete(id);
		toast("订单删除失败");
	}

	@Test
	public void loadMoreAfterReturningFromAnOrderGoesOnWithPage2() {
		MainActivity main = Jobs.login(Jobs.register("123456"), "123456");
		// Eleven orders for a fresh user fill a first page of ten and leave one row for page 2.
		for (int n = 0; n < 11; n++) order(1, false);
		Jobs.tap(main, R.id.homepage_wode_wodedingdan);
		ActivityController<Order_AllActivity> c = Robolectric.buildActivity(Order_AllActivity.class, Jobs.next(main)).setup();
		final PullAndLoadListView lv = c.get().findViewById(R.id.all_order_lv);
		waitRows(lv, 10);
		Jobs.scrollToEnd(lv);
		waitRows(lv, 11);
		// Position 1 is the first order after the header; the tap opens its detail.
		lv.performItemClick(null, 1, 1);
		assertEquals(OrderItemActivity.class.getName(), Jobs.next(c.get()).getComponent().getClassName());
		// Coming back reloads the first page, so the list drops to ten rows again.
		c.pause().resume();
		waitRows(lv, 10);
		// Clears old toasts so that only a toast raised by the next load can end the wait.
		ShadowToast.reset();
		Jobs.scrollToEnd(lv);
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return rows(lv).size() == 11 || "暂无".equals(ShadowToast.getTextOfLatestToast()); }
		});
		// Eleven rows show that the load after returning asked for page 2; asking past it would
		// leave ten rows and show the "none" toast.
		assertEquals(11, rows(lv).size());
	}

	@Test
	public void unpaidLoadMoreOfflineAsksForThatPageAgain() {
		MainActivity main = Jobs.login(Jobs.register("123456"), "123456");
		for (int n = 0; n < 11; n++) order(1, false);
		Order_OtherActivity o = tab(main, R.id.homepage_wode_daifukuan, "待付款");
		PullAndLoadListView lv = (PullAndLoadListView) list(o, 0);
		waitRows(lv, 10);
		// The load-more made while offline fails; the second scroll, back online, must still fetch
		// the eleventh row.
		Jobs.offline(true);
		Jobs.scrollToEnd(lv);
		Jobs.offline(false);
		Jobs.scrollToEnd(lv);
		waitRows(lv, 11);
	}

	@Test
	public void ordersGoToTheTabOfTheirState() {
		MainActivity main = Jobs.login();
		String id = order(1, false), closed = order(1, false);
		// Cancels the second order through the API, so it must not appear among the unpaid orders.
		Jobs.post("api/order/" + closed + "/order_cancel");
		Order_OtherActivity o = tab(main, R.id.homepage_wode_daifukuan, "待付款");
		assertTrue(ids(o, 0).contains(id));
		assertFalse(ids(o, 0).contains(closed));
		// Lists 0, 1 and 2 are the unpaid, to-receive and to-review fragments.
		assertFalse(ids(o, 1).contains(id) || ids(o, 2).contains(id));
		row(list(o, 0), id).findViewById(R.id.adapter_all_quren).performClick();
		// The pay button of an unpaid row starts the pay screen with the order id in the url
		// extra.
		payFromBalance(Jobs.next(o), id);

		o = tab(main, R.id.homepage_wode_daishouhuo, "待收货");
		assertFalse(ids(o, 0).contains(id));
		View r = row(list(o, 1), id);
		assertEquals("已付款", Jobs.text(r, R.id.adapter_all_state));
		r.findViewById(R.id.adapter_all_quren).performClick();
		// Confirming receipt removes the order from the to-receive list.
		waitState(list(o, 1), id, -99);
		// Switching tab inside the screen also changes its title.
		Jobs.tap(o, R.id.order_other_daipingjia);
		assertEquals("待评价", o.title.getText().toString());

		o = tab(main, R.id.homepage_wode_daipingjia, "待评价");
		assertTrue(ids(o, 2).contains(id));
		assertFalse(ids(o, 1).contains(id));
	}

	@Test
	public void orderDetailShowsFiguresAndTheButtonsOfItsState() {
		MainActivity main = Jobs.login();
		String two = order(2, false), id = order(1, false);
		OrderItemActivity d = detail(main, two);
		// The detail words the unpaid state differently from the list.
		assertEquals("待支付", text(d, R.id.order_item_state));
		assertEquals("新鲜黄瓜", text(d, R.id.order_item_reamName));
		assertEquals("¥8.9", text(d, R.id.order_item_nowMoney));
		assertEquals("X2", text(d, R.id.order_item_number));
		assertEquals("¥17.8", text(d, R.id.order_item_totalMoney));
		assertEquals("包邮", text(d, R.id.order_item_express));
		assertEquals(two, text(d, R.id.order_item_orderNo));
		assertEquals("取消订单", text(d, R.id.order_item_btn2));
		Jobs.tap(d, R.id.order_item_btn2);
		// Cancelling from the detail goes through a confirmation dialog.
		confirmDialog("订单删除成功");
		d = detail(main, two);
		assertEquals("订单关闭", text(d, R.id.order_item_state));
		// A closed order has no first button.
		assertEquals(View.GONE, d.findViewById(R.id.order_item_btn1).getVisibility());

		d = detail(main, id);
		assertEquals("去支付", text(d, R.id.order_item_btn1));
		Jobs.tap(d, R.id.order_item_btn1);
		payFromBalance(Jobs.next(d), id);
		// This detail screen still shows the unpaid buttons, but the order is paid now, so
		// cancelling it fails.
		Jobs.tap(d, R.id.order_item_btn2);
		confirmDialog("订单删除失败");

		d = detail(main, id);
		assertEquals("已付款", text(d, R.id.order_item_state));
		assertEquals("查看物流", text(d, R.id.order_item_btn2));
		Jobs.tap(d, R.id.order_item_btn2);
		Intent i = Jobs.next(d);
		assertEquals(Html5Activity.class.getName(), i.getComponent().getClassName());
		// The logistics page gets a URL ending with nu= and the order id.
		assertTrue(i.getStringExtra("url").endsWith("nu=" + id));
		assertEquals("确认收货", text(d, R.id.order_item_btn1));
		Jobs.tap(d, R.id.order_item_btn1);
		toast("订单确认成功");
		// Confirming receipt from the detail closes the detail screen.
		assertTrue(d.isFinishing());

		d = detail(main, id);
		assertEquals("待评价", text(d, R.id.order_item_state));
		// An order awaiting review hides the second button but keeps its space (INVISIBLE, not
		// GONE).
		assertEquals(View.INVISIBLE, d.findViewById(R.id.order_item_btn2).getVisibility());
		Jobs.tap(d, R.id.order_item_btn1);
		i = Jobs.next(d);
		assertEquals(OrderCommentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, ((AllOrder) i.getSerializableExtra("obj")).getId());
	}

	@Test
	public void reviewFinishesTheOrderAndShowsWithTheGoods() {
		MainActivity main = Jobs.login();
		String id = order(1, true);
		// order_rece moves the paid order to awaiting review without using the screens.
		Jobs.post("api/order/" + id + "/order_rece");
		Order_OtherActivity o = tab(main, R.id.homepage_wode_daipingjia, "待评价");
		row(list(o, 2), id).findViewById(R.id.adapter_all_quren).performClick();
		Intent i = Jobs.next(o);
		final OrderCommentActivity c = Jobs.start(i);
		assertEquals("新鲜黄瓜", text(c, R.id.order_comment_reamName));
		assertEquals("X1", text(c, R.id.order_comment_number));
		assertEquals("8.9", text(c, R.id.order_comment_nowMoney));
		// An empty review is refused.
		c.tv_title_right.performClick();
		toast("订单评论失败");
		// The order id makes the text unique, so the goods page can only match this test's review.
		final String words = "黄瓜很新鲜 " + id;
		Jobs.type(c, R.id.order_comment, words);
		c.tv_title_right.performClick();
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return c.isFinishing(); }
		});
		// A second review of the same order is refused, even with text entered.
		OrderCommentActivity again = Jobs.start(i);
		Jobs.type(again, R.id.order_comment, words);
		again.tv_title_right.performClick();
		toast("订单评论失败");
		// After the review the order shows as finished in the all-orders list.
		assertEquals("已完成", Jobs.text(row(allOrders(main).<ListView>findViewById(R.id.all_order_lv), id), R.id.adapter_all_state));

		final ShangPing_ItemActivity goods = Jobs.start(new Intent(main, ShangPing_ItemActivity.class).putExtra("index", 225));
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The comment area appears only after the goods page loads, so its view is checked
				// for null first.
				View v = goods.findViewById(R.id.shopp_comment_content);
				return v != null && words.equals(text(goods, R.id.shopp_comment_content));
			}
		});
	}

	@Test
	public void commentWhoseRequestFailsSaysSoAndStays() {
		MainActivity main = Jobs.login();
		AllOrder o = new AllOrder();
		// The order exists only on the client; the request behind the activity's url field fails.
		o.setId("1");
		OrderCommentActivity c = Jobs.start(new Intent(main, OrderCommentActivity.class).putExtra("obj", o));
		Jobs.failing(c, "url");
		Jobs.type(c, R.id.order_comment, "很好");
		c.tv_title_right.performClick();
		toast("订单评论失败");
		assertFalse(c.isFinishing());
	}

	@Test
	public void recycledOrderRowsShowAndActOnTheirOwnOrder() {
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		// Seven orders with distinct states, listed in the adapters in this order: ids 1 to 7 at
		// indexes 0 to 6.
		List<AllOrder> l = JSON.parseArray("[{id:'1',state:0},{id:'2',state:2},{id:'3',state:4},{id:'4',state:5},"
				+ "{id:'5',state:-1},{id:'6',state:1},{id:'7',state:3}]", AllOrder.class);
		AdapterAllOrder all = new AdapterAllOrder(a, l, new AdapterAllOrder.AllOrderInterface() {
			public void delete(String id) { calls.add("delete " + id); }
			public void trues(String id) { calls.add("trues " + id); }
		});
		// For a state-2 order the all-orders row shows no state text and hides both buttons.
		assertEquals("||", recycled(a, all, 0, 1, calls));
		AdapterFuKuanOrder fk = new AdapterFuKuanOrder(a, l, new AdapterFuKuanOrder.FuKuanOrderInterface() {
			public void delete(String id) { calls.add("delete " + id); }
		});
		// For state 4 only the second button shows; it opens the review form for order 3 and calls
		// nothing on the host.
		assertEquals("待评价|: []|待评价: [] OrderCommentActivity 3", recycled(a, fk, 0, 2, calls));
		assertEquals("已完成|: []|: []", recycled(a, fk, 0, 3, calls));
		// For a closed order the cancel button calls delete on order 5.
		assertEquals("订单关闭|取消订单: [delete 5]|: []", recycled(a, fk, 0, 4, calls));
		AdapterShouHuoOrder sh = new AdapterShouHuoOrder(a, l, new AdapterShouHuoOrder.TrueInterface() {
			public void trues(String id) { calls.add("trues " + id); }
		});
		assertEquals("已完成|: []|: []", recycled(a, sh, 5, 3, calls));
		assertEquals("待付款|取消订单: []|去支付: [] PayMoneyActivity 1", recycled(a, sh, 6, 0, calls));
		// For a paid order, logistics opens the web page for order 6 and confirm calls trues 6.
		assertEquals("已付款|查看物流: [] Html5Activity 6|确认收货: [trues 6]", recycled(a, sh, 0, 5, calls));
		assertEquals("待评价|: []|待评价: [] OrderCommentActivity 3", recycled(a, sh, 6, 2, calls));
		// This adapter has no host, so its cancel button shows but records no call.
		AdapterPingJiaOrder pj = new AdapterPingJiaOrder(a, l);
		assertEquals("待付款|取消订单: []|去支付: [] PayMoneyActivity 1", recycled(a, pj, 6, 0, calls));
		assertEquals("订单关闭|取消订单: []|: []", recycled(a, pj, 0, 4, calls));
		assertEquals("待评价|查看物流: [] Html5Activity 3|待评价: [] OrderCommentActivity 3", recycled(a, pj, 0, 2, calls));
	}

	// ---- helpers

	/**
	 * Binds a row to the order at from, binds that view again to the order at to, as a list does when it recycles a row,
	 * and taps the row's visible buttons: "state|label: what the tap did|label: ..." (the host calls and the screen started
	 * with the order it names).
	 */
	private static String recycled(Activity a, ListAdapter ad, int from, int to, List<String> calls) {
		ListView p = new ListView(a);
		// The same view is bound twice, first to the order at from and then to the order at to, so
		// anything the first binding left behind shows up in the result.
		View r = ad.getView(to, ad.getView(from, null, p), p);
		String s = Jobs.text(r, R.id.adapter_all_state);
		for (int id : new int[] {R.id.adapter_all_button, R.id.adapter_all_quren}) {
			s += "|";
			// A hidden button adds only the separator.
			if (r.findViewById(id).getVisibility() != View.VISIBLE) continue;
			// Cleared for each button, so every call list belongs to one tap.
			calls.clear();
			r.findViewById(id).performClick();
			s += Jobs.text(r, id) + ": " + calls;
			Intent i = Jobs.next(a);
			// A null Intent means the tap started no screen.
			if (i == null) continue;
			AllOrder o = (AllOrder) i.getSerializableExtra("obj");
			// Gives the simple class name, and the order id from the obj extra or, when there is
			// none, the text after the last "=" in the url: "...nu=6" gives "6".
			s += " " + i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
					+ (o != null ? o.getId() : i.getStringExtra("url").replaceAll(".*=", ""));
		}
		return s;
	}

	/** An order of the cheapest goods for the logged-in user as PayActivity sends it, paid from the balance when asked. */
	private static String order(int count, boolean paid) {
		// Adds an address only when the account has none, then reads the list again to get its id.
		JSONArray a = JSON.parseObject(Jobs.post("api/address_manage/list", "page", "1", "limit", "20")).getJSONArray("arrays");
		if (a.isEmpty()) {
			Jobs.post("api/address_manage/add", "name", "测试", "tel", "13900000000", "address", "阳光花园", "addressInfo", "1栋101");
			a = JSON.parseObject(Jobs.post("api/address_manage/list", "page", "1", "limit", "20")).getJSONArray("arrays");
		}
		// totalPrice is 8.9 times count as Java prints the double: count 2 gives "17.8".
		String id = JSON.parseObject(Jobs.post("//api/order/create_Order", "goodId", "225", "goodsName", "新鲜黄瓜",
				"addId", a.getJSONObject(0).getString("id"), "totalSource", count + "", "totalPrice", 8.9 * count + "",
				"buyMessage", "", "oriprice", "12.90", "disprice", "8.90", "distribution", "包邮")).getString("orderId");
		// Payment from the balance must answer with a response containing true.
		if (paid) assertTrue(Jobs.post("api/balance/add_order", "orderId", id, "payChannel", "2").contains("true"));
		return id;
	}

	private static String text(Activity a, int id) {
		return Jobs.text(a.getWindow().getDecorView(), id);
	}

	private static Order_AllActivity allOrders(MainActivity main) {
		Jobs.tap(main, R.id.homepage_wode_wodedingdan);
		final Order_AllActivity all = Jobs.start(Jobs.next(main));
		Jobs.waitUntil(new Callable<Boolean>() {
			// Waits only until the adapter is set, not for any given row; callers wait for their
			// rows.
			public Boolean call() { return ((ListView) all.findViewById(R.id.all_order_lv)).getAdapter() != null; }
		});
		return all;
	}

	/** Opens an order from the all-orders list, as a tap on its row does. */
	private static OrderItemActivity detail(MainActivity main, String id) {
		Order_AllActivity all = allOrders(main);
		ListView lv = all.findViewById(R.id.all_order_lv);
		// State -98 waits until the order is listed in any state.
		waitState(lv, id, -98);
		// The header takes position 0, so the tapped position is the order's index plus one.
		lv.performItemClick(null, ids(lv).indexOf(id) + 1, 0);
		return Jobs.start(Jobs.next(all));
	}

	/** Opens Order_OtherActivity from a tile of the "mine" tab and waits until its three lists have loaded. */
	private static Order_OtherActivity tab(MainActivity main, int tile, String title) {
		Jobs.tap(main, tile);
		Order_OtherActivity o = Jobs.start(Jobs.next(main));
		assertEquals(title, o.title.getText().toString());
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Loading counts as done once no dialog recorded by ShadowDialog is still showing.
				for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return false;
				return true;
			}
		});
		return o;
	}

	private static ListView list(Order_OtherActivity o, int n) {
		List<Fragment> f = o.getFragmentManager().getFragments();
		// The fragments come back in the order the screen added them, which the tests take as the
		// unpaid, to-receive and to-review lists.
		return f.get(n).getView().findViewById(R.id.all_order_lv);
	}

	private static List<String> ids(Order_OtherActivity o, int n) {
		return ids(list(o, n));
	}

	private static void payFromBalance(Intent i, String id) {
		// The pay screen gets the order id in its url extra.
		assertEquals(id, i.getStringExtra("url"));
		PayMoneyActivity p = Jobs.start(i);
		Jobs.tap(p, R.id.pay_balance);
		Jobs.tap(p, R.id.pay_go_zhifu);
		toast("支付成功");
	}

	private static void confirmDialog(String result) {
		// Clears old toasts first, so an earlier toast cannot satisfy the wait.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		Jobs.waitToast(result);
	}

	private static void toast(String text) {
		Jobs.waitToast(text);
		// Cleared after a match, so the next wait needs a new toast.
		ShadowToast.reset();
	}

	private static List<AllOrder> rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<AllOrder> l = new ArrayList<AllOrder>();
		// A list with no adapter yet gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) l.add((AllOrder) a.getItem(i));
		return l;
	}

	private static List<String> ids(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (AllOrder o : rows(lv)) l.add(o.getId());
		return l;
	}

	private static View row(ListView lv, String id) {
		// Expects a header-wrapped adapter and builds a new row view for the order, without
		// convertView.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		return a.getView(ids(lv).indexOf(id), null, lv);
	}

	private static void waitRows(final ListView lv, final int n) {
		Jobs.waitUntil(new Callable<Boolean>() {
			// Waits for an exact row count, not a minimum.
			public Boolean call() { return rows(lv).size() == n; }
		});
	}

	/** Waits until the list shows the order in that state (-99: not listed; -98: listed in any state). */
	private static void waitState(final ListView lv, final String id, final int state) {
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// An order listed in state 1 satisfies state 1 or -98; an order missing from the
				// list satisfies only -99.
				for (AllOrder o : rows(lv)) if (o.getId().equals(id)) return state == -98 || o.getState() == state;
				return state == -99;
			}
		});
	}
}
