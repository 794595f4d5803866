/*
 * Shows a paged list of posts of type "3", fetched from the note list endpoint five at a time,
 * with pull-to-refresh, load-more, taps that open a detail screen and a praise toggle on each
 * post. Each fetch runs on a new thread that stores the parsed page in tiezi and then posts
 * message 0 to the handler. A praise request posts message 2. The handler merges results into list
 * and the adapter and closes the refresh and load-more indicators. The listeners, the worker
 * threads and the handler all share map_tiezi, page, ref_index and tiezi, and every fetch path
 * clears map_tiezi and sets "page" before initData adds the other parameters.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Message;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.TieZi;
import com.zxy.suntenement.base.TieZi_List;
import com.zxy.suntenement.main.message.MessageItemActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragMent_Message_Help extends Fragment implements AdapterView.OnItemClickListener,
		Adapter_Message.ZanInterface {
	private View v;
	private ProgressDialog dialog;
	private Context mContext;

	private messageThread messagethread;
	private zanThread zanthread;
	private Map<String, String> map_zan = new HashMap<String, String>();
	private String url_zan = "http://api.community.example:8080/api/praise/add_msg";
	private Map<String, String> map_tiezi = new HashMap<String, String>();
	private String url_tiezi = "http://api.community.example:8080/api/note/list";
	/**
	 * Parsed reply of the last praise request. A failed request leaves the previous value here.
	 */
	private Messages zanResult;
	private PullAndLoadListView lv;
	private List<TieZi> list = new ArrayList<TieZi>();
	private Adapter_Message adapter;
	/**
	 * Last parsed page. It is null after a failed fetch, after a fetch with no network, or when
	 * the requested page lies past getTotal().
	 */
	private TieZi_List tiezi;
	/**
	 * index is the list position of the post whose praise request is pending. ref_index 1 replaces
	 * the list with the next page and 2 appends it.
	 */
	private int index, page = 1, ref_index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_message, null);
		initView();
		return v;
	}

	/**
	 * Callers clear map_tiezi and put "page" first, so this only adds the fixed parameters and the
	 * current user before starting the fetch.
	 */
	private void initData() {
		map_tiezi.put("type", "3");
		map_tiezi.put("limit", "5");// 5个数据一页
		map_tiezi.put("userId", A.userId + "");
		getMessageData();
	}

	@Override
	public void onResume() {
		// Every resume reloads from page 1 and replaces the list, so changes made on other screens
		// show up.
		map_tiezi.clear();
		page = 1;
		ref_index = 1;
		tiezi = null;
		map_tiezi.put("page", "1");
		initData();
		super.onResume();
	}

	private void initView() {
		mContext = getActivity();

		lv = (PullAndLoadListView) v.findViewById(R.id.message_lv);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map_tiezi.clear();
				page = 1;
				tiezi = null;
				ref_index = 1;
				map_tiezi.put("page", "1");
				initData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Only the page number grows here. ref_index 2 makes the handler append the result
				// instead of replacing the list.
				map_tiezi.clear();
				System.out.println("加载");
				page = page + 1;
				ref_index = 2;
				map_tiezi.put("page", page + "");
				initData();
			}

		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		System.out.println("onHiddenChanged");
		super.onHiddenChanged(hidden);
	}

	private void getMessageData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			messagethread = new messageThread();
			messagethread.start();
		} else {
			T.showShort(mContext, "无网络");
			// With no network, message 0 is still sent so the handler stops both indicators and
			// steps page back after a load-more.
			tiezi = null;
			handler.sendEmptyMessage(0);
		}
	}

	class messageThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Paging stops at the last page without a request. For example, with getTotal() 3
				// and page 4, tiezi becomes null and the handler sets page back to 3.
				if (tiezi != null && tiezi.getTotal() < page) {
					tiezi = null;
				} else {
					String res = HttpUtils.TpostRequest(url_tiezi, map_tiezi, mContext);
					tiezi = JSONObject.parseObject(res, TieZi_List.class);
					System.out.println("帖子互助url:" + url_tiezi);
					System.out.println("帖子互助res:" + res);
				}
			} catch (Exception e) {
				e.printStackTrace();
				tiezi = null;
			}
			// Sent on success and on failure alike, so the list indicators are always released.
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	private void getZanData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			zanthread = new zanThread();
			zanthread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	class zanThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				String res = HttpUtils.TpostRequest(url_zan, map_zan, mContext);
				zanResult = JSONObject.parseObject(res, Messages.class);
				System.out.println("赞url:" + url_zan);
				System.out.println("赞res:" + res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Message 2 is sent even when the request throws, and zanResult then still holds the
			// earlier reply.
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the fragment, so
	 * list and adapter are only touched there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (tiezi != null && tiezi.getArrays() != null && tiezi.getArrays().size() > 0) {
					// On a replace, list becomes the page's own list object, and later appends add
					// to that object.
					if (ref_index == 1) {
						list = tiezi.getArrays();
					} else {
						list.addAll(tiezi.getArrays());
					}
					// The adapter is made once, on the first non-empty page. Later pages only swap
					// its data.
					if (adapter == null) {
						adapter = new Adapter_Message(mContext, list, FragMent_Message_Help.this);
						lv.setAdapter(adapter);
					} else {
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}
				// A load-more that brought nothing puts page back, so the next one asks for it again.
				if (tiezi == null && page > 1) {
					page--;
				}
				break;
			case 2:// 赞
				// The post's praise state and count flip locally before the reply is checked. For
				// example, "已点赞" with 7 praises becomes "未点赞" with 6.
				TieZi zi = list.get(index);
				if ("已点赞".equals(zi.getMsg())) {
					zi.setMsg("未点赞");
					int num = zi.getPraiseAmount() - 1;
					zi.setPraiseAmount(num);
					list.set(index, zi);
				} else {
					zi.setMsg("已点赞");
					int num = zi.getPraiseAmount() + 1;
					zi.setPraiseAmount(num);
					list.set(index, zi);
				}
				// The view is refreshed only when the reply reports success. A null zanResult
				// throws, and the catch skips the refresh.
				try {
					if (zanResult.getSucc()) {
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				break;
			}
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// list index is position - 1, so the list view's first row is not treated as a post.
		TieZi post = list.get(position - 1);
		SetIntent.getIntents(MessageItemActivity.class, mContext, "邻里圈", post);
	}

	@Override
	public void getZan(TieZi post, int position) {
		// index is read later by the handler's message 2 to find the post to update.
		index = position;
		map_zan.clear();
		map_zan.put("userId", A.userId + "");
		map_zan.put("noteId", post.getId() + "");
		getZanData();
	}

}
