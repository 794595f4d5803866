/*
 * Shows a paged comment list whose request URL, id parameter name and id value all come from the
 * launching intent, with pull-to-refresh and load-more. putMap rebuilds the form from the current
 * page, getCommentData starts a worker thread that posts it and stores the parsed Comment_List in
 * a shared field, and the main-thread handler then replaces or extends the displayed list
 * depending on index. Refresh resets page and index to 1 and clears comment_list before loading,
 * while load-more increments page and sets index to 2, so each listener must update this state
 * before calling putMap.
 */
package com.zxy.suntenement.main.shop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Shopp_Item;
import com.zxy.suntenement.base.Comment;
import com.zxy.suntenement.base.Comment_List;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部评论：url为列表地址，url1为id的参数名（noteId或goodsId）
 */
public class CommentActivity extends BaseActivity {

	private PullAndLoadListView lv;
	private ProgressDialog dialog;
	private Adapter_Shopp_Item adapter;

	private String url, key;
	private int id;
	private Map<String, String> map = new HashMap<String, String>();
	private Comment_List comment_list;
	private List<Comment> list = new ArrayList<Comment>();
	/**
	 * index 1 replaces the list, index 2 appends to it.
	 */
	private int page = 1, index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comment);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		Back();
		setTitle("全部评论");
		url = getIntent().getStringExtra("url");
		key = getIntent().getStringExtra("url1");
		id = getIntent().getIntExtra("id", 0);
		lv = (PullAndLoadListView) findViewById(R.id.comment_lv);
	}

	private void initData() {
		putMap();
		getCommentData();
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				index = 1;
				// Clearing the old result is needed because the thread compares its page count
				// with the page number; a stale count of 0 would make 0 < 1 true and skip the
				// first-page request.
				comment_list = null;
				putMap();
				getCommentData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				index = 2;
				putMap();
				getCommentData();
			}
		});
	}

	private void putMap() {
		map.clear();
		// The parameter name is whatever the intent passed as "url1", so an id of 7 on page 2
		// produces that name=7, page=2, limit=10.
		map.put(key, id + "");
		map.put("page", page + "");
		map.put("limit", "10");
	}

	private void getCommentData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			new commentThread().start();
		} else {
			T.showShort(mContext, "无网络");
			// Both indicators are closed because this path can be reached from either a refresh or
			// a load-more.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	}

	class commentThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// count is the number of pages, so past the last page nothing is requested.
				if (comment_list != null && comment_list.getCount() < page) {
					// With a count of 3 and page 4, no request is sent and the handler, seeing
					// null, leaves the list as it was and only closes the indicators.
					comment_list = null;
				} else {
					String res = HttpUtils.TpostRequest(url, map, mContext);
					comment_list = JSONObject.parseObject(res, Comment_List.class);
					System.out.println("全部评论res:" + res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The message is sent even after an exception so the dialog and the pull indicators
			// are always closed.
			handler.sendEmptyMessage(1);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (comment_list != null && comment_list.getArrays() != null) {
				if (index == 1) {
					// The parsed list itself becomes the backing list, so later load-more pages
					// are appended into it.
					list = comment_list.getArrays();
				} else {
					list.addAll(comment_list.getArrays());
				}
				if (adapter == null) {
					adapter = new Adapter_Shopp_Item(mContext, list);
					lv.setAdapter(adapter);
				} else {
					// The reference is passed again because a refresh may have replaced list with
					// a new object.
					adapter.setObj(list);
					adapter.notifyDataSetChanged();
				}
				// After a load-more the size counts every page, so this toast only appears when
				// nothing has loaded at all.
				if (list.size() == 0) {
					T.showShort(mContext, "暂无评论");
				}
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	};
}
