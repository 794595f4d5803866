/*
 * Lists the current user's feedback entries in a pull-to-refresh, load-more list, fetching pages
 * of limit entries through a background thread and a Handler. The first display, refresh and
 * load-more all rebuild map_fankui and call getData. dThread stores the parsed page in
 * fankui_list, and the handler either builds the adapter from the first page or appends later
 * pages to list. page, list, fankui_list and adapter are shared by the listeners, the thread and
 * the handler, and the handler ends both list indicators after every message.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Tenement_FanKui;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.FanKui;
import com.zxy.suntenement.base.FanKui_list;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTenementFankui_Wode extends Fragment {
	private View v, header;
	private PullAndLoadListView lv;
	private Adapter_Tenement_FanKui adapter;
	private dThread thread;
	private String url_fankui = "http://community.example:8080/api/feedback/list";
	private Context mContext;
	private Map<String, String> map_fankui = new HashMap<String, String>();
	private int page = 1;
	/**
	 * Page size sent with each request; dThread also uses it as the threshold for stopping further
	 * fetches.
	 */
	private int limit = 5;
	private List<FanKui> list = new ArrayList<FanKui>();
	private FanKui_list fankui_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView();
		map_fankui.put("page", "1");
		defaultMap();
		getData();
		return v;
	}

	private void initView() {
		mContext = getActivity();
		v = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_tenement_fankui_wode, null);
		header = LayoutInflater.from(mContext).inflate(
				R.layout.header_tenement_wode, null);
		lv = (PullAndLoadListView) v.findViewById(R.id.tenement_wode_lv);
		// The header is added before any adapter is set on the list.
		lv.addHeaderView(header);
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing the map also drops userId, limit and type, which defaultMap puts back
				// before getData runs.
				map_fankui.clear();
				page = 1;
				list.clear();
				fankui_list = null;
				adapter = null;
				map_fankui.put("page", "1");
				defaultMap();
				getData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				map_fankui.clear();
				page++;
				map_fankui.put("page", page + "");
				defaultMap();
				getData();
			}
		});
	}

	private void defaultMap() {
		map_fankui.put("userId", A.userId + "");
		map_fankui.put("limit", limit + "");
		map_fankui.put("type", "type");
	}

	class dThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message m = new Message();
			// When the previous total is under limit, e.g. 3 against 5, no request is made and
			// message 2 leaves the list as it is.
			if (fankui_list != null && fankui_list.getTotal() < limit) {
				m.what = 2;
				handler.sendMessage(m);
			} else {
				try {
					A.message = null;
					String res = HttpUtils.TpostRequest(url_fankui, map_fankui,
							mContext);
					System.out.println("反馈列表res:" + res);
					System.out.println("反馈列表url:" + url_fankui);
					fankui_list = JSONObject.parseObject(res, FanKui_list.class);
					m.what = 1;
					handler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					fankui_list = null;
					handler.sendMessage(m);
				}
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// adapter == null marks a first page, whose array becomes the adapter's backing
				// list; later pages are appended to it.
				if (fankui_list != null) {
					if (adapter == null) {
						list = fankui_list.getArrays();
						adapter = new Adapter_Tenement_FanKui(mContext, list);
						lv.setAdapter(adapter);
					} else {
						list.addAll(fankui_list.getArrays());
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
			// A load-more that brought nothing puts page back, so the next one asks for it again.
			if (fankui_list == null && page > 1) {
				page--;
			}
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		};
	};

	private void getData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			thread = new dThread();
			thread.start();
		} else {
			T.showShort(mContext, "无网络");
			// Offline, fankui_list is nulled and message 0 is sent, so the handler undoes a
			// load-more's increment and stops the indicators, as it does after a failed request.
			fankui_list = null;
			handler.sendEmptyMessage(0);
		}
	}
}
