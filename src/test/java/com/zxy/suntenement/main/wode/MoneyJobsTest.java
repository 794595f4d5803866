/*
 * Robolectric tests that drive the resident's balance, recharge, bank-card and withdrawal screens
 * through taps and typed text, and check what they show against what the server API reports for
 * the same account. Each test logs in through Jobs, reaches a screen by tapping its entry and
 * starting or building the Intent that Jobs.next hands back, and then polls with Jobs.waitUntil,
 * waitRows or waitToast because lists and requests finish asynchronously. Helpers read the balance
 * from the user-information endpoint, make sure a bank card exists, build activities from captured
 * Intents and unwrap the header adapter of the pull-to-load lists.
 */
package com.zxy.suntenement.main.wode;

import static com.zxy.suntenement.Jobs.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Balance;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Record;
import com.zxy.suntenement.base.User;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.util.PullAndLoadListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

	@After
	public void settle() {
		Jobs.settle();
	}

	@Test
	public void balanceShowsUserBalanceAndPagedRecordsWithOrderPayments() {
		MainActivity main = Jobs.login();
		String card = cardId();
		// Five withdrawals of 0.01 plus the order payment below add six balance records, which is
		// why six rows are awaited once the screen opens.
		for (int i = 0; i < 5; i++) post("api/take/take_cash", "bindId", card, "money", "0.01");
		JSONArray addrs = JSONObject.parseObject(post("api/address_manage/list")).getJSONArray("arrays");
		// Orders one unit of goods 225, delivered to the first address on the account.
		String order = JSONObject.parseObject(post("api/order/create_Order", "goodId", "225", "totalSource", "1",
				"addId", addrs.getJSONObject(0).getString("id"))).getString("orderId");
		// The balance is read before paying so that the drop can be measured: one unit at 8.9 must
		// lower it by 8.9, and the 0.001 tolerance absorbs float rounding.
		float before = balance();
		assertTrue(post("api/balance/add_order", "orderId", order, "payChannel", "2").contains("支付成功"));
		assertEquals(8.9f, before - balance(), 0.001f);

		BalanceActivity b = balanceScreen(main).get();
		PullAndLoadListView lv = (PullAndLoadListView) b.findViewById(R.id.balance_lv);
		// Records arrive asynchronously, so the screen is polled before its adapter is read.
		Jobs.waitRows(lv, 6);
		// The screen shows the float as String.valueOf prints it, so a balance of 91.08f must
		// appear as "91.08".
		assertEquals(String.valueOf(balance()), text(b, R.id.balance_balance));
		Adapter_Balance rows = (Adapter_Balance) rows(lv);
		// The payment was the last record made and is expected at index 0, so records are listed
		// newest first.
		assertEquals("支付订单", rows.getObj().get(0).getTypeText());
		assertEquals("-8.9", Jobs.text(rows.getView(0, null, lv), R.id.adapter_balance_money));
		// Exactly six rows make up the first page, although the account holds more records: the
		// scroll below brings in a seventh.
		assertEquals(6, rows.getCount());

		Jobs.scrollToEnd(lv);
		Jobs.waitRows(lv, 7);
		// A single scroll may add at most one further page of six, so twelve rows is the upper
		// bound.
		assertTrue(rows(lv).getCount() <= 12);
		// Row 0 is still the payment, so the next page is appended after the first rather than
		// replacing it.
		assertEquals("支付订单", ((Record) rows(lv).getItem(0)).getTypeText());
	}

	@Test
	public void rechargeGoesToAlipayWhichAnswersUnpaidSoNothingIsAdded() {
		BalanceActivity b = balanceScreen(Jobs.login()).get();
		Jobs.tap(b, R.id.balance_recharge);
		RechargeActivity r = Jobs.start(Jobs.next(b));
		// Submitting with no amount entered must be rejected before any payment is attempted.
		Jobs.tap(r, R.id.tv_title_right);
		Jobs.waitToast("金额不正确");
		float before = balance();
		// With 50 entered, PayTask.pay answers status 6001 for a signed order and 4000 otherwise;
		// the test expects a failure toast, an open screen and an unchanged balance.
		Jobs.type(r, R.id.recharge_money, "50");
		Jobs.tap(r, R.id.tv_title_right);
		Jobs.waitToast("失败");
		assertFalse(r.isFinishing());
		assertEquals(before, balance(), 0.001f);
	}

	@Test
	public void rechargeWhoseRequestFailsSaysSo() {
		Jobs.login();
		RechargeActivity r = Robolectric.setupActivity(RechargeActivity.class);
		// The url_pay request fails here, so the failure toast must come from the request's error
		// path.
		Jobs.failing(r, "url_pay");
		Jobs.type(r, R.id.recharge_money, "50");
		Jobs.tap(r, R.id.tv_title_right);
		Jobs.waitToast("失败");
	}

	@Test
	public void bankCardsBindAfterPickingTheBankThenDeleteTheOnlyOne() {
		// A freshly registered user starts with no cards, so after one is bound and then deleted
		// the list must be empty.
		MainActivity main = Jobs.login(Jobs.register("123456"), "123456");
		Jobs.tap(main, R.id.main_my_ll);
		Jobs.tap(main, R.id.wode_data);
		GeRenZiLiaoActivity g = Jobs.start(Jobs.next(main));
		Jobs.tap(g, R.id.geren_re_yinhangcard);
		// The controller is kept so the card list can be paused and resumed after the bind form
		// closes.
		ActivityController<WoDeBankCardActivity> cc = controller(Jobs.next(g));
		final WoDeBankCardActivity cards = cc.get();
		final PullAndLoadListView lv = (PullAndLoadListView) cards.findViewById(R.id.wodeyinhangcard_list);

		Jobs.tap(cards, R.id.iv_title_right);
		ActivityController<BindBankCardActivity> bc = controller(Jobs.next(cards));
		BindBankCardActivity bind = bc.get();
		// Index 11 may lie past the bank list's first page; pickBank loads the next page when
		// needed.
		pickBank(bc, 11, "兴业银行");
		assertEquals("兴业银行", text(bind, R.id.bind_bank_card_bankName));
		Jobs.type(bind, R.id.bind_bank_card_name, "张三");
		Jobs.type(bind, R.id.bind_bank_card_cardNum, "6225880011112222");
		// The form groups the typed digits in fours as they are entered.
		assertEquals("6225 8800 1111 2222", text(bind, R.id.bind_bank_card_cardNum));
		Jobs.type(bind, R.id.bind_bank_card_phone, "13800000000");
		Jobs.type(bind, R.id.bind_bank_card_address, "幸福路支行");
		Jobs.tap(bind, R.id.tv_title_right);
		// Saving runs asynchronously; the form only finishes once the server accepts the card.
		waitFinish(bind);

		// Pausing and resuming runs the list's resume path, as coming back from the form does, and
		// that makes the list load the new card.
		cc.pause().resume();
		Jobs.waitRows(lv, 1);
		BaseAdapter rows = (BaseAdapter) rows(lv);
		assertEquals(1, rows.getCount());
		assertEquals("兴业银行", Jobs.text(rows.getView(0, null, lv), R.id.adapter_yinhang_name));
		// The row shows the last four digits of 6225880011112222 next to the card type.
		assertEquals("尾号2222  储蓄卡", Jobs.text(rows.getView(0, null, lv), R.id.adapter_yinhang_number));
		assertTrue(post("api/bank/my_Bank").contains("6225880011112222"));

		// Position 1 is the first card, because position 0 of a PullAndLoadListView belongs to its
		// header.
		lv.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
		// Deletion is done once only header and footer rows are left in the list.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return lv.getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount(); }
		});
		assertEquals("[]", JSONObject.parseObject(post("api/bank/my_Bank")).getString("arrays"));
	}

	@Test
	public void bindFormChecksInOrder() {
		Jobs.login();
		// The form is built straight from an Intent so that pickBank can pause and resume its
		// controller.
		ActivityController<BindBankCardActivity> bc = controller(new Intent(RuntimeEnvironment.getApplication(),
				BindBankCardActivity.class));
		BindBankCardActivity bind = bc.get();
		Jobs.tap(bind, R.id.tv_title_right);
		Jobs.waitToast("未选择银行");
		pickBank(bc, 0, "中国工商银行");
		Jobs.tap(bind, R.id.tv_title_right);
		Jobs.waitToast("未填写姓名");
		Jobs.type(bind, R.id.bind_bank_card_name, "张三");
		// Eight digits fail the card-number check; the ten digits typed next pass, because the
		// next toast is about the phone.
		Jobs.type(bind, R.id.bind_bank_card_cardNum, "12345678");
		Jobs.tap(bind, R.id.tv_title_right);
		Jobs.waitToast("卡号填写有误");
		Jobs.type(bind, R.id.bind_bank_card_cardNum, "1234567890");
		// Ten digits fail the phone check; eleven pass.
		Jobs.type(bind, R.id.bind_bank_card_phone, "1380000000");
		Jobs.tap(bind, R.id.tv_title_right);
		Jobs.waitToast("手机号填写有误");
		Jobs.type(bind, R.id.bind_bank_card_phone, "13800000000");
		// A one-character address is rejected, which is the last check before saving.
		Jobs.type(bind, R.id.bind_bank_card_address, "幸");
		Jobs.tap(bind, R.id.tv_title_right);
		Jobs.waitToast("地址填写有误");
		assertFalse(bind.isFinishing());
	}

	@Test
	public void withdrawToPickedCardThenRecordUnderReview() {
		BalanceActivity b = balanceScreen(Jobs.login()).get();
		// Makes sure a card exists before the withdrawal screen asks for one.
		cardId();
		Jobs.tap(b, R.id.balance_tixian);
		ActivityController<TiXianActivity> tc = controller(Jobs.next(b));
		TiXianActivity t = tc.get();
		pickCard(tc);
		float before = balance();
		Jobs.type(t, R.id.tixian_money, "0.01");
		Jobs.tap(t, R.id.tixian_tixian);
		// The screen is already finishing when the tap returns; the success toast comes after.
		assertTrue(t.isFinishing());
		Jobs.waitToast("成功");
		float after = balance();
		assertEquals(0.01f, before - after, 0.001f);

		Jobs.tap(b, R.id.balance_tixian);
		// A second withdrawal screen is opened only to reach the record list behind its title
		// button.
		TiXianActivity t2 = Jobs.start(Jobs.next(b));
		Jobs.tap(t2, R.id.tv_title_right);
		TiXian_RecordActivity rec = Jobs.start(Jobs.next(t2));
		final ListView lv = (ListView) rec.findViewById(R.id.tixian_record_lv);
		Jobs.waitRows(lv, 1);
		BaseAdapter rows = (BaseAdapter) rows(lv);
		// The newest record is still under review, shows the amount as -0.01 and shows the balance
		// left after the withdrawal.
		assertEquals("审核中", Jobs.text(rows.getView(0, null, lv), R.id.adapter_tixian_state));
		assertEquals("-0.01", Jobs.text(rows.getView(0, null, lv), R.id.adapter_tixian_money));
		assertEquals(String.valueOf(after), Jobs.text(rows.getView(0, null, lv), R.id.adapter_tixian_balance));
	}

	@Test
	public void withdrawChecksAmountCardAndBalance() {
		BalanceActivity b = balanceScreen(Jobs.login()).get();
		cardId();
		Jobs.tap(b, R.id.balance_tixian);
		ActivityController<TiXianActivity> tc = controller(Jobs.next(b));
		TiXianActivity t = tc.get();
		// Checks come in this order: empty amount, zero, a lone ".", no card, then an amount above
		// the balance.
		Jobs.tap(t, R.id.tixian_tixian);
		Jobs.waitToast("提现金额不能为空");
		Jobs.type(t, R.id.tixian_money, "0");
		Jobs.tap(t, R.id.tixian_tixian);
		Jobs.waitToast("提现金额不能为0");
		Jobs.type(t, R.id.tixian_money, ".");
		Jobs.tap(t, R.id.tixian_tixian);
		Jobs.waitToast("金额不正确");
		Jobs.type(t, R.id.tixian_money, "0.01");
		Jobs.tap(t, R.id.tixian_tixian);
		Jobs.waitToast("未选择银行卡");
		pickCard(tc);
		float before = balance();
		// One more than the current balance, for example 12.5 when the balance is 11.5, must be
		// refused without changing the balance.
		Jobs.type(t, R.id.tixian_money, String.valueOf(before + 1));
		Jobs.tap(t, R.id.tixian_tixian);
		Jobs.waitToast("余额不足");
		assertFalse(t.isFinishing());
		assertEquals(before, balance(), 0.001f);
	}

	@Test
	public void recordsTakeTheRowThatShowedNoRecords() {
		// Runs the adapter alone: built with a null list, its row 0 is the no-records row.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView p = new ListView(a);
		Adapter_Balance records = new Adapter_Balance(a, null);
		View r = records.getView(0, null, p);
		records.setObj(JSON.parseArray("[{typeText:'充值',money:10}]", Record.class));
		// The view built for the empty list is passed back as convertView, so the adapter must
		// switch it to the record layout, with R.id.gone visible.
		assertEquals(View.VISIBLE, records.getView(0, r, p).findViewById(R.id.gone).getVisibility());
	}

	private static float balance() {
		// Parses the user-information response into User and reads the balance of its nested user.
		return JSON.parseObject(post("api/user/user_infomation"), User.class).getUser().getBalance();
	}

	/** A card of the resident account to withdraw to (binds one when none is left). */
	private static String cardId() {
		// Binds a card with bankId 1 only when the account has none, then reads the list again so
		// the returned id is the one the server assigned.
		JSONArray a = JSONObject.parseObject(post("api/bank/my_Bank")).getJSONArray("arrays");
		if (a.isEmpty()) {
			post("api/bank/add_Bank", "name", "张三", "bankNum", "6222021234567890123", "resPhone", "13800000000",
					"openAddress", "幸福路支行", "bankId", "1");
			a = JSONObject.parseObject(post("api/bank/my_Bank")).getJSONArray("arrays");
		}
		return a.getJSONObject(0).getString("id");
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> controller(Intent i) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
		} catch (ClassNotFoundException e) {
			// A missing class fails the test as an assertion instead of a checked exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * Taps the "mine" tab and then its balance tile.
	 */
	private static ActivityController<BalanceActivity> balanceScreen(MainActivity main) {
		Jobs.tap(main, R.id.main_my_ll);
		Jobs.tap(main, R.id.homepage_wode_balance);
		ActivityController<BalanceActivity> c = controller(Jobs.next(main));
		final BalanceActivity b = c.get();
		Jobs.waitUntil(new Callable<Boolean>() {
			// The balance text stays empty until the user information has loaded, so non-empty
			// text means the screen is ready.
			public Boolean call() { return !text(b, R.id.balance_balance).isEmpty(); }
		});
		return c;
	}

	/** Picks a bank in SelectBankActivity (loading its second page when needed) and comes back to the form. */
	private static void pickBank(ActivityController<BindBankCardActivity> bc, int index, String name) {
		Jobs.tap(bc.get(), R.id.bind_bank_card_selectBank);
		SelectBankActivity s = Jobs.start(Jobs.next(bc.get()));
		PullAndLoadListView lv = (PullAndLoadListView) s.findViewById(R.id.wodeyinhangcard_list);
		Jobs.waitRows(lv, 1);
		// When the wanted row is not loaded yet, one scroll fetches the next page; index 11 needs
		// twelve rows.
		if (index >= rows(lv).getCount()) {
			Jobs.scrollToEnd(lv);
			Jobs.waitRows(lv, index + 1);
		}
		assertEquals(name, Jobs.text(rows(lv).getView(index, null, lv), R.id.adapter_allbank_list_title));
		// The header takes position 0, so adapter index n is list position n + 1.
		lv.performItemClick(null, index + 1, 0);
		// Choosing a bank finishes the picker at once.
		assertTrue(s.isFinishing());
		// The form shows the picked bank only after it is resumed.
		bc.pause().resume();
	}

	/** Picks the first card in WoDeBankCardActivity's pick mode and comes back to the withdrawal. */
	private static void pickCard(ActivityController<TiXianActivity> tc) {
		Jobs.tap(tc.get(), R.id.tixian_select_bankCard);
		Intent i = Jobs.next(tc.get());
		// The extra bank = 2 opens the card list in pick mode.
		assertEquals(2, i.getIntExtra("bank", 0));
		WoDeBankCardActivity w = Jobs.start(i);
		PullAndLoadListView lv = (PullAndLoadListView) w.findViewById(R.id.wodeyinhangcard_list);
		Jobs.waitRows(lv, 1);
		lv.performItemClick(null, 1, 0);
		assertTrue(w.isFinishing());
		// The chosen card is left in the static A.selectBank, which the withdrawal screen reads
		// when it resumes.
		assertNotNull(A.selectBank);
		tc.pause().resume();
		assertEquals(A.selectBank.getBankName(), text(tc.get(), R.id.tixian_bankName));
		assertEquals(A.selectBank.getBankNum(), text(tc.get(), R.id.tixian_bankNo));
	}

	private static String text(Activity a, int id) {
		// Searches the whole decor view, so the lookup also reaches the title bar.
		return Jobs.text(a.getWindow().getDecorView(), id);
	}

	private static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Pull-to-load lists wrap their adapter in a HeaderViewListAdapter; plain lists are
		// returned as they are.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static void waitFinish(final Activity a) {
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return a.isFinishing(); }
		});
	}
}
