/*
 * Shows the neighbourhood post list (type 0), five posts per page, with pull-to-refresh, load-more
 * paging and a like toggle for each post. Each request runs on a plain Thread subclass that stores
 * the parsed fastjson reply in a field and then posts a message. The Handler reads that field,
 * replaces or extends the list, and updates the adapter. onResume and pull-to-refresh reset the
 * paging state (page, ref_index, tiezi), and load-more advances it. The like flow passes the
 * tapped position to the Handler through the index field.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public class FragMent_Message_All extends Fragment implements
		AdapterView.OnItemClickListener, Adapter_Message.ZanInterface {

	private View v;

	private Context mContext;

	// 点赞
	private zanThread zanthread;
	private String url_zan = "http://api.example:8080/api/praise/add_msg";
	private Map<String, String> map_zan = new HashMap<String, String>();

	// 帖子全部
	private messageThread messagethread;
	private String url_tiezi = "http://api.example:8080/api/note/list";
	/**
	 * Rebuilt for each request: callers clear it and put page, then initData adds the fixed keys.
	 */
	private Map<String, String> map_tiezi = new HashMap<String, String>();

	private PullAndLoadListView lv;
	private Adapter_Message adapter;

	private ProgressDialog dialog;
	/**
	 * The latest parsed page, written by messageThread and read by the Handler; null means no
	 * data, no network or a failed request.
	 */
	private TieZi_List tiezi;

	private List<TieZi> list = new ArrayList<TieZi>();

	private Messages zanResult;

	private int page = 1;
	/**
	 * With 1 the next reply replaces the list; with 2 it is appended to the list.
	 */
	private int ref_index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_message, null);
		initView();
		return v;
	}

	/**
	 * Adds userId, type and the page size of 5 to whichever page the caller has already put; an
	 * exception here is swallowed, so the list stays as it was.
	 */
	private void initData() {
		try {
			map_tiezi.put("userId", A.userId + "");
			map_tiezi.put("type", "0");
			map_tiezi.put("limit", "5");
			getMessageData();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Every return to the screen reloads page 1 and drops the old reply, so messageThread's total
	 * check cannot skip that request.
	 */
	@Override
	public void onResume() {
		map_tiezi.clear();
		page = 1;
		ref_index = 1;
		tiezi = null;
		map_tiezi.put("page", 1+"");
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
				map_tiezi.put("page", page + "");
				initData();
			}
		});

		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Do the work to load more items at the end of list here
				map_tiezi.clear();
				// The page goes up before the request; the Handler steps it back when the reply
				// comes back null.
				page++;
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

	// ****************message********************************************************************
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// An empty or failed reply leaves both the list and the adapter unchanged.
			case 0:
				if (tiezi != null && tiezi.getArrays() != null
						&& tiezi.getArrays().size() > 0) {
					if (ref_index == 1) {
						list = tiezi.getArrays();
					} else {
						list.addAll(tiezi.getArrays());
					}
					// The adapter is built on the first non-empty reply; later replies only swap
					// its data.
					if (adapter == null) {
						adapter = new Adapter_Message(mContext, list,
								FragMent_Message_All.this);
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
			// Flips the like state by the post's msg text and moves the count by one: a post with
			// 7 likes marked 已点赞 becomes 未点赞 with 6.
			case 2:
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
				try {
					// The list is redrawn only when the reply parsed and reports success; if
					// zanResult is still null the call throws, and the catch swallows it.
					if (zanResult.getSucc()) {
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {}
				break;

			}
			// 因为下拉刷新和加载更多一起使用，因此需要都得取消
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}

	};

	/**
	 * Without a network the Handler still runs case 0 with a null tiezi, so the spinners stop and
	 * a load-more page is stepped back.
	 */
	private void getMessageData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			messagethread = new messageThread();
			messagethread.start();
		} else {
			T.showShort(mContext, "无网络");
			tiezi = null;
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 加载帖子列表
	 */
	class messageThread extends Thread {
		public void run() {
			super.run();
			try {
				// Treats total as the number of pages: with total 3 and page 4, no request is
				// sent, tiezi becomes null, and the Handler moves page back to 3.
				if (tiezi != null && tiezi.getTotal() < page) {
					tiezi = null;
				} else {
					String res = HttpUtils.TpostRequest(url_tiezi, map_tiezi, mContext);
					tiezi = JSONObject.parseObject(res, TieZi_List.class);
					System.out.println("帖子全部url:" + url_tiezi);
					System.out.println("帖子全部res:" + res);
				}
			} catch (Exception e) {
				e.printStackTrace();
				tiezi = null;
			}
			// Sent even after an exception, so the Handler always ends the refresh and load-more
			// indicators.
			android.os.Message message = new android.os.Message();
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

	/**
	 * 提交点赞
	 */
	class zanThread extends Thread {
		public void run() {
			super.run();
			try {
				// Cleared first so that a failed request leaves null rather than the previous
				// result.
				zanResult = null;
				String res = HttpUtils.TpostRequest(url_zan, map_zan, mContext);
				zanResult = JSONObject.parseObject(res, Messages.class);
				System.out.println("赞url:" + url_zan);
				System.out.println("赞res:" + res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			android.os.Message message = new android.os.Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the list view run one ahead of list indices, so position 1 opens list
		// element 0.
		TieZi post = list.get(position - 1);
		SetIntent.getIntents(MessageItemActivity.class, mContext, "邻里圈", post);
	}

	/**
	 * Written by getZan and read later by Handler case 2, which uses it directly as a list index.
	 */
	private int index;
	@Override
	public void getZan(TieZi post,int position) {
		index = position;
		map_zan.clear();
		map_zan.put("userId", A.userId+"");
		map_zan.put("noteId", post.getId()+"");
		getZanData();
	}
}
