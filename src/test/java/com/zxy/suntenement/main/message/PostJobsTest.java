/*
 * Exercises the neighbourhood post board under Robolectric. It covers type tabs with
 * pull-to-refresh and load-more paging, likes, publishing with pictures, the detail and comment
 * screens, the user's own posts, offline paging, a recreated main screen and row recycling in the
 * adapters. Setup data goes straight to the server through Jobs.post as A.userId, and the screens
 * are then driven by clicks, synthetic touches and scrolls. The helpers unwrap each list's
 * HeaderViewListAdapter to read the wrapped adapter's own list, and poll it with Jobs.waitUntil
 * because loads return later.
 */
package com.zxy.suntenement.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zxy.suntenement.Jobs;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Message;
import com.zxy.suntenement.adapter.Adapter_Message_Item;
import com.zxy.suntenement.adapter.Adapter_Shopp_Item;
import com.zxy.suntenement.adapter.Adapter_WoDe_TieZi;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Comment;
import com.zxy.suntenement.base.TieZi;
import com.zxy.suntenement.fragment.FragMent_Message_All;
import com.zxy.suntenement.fragment.FragMent_Message_EveyDay;
import com.zxy.suntenement.fragment.FragMent_Message_Help;
import com.zxy.suntenement.fragment.FragMent_Message_SeondHand;
import com.zxy.suntenement.fragment.Fragment_Shopp_Comment;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.main.shop.CommentActivity;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
import com.zxy.suntenement.main.wode.WoDeTieZiActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.PullAndLoadListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

	@After
	public void settle() {
		// Applied after every test, including failed ones.
		Jobs.settle();
	}

	@Test
	public void boardListsPostsByTypeAndPagesToTheOldest() throws Exception {
		MainActivity main = board(Jobs.login());
		assertEquals("邻里圈", Jobs.text(main.getWindow().getDecorView(), R.id.title));
		FragMent_Message_All all = frag(main, FragMent_Message_All.class);
		PullAndLoadListView lv = list(all, R.id.message_lv);
		waitRows(lv, 1);
		// The first page of the all-posts list holds five posts.
		assertEquals(5, rows(lv).size());
		Jobs.tap(main, R.id.message_ershou);
		final FragMent_Message_SeondHand second = frag(main, FragMent_Message_SeondHand.class);
		// Switching tabs shows the second-hand fragment and hides the all-posts one; the test
		// waits because the switch may not be immediate.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return !second.isHidden(); }
		});
		assertTrue(all.isHidden());
		PullAndLoadListView lv2 = list(second, R.id.message_lv);
		waitRows(lv2, 1);
		for (int i = 0; i < rows(lv2).size(); i++) {
			assertEquals("二手买卖", Jobs.text(row(lv2, i), R.id.message_xiehua));
		}
		int n;
		// Keeps loading more until a load adds no rows, which reaches the end of the board. No
		// post id may repeat across pages, and the last row is the oldest seeded post.
		do {
			n = rows(lv).size();
			more(lv);
		} while (rows(lv).size() > n);
		List<TieZi> got = rows(lv);
		HashSet<Integer> ids = new HashSet<Integer>();
		for (TieZi t : got) {
			assertTrue("page repeated a post", ids.add(t.getId()));
		}
		assertTrue(got.size() > 5);
		assertEquals("今晚小区的灯光真好看。", got.get(got.size() - 1).getContent());
	}

	@Test
	public void likeTogglesOnTheServerAndBack() throws Exception {
		MainActivity main = board(Jobs.login());
		String text = "赞一下" + System.nanoTime();
		post(1, text);
		PullAndLoadListView lv = list(frag(main, FragMent_Message_All.class), R.id.message_lv);
		refreshUntilFirst(lv, text);
		// Two rounds: the first click likes and the second unlikes. The row's count text changes
		// at once, the item's msg changes once the server replies, and a refresh then confirms
		// that the server stored both the state and the count.
		for (String state : new String[] { "已点赞", "未点赞" }) {
			View row = row(lv, 0);
			row.findViewById(R.id.message_zan_ll).performClick();
			assertEquals(state.equals("已点赞") ? "1" : "0", Jobs.text(row, R.id.message_zan_tv));
			// Keeps the list object from before the refresh, so the wait watches the item that the
			// like reply updates in place.
			final List<TieZi> before = rows(lv);
			final String want = state;
			Jobs.waitUntil(new Callable<Boolean>() {
				public Boolean call() { return want.equals(before.get(0).getMsg()); }
			});
			refresh(lv);
			assertEquals(state, rows(lv).get(0).getMsg());
			assertEquals(state.equals("已点赞") ? 1 : 0, rows(lv).get(0).getPraiseAmount());
		}
	}

	@Test
	public void publishWithTypeAndPicturesThenListsUnderItsType() throws Exception {
		MainActivity main = board(Jobs.login());
		Jobs.tap(main, R.id.iv_title_right);
		PostMessageActivity p = Jobs.start(Jobs.next(main));
		// Publishing with empty content is refused with a toast and leaves the screen open.
		Jobs.tap(p, R.id.tv_title_right);
		Jobs.waitToast("内容不能为空");
		assertFalse(p.isFinishing());

		// Writes two 8x8 JPEG files into the public pictures folder so that the picker has images
		// to list.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		for (int i = 0; i < 2; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, "pic" + i + ".jpg"));
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		GridView grid = (GridView) p.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		Intent pick = Jobs.next(p);
		MultiImageSelectorActivity sel = Jobs.start(pick);
		// The picker's layout is reached by child index: child 0 of its root is the confirm button
		// and child 1 is the file list.
		ViewGroup root = (ViewGroup) ((ViewGroup) sel.findViewById(android.R.id.content)).getChildAt(0);
		ListView files = (ListView) root.getChildAt(1);
		files.performItemClick(null, 0, 0);
		files.performItemClick(null, 1, 1);
		((Button) root.getChildAt(0)).performClick();
		// Delivers the picker's result to the post screen by hand. The grid then holds three
		// cells, one more than the two pictures.
		shadowOf(p).receiveResult(pick, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		assertEquals(3, grid.getAdapter().getCount());

		String text = "出闲置自行车" + System.nanoTime();
		Jobs.type(p, R.id.post_message_content, text);
		Jobs.tap(p, R.id.post_message_ershou);
		Jobs.tap(p, R.id.tv_title_right);
		Jobs.waitToast("发布成功");
		assertTrue(p.isFinishing());

		Jobs.tap(main, R.id.message_ershou);
		PullAndLoadListView lv = list(frag(main, FragMent_Message_SeondHand.class), R.id.message_lv);
		refreshUntilFirst(lv, text);
		TieZi t = rows(lv).get(0);
		assertEquals("二手买卖", t.getTypeText());
		assertEquals(2, t.getUrlList().size());
		// The stored picture URLs lie under the server's upload path, so the pictures were
		// uploaded when the post was published.
		assertTrue(t.getUrlList().get(0).startsWith("http://images.example:8080/upload/"));
	}

	@Test
	public void detailShowsPostLikesAndTakesAComment() throws Exception {
		MainActivity main = board(Jobs.login());
		String text = "谁会修水管？" + System.nanoTime();
		// Type 3 is used so the post falls under a typed tab while still showing in the all-posts
		// list.
		post(3, text);
		PullAndLoadListView lv = list(frag(main, FragMent_Message_All.class), R.id.message_lv);
		refreshUntilFirst(lv, text);
		// Position 1 is the first post, after the list's leading header.
		lv.performItemClick(null, 1, 0);
		Intent i = Jobs.next(main);
		assertEquals("邻里圈", i.getStringExtra("url"));
		MessageItemActivity d = Jobs.start(i);
		final PullAndLoadListView clv = (PullAndLoadListView) d.findViewById(R.id.message_item_lv);
		// The post shows as the detail list's header at position 1, after the list's own leading
		// header.
		View header = ((HeaderViewListAdapter) clv.getAdapter()).getView(1, null, clv);
		assertEquals(text, Jobs.text(header, R.id.message_item_content));

		header.findViewById(R.id.message_item_zan_ll).performClick();
		waitText(header, R.id.message_item_zan_tv, "1");

		Jobs.tap(d, R.id.message_item_comment_tijiao);
		Jobs.waitToast("评论内容不能为空");
		Jobs.type(d, R.id.message_item_comment, "我会，马上到");
		Jobs.tap(d, R.id.message_item_comment_tijiao);
		Jobs.waitToast("评论成功");
		// The comment list is reloaded after posting, so the test waits until it holds exactly the
		// new comment; the input field must be cleared too.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<Comment> c = ((Adapter_Message_Item) inner(clv)).getObj();
				return c != null && c.size() == 1 && "我会，马上到".equals(c.get(0).getContent());
			}
		});
		assertEquals("", Jobs.text(d.getWindow().getDecorView(), R.id.message_item_comment));
	}

	@Test
	public void allCommentsOfAPostPageAndOfAGoodsItem() throws Exception {
		MainActivity main = board(Jobs.login());
		String text = "大家说说" + System.nanoTime();
		post(1, text);
		PullAndLoadListView lv = list(frag(main, FragMent_Message_All.class), R.id.message_lv);
		refreshUntilFirst(lv, text);
		// Eleven comments sent straight to the server give one full page of ten plus one more.
		for (int k = 1; k <= 11; k++) {
			Jobs.post(HttpApi.COMMENT_ADD, "noteId", rows(lv).get(0).getId() + "", "userId", A.userId + "", "content", "评论" + k);
		}
		row(lv, 0).findViewById(R.id.message_comment).performClick();
		Intent i = Jobs.next(main);
		// The url1 extra names the id key ("noteId" here, "goodsId" for goods), which lets the
		// same comment screen serve both kinds.
		assertEquals("noteId", i.getStringExtra("url1"));
		CommentActivity c = Jobs.start(i);
		PullAndLoadListView clv = (PullAndLoadListView) c.findViewById(R.id.comment_lv);
		waitComments(clv, 10);
		// Comments come newest first in pages of ten: comment 11 comes first, comment 1 arrives
		// with the second page, and a third load adds nothing.
		assertEquals("评论11", comments(clv).get(0).getContent());
		more(clv);
		assertEquals(11, comments(clv).size());
		assertEquals("评论1", comments(clv).get(10).getContent());
		more(clv);
		assertEquals(11, comments(clv).size());

		Intent g = new Intent(RuntimeEnvironment.getApplication(), ShangPing_ItemActivity.class).putExtra("index", 219);
		final ShangPing_ItemActivity s = Jobs.start(g);
		// The goods screen adds its comment fragment later, so the test waits for it before
		// clicking.
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return frag(s, Fragment_Shopp_Comment.class) != null; }
		});
		frag(s, Fragment_Shopp_Comment.class).getView().findViewById(R.id.shoping_all_comment).performClick();
		Intent gi = Jobs.next(s);
		assertEquals("goodsId", gi.getStringExtra("url1"));
		CommentActivity gc = Jobs.start(gi);
		PullAndLoadListView glv = (PullAndLoadListView) gc.findViewById(R.id.comment_lv);
		waitComments(glv, 2);
		HashSet<String> texts = new HashSet<String>();
		for (Comment x : comments(glv)) {
			texts.add(x.getContent());
		}
		assertTrue(texts.contains("分量足，味道好，送得也快。"));
	}

	@Test
	public void myPostsLikeOpenAndPageAgainAfterReturning() throws Exception {
		// A new account keeps "my posts" to exactly the eleven made here, so the positions checked
		// below are known.
		String phone = Jobs.register(Jobs.PASSWORD);
		MainActivity main = Jobs.login(phone, Jobs.PASSWORD);
		for (int k = 1; k <= 11; k++) {
			post(1, "帖子" + k);
		}
		Jobs.tap(main, R.id.main_my_ll);
		Jobs.tap(main, R.id.homepage_wode_tiezi);
		Intent i = Jobs.next(main);
		ActivityController<WoDeTieZiActivity> ctl = Robolectric.buildActivity(WoDeTieZiActivity.class, i).setup();
		WoDeTieZiActivity w = ctl.get();
		final PullAndLoadListView lv = (PullAndLoadListView) w.findViewById(R.id.wodetiezi_lv);
		waitRows(lv, 5);
		assertEquals("帖子11", rows(lv).get(0).getContent());

		row(lv, 0).findViewById(R.id.message_zan_ll).performClick();
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return "已点赞".equals(rows(lv).get(0).getMsg()) && rows(lv).get(0).getPraiseAmount() == 1; }
		});

		// Ten rows after one load-more: pages of five, newest first.
		more(lv);
		assertEquals(10, rows(lv).size());
		lv.performItemClick(null, 1, 0);
		Intent open = Jobs.next(w);
		// The clicked post travels to the detail screen as a serialized TieZi under "obj".
		assertEquals("帖子11", ((TieZi) open.getSerializableExtra("obj")).getContent());
		// Leaving and coming back makes the screen reload to its first five. The next load-more
		// must then bring page two, not page three, so the list reads posts 11 down to 2 with no
		// gap or repeat.
		ctl.pause().stop().restart().start().resume();
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return rows(lv).size() == 5; }
		});
		more(lv);
		List<TieZi> got = rows(lv);
		assertEquals(10, got.size());
		for (int k = 0; k < 10; k++) {
			assertEquals("帖子" + (11 - k), got.get(k).getContent());
		}
	}

	/** A load-more made offline stops its spinner; back online the next one brings that page, not the one after. */
	@Test
	public void offlineLoadMoreStopsAndTheNextBringsThatPage() throws Exception {
		MainActivity main = board(Jobs.login());
		// Types, tabs and fragment classes line up by index, one tab per round.
		int[] types = { 4, 3, 2 };
		int[] tabs = { R.id.message_everyday, R.id.message_huzhu, R.id.message_ershou };
		@SuppressWarnings("unchecked")
		Class<? extends Fragment>[] frags = new Class[] { FragMent_Message_EveyDay.class, FragMent_Message_Help.class, FragMent_Message_SeondHand.class };
		for (int k = 0; k < types.length; k++) {
			String text = "第" + k + "类" + System.nanoTime();
			// Five posts with the same unique text fill that type's first page, so page two starts
			// with older posts.
			for (int i = 0; i < 5; i++) post(types[k], text);
			Jobs.tap(main, tabs[k]);
			PullAndLoadListView lv = list(frag(main, frags[k]), R.id.message_lv);
			refreshUntilFirst(lv, text);
			Jobs.offline(true);
			more(lv);
			Jobs.offline(false);
			more(lv);
			// Page two is fetched directly for comparison. Row 5, just after the first five, must
			// be page two's first post, showing that the offline attempt did not skip a page.
			JSONArray page2 = JSON.parseObject(Jobs.post(HttpApi.TIEZI, "type", types[k] + "", "page", "2", "limit", "5")).getJSONArray("arrays");
			assertEquals(5 + page2.size(), rows(lv).size());
			assertEquals(page2.getJSONObject(0).getIntValue("id"), rows(lv).get(5).getId());
		}
	}

	/** The main screen made again (as on a rotation) keeps one list of each type, not a second set over the first. */
	@Test
	public void remadeMainScreenKeepsOneListOfEachType() {
		MainActivity first = Jobs.login();
		// A second main screen built from the logged-in intent, so its recreation can be checked
		// without the first one's fragments.
		final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
		Callable<Boolean> tabsMade = new Callable<Boolean>() {
			// Nine or more fragments are taken as the point where the screen has made its tabs.
			public Boolean call() { return c.get().getFragmentManager().getFragments().size() >= 9; }
		};
		Jobs.waitUntil(tabsMade);
		// Recreation restores the fragments held by the FragmentManager, and the check below fails
		// if the screen also adds a second set.
		c.recreate();
		Jobs.waitUntil(tabsMade);
		Jobs.settle();
		int n = 0;
		for (Fragment f : c.get().getFragmentManager().getFragments()) {
			if (f instanceof FragMent_Message_All) n++;
		}
		assertEquals(1, n);
	}

	@Test
	public void recycledRowsShowOnlyTheirOwnPicturesAndComments() {
		// A plain activity only hosts the adapters; no screen or server is involved.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView p = new ListView(a);
		for (int k = 0; k < 2; k++) {
			String img = "http://images.example:8080/img/note/" + System.nanoTime();
			// Post 1 has two pictures and post 2 has none. The nanoTime makes the image URLs new
			// in each round.
			List<TieZi> posts = JSON.parseArray("[{id:1,urlList:['" + img + "a.png','" + img + "b.png']},{id:2,urlList:[]}]", TieZi.class);
			BaseAdapter ad = k == 0 ? new Adapter_Message(a, posts, null) : new Adapter_WoDe_TieZi(a, posts, null);
			// The view made for post 1 is passed back in as convertView for post 2. After
			// Jobs.images, the second picture slot must be hidden with no bitmap, so no picture of
			// the earlier post remains.
			View r = ad.getView(1, ad.getView(0, null, p), p);
			Jobs.images();
			ImageView second = r.findViewById(R.id.adapter_message_img2);
			assertEquals(View.GONE, second.getVisibility());
			assertNull(((BitmapDrawable) second.getDrawable()).getBitmap());
		}
		// The comment adapter first renders with a null list. Rebinding the same view after setObj
		// must show the section that depends on comments.
		Adapter_Message_Item comments = new Adapter_Message_Item(a, null);
		View r = comments.getView(0, null, p);
		comments.setObj(JSON.parseArray("[{userName:'张三',content:'同意'}]", Comment.class));
		assertEquals(View.VISIBLE, comments.getView(0, r, p).findViewById(R.id.adapter_message_item_gone).getVisibility());
	}

	private static MainActivity board(MainActivity main) {
		Jobs.tap(main, R.id.main_message_ll);
		return main;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T frag(Activity a, Class<T> c) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (c.isInstance(f)) return (T) f;
		}
		return null;
	}

	private static PullAndLoadListView list(Fragment f, int id) {
		return (PullAndLoadListView) f.getView().findViewById(id);
	}

	private static BaseAdapter inner(ListView lv) {
		// Null while the list has no adapter, which lets the waits poll before the first load.
		return lv.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static List<TieZi> rows(ListView lv) {
		BaseAdapter a = inner(lv);
		if (a == null) return null;
		// Any adapter that is not an Adapter_Message is cast to Adapter_WoDe_TieZi, so this suits
		// only the board lists and "my posts".
		return a instanceof Adapter_Message ? ((Adapter_Message) a).getObj() : ((Adapter_WoDe_TieZi) a).getObj();
	}

	private static List<Comment> comments(ListView lv) {
		return inner(lv) == null ? null : ((Adapter_Shopp_Item) inner(lv)).getObj();
	}

	private static View row(ListView lv, int i) {
		// Builds a fresh row view from the wrapped adapter, so clicks on it reach that adapter's
		// handlers without the view being on screen.
		return inner(lv).getView(i, null, lv);
	}

	private static void waitRows(final ListView lv, final int n) {
		Jobs.waitUntil(new Callable<Boolean>() {
			// Waits for at least n rows, since a load may bring more than asked.
			public Boolean call() { return rows(lv) != null && rows(lv).size() >= n; }
		});
	}

	private static void waitComments(final ListView lv, final int n) {
		Jobs.waitUntil(new Callable<Boolean>() {
			// Waits for exactly n comments, so an extra or duplicated page fails the wait.
			public Boolean call() { return comments(lv) != null && comments(lv).size() == n; }
		});
	}

	private static void waitText(final View v, final int id, final String s) {
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() { return s.equals(Jobs.text(v, id)); }
		});
	}

	/** Pulls the list down past its threshold, as a finger would, and waits for the reload. */
	private static void refresh(final ListView lv) {
		final List<TieZi> old = rows(lv);
		long t = SystemClock.uptimeMillis();
		// Touches down at y 0 and drags to y 300 before lifting, far enough to pass the
		// pull-to-refresh threshold.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300, 0));
		Jobs.waitUntil(new Callable<Boolean>() {
			// Compares list identity, so this assumes a refresh replaces the adapter's list object
			// instead of changing it in place.
			public Boolean call() { return rows(lv) != old; }
		});
	}

	private static void refreshUntilFirst(ListView lv, String content) {
		waitRows(lv, 1);
		// Refreshes at most once; if the newest post is still not first after that, the assertion
		// fails.
		if (!content.equals(rows(lv).get(0).getContent())) refresh(lv);
		assertEquals(content, rows(lv).get(0).getContent());
	}

	/** Scrolls to the end of the list, as a finger would, and waits until the load-more has come back. */
	private static void more(final PullAndLoadListView lv) throws Exception {
		// The private loading flag is read by reflection, because it is the only signal that the
		// load-more has come back.
		final java.lang.reflect.Field loading = PullAndLoadListView.class.getDeclaredField("loading");
		loading.setAccessible(true);
		Jobs.scrollToEnd(lv);
		Jobs.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception { return !loading.getBoolean(lv); }
		});
	}

	private static void post(int type, String content) {
		// The server reply must contain "true" for the post to count as created.
		assertTrue(Jobs.post(HttpApi.POST_MESSAGE, "userId", A.userId + "", "type", type + "", "content", content, "images", "").contains("true"));
	}
}
