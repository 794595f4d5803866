/*
 * Shows the repair requests for A.userId as a paged list with pull-to-refresh and load-more. A
 * refresh resets pager to 1 and a load-more increments it; either one rewrites the request
 * parameters in map_repair and calls getRepairData. getRepairData starts a worker thread that
 * posts the parameters and parses the reply into repair_list, or skips the request once pager is
 * past the last page. Every path, including the no-network one, ends with message 0 to the
 * handler. On the handler's thread, message 0 creates or extends the adapter, moves pager back
 * after an empty load-more, and closes the loading indicators.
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
import com.zxy.suntenement.adapter.Adapter_Repair;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Repair_WoDe;
import com.zxy.suntenement.base.Repair_WoDe_List;
import com.zxy.suntenement.main.homepage.Repair_ItemActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Repair_WoDeRapair extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * header is inflated once and added above the rows in initData; the list positions used in
	 * onItemClick account for it.
	 */
	private View v, header;
	private PullAndLoadListView lv;
	private Context mContext;
	private ProgressDialog dialog;
	private repairThread thread;
	private Adapter_Repair adapter;

	/**
	 * The most recently parsed page, written by the worker and read by the handler. Null means no
	 * network, a parse or request failure, or a page past the last one.
	 */
	private Repair_WoDe_List repair_list;
	
	private String url_repair = "http://repair.example:8080/api/pfix/list";
	private Map<String, String> map_repair = new HashMap<String, String>();
	/**
	 * Rows shown by the adapter; row i appears at list position i + 2.
	 */
	private List<Repair_WoDe> list = new ArrayList<Repair_WoDe>();

	/**
	 * One-based number of the page last requested.
	 */
	private int pager = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView();
		initData();
		return v;
	}

	private void initView() {
		mContext = getActivity();
		v = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_repair_woderepair, null);
		header = LayoutInflater.from(mContext).inflate(R.layout.header_repair,
				null);
		lv = (PullAndLoadListView) v.findViewById(R.id.repair_lv);
		lv.setOnItemClickListener(this);
	}

	private void initData() {
		lv.addHeaderView(header);
		map_repair.put("pager", "1");
		map_repair.put("userId", A.userId +"");
		
		
		// 设置刷新
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Setting adapter to null makes the handler build a new adapter from page 1
				// instead of appending to the old rows.
				map_repair.clear();
				pager = 1;
				list.clear();
				repair_list = null;
				adapter = null;
				map_repair.put("pager", "1");
				map_repair.put("userId", A.userId +"");
				getRepairData();
			}
		});
		// 加载更多时执行的任务
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// pager is incremented before the request; for example, going from 1 to 2 sends
				// pager=2. The handler moves it back if no page comes back.
				map_repair.clear();
				pager++;
				map_repair.put("pager", pager + "");
				map_repair.put("userId", A.userId +"");
				getRepairData();
			}
		});
		getRepairData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are not data rows; position 2 maps to list.get(0).
		if (position < 2) {
			return;
		}
		SetIntent.getIntents(Repair_ItemActivity.class, mContext,list.get(position -2));
	}

	private void getRepairData() {
		// Without a network no thread starts, but message 0 is still sent, so the indicators close
		// and a load-more step is undone.
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			thread = new repairThread();
			thread.start();
		}else {
			T.showShort(mContext, "无网络");
			repair_list = null;
			handler.sendEmptyMessage(0);
		}
	}

	class repairThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Example: with getTotalPages() of 3 and pager at 4, no request is made and
				// repair_list becomes null, so the handler moves pager back to 3. A null
				// repair_list, as after a refresh, always leads to a request.
				if (repair_list == null
						|| repair_list.getTotalPages() >= pager) {

					String res = HttpUtils.TpostRequest(url_repair, map_repair,
							mContext);
					repair_list = JSONObject.parseObject(res,
							Repair_WoDe_List.class);
					System.out.println("我的报修url:" + url_repair);
					System.out.println("我的报修res:" + res);
				} else {
					repair_list = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("我的报修-解析失败:" + e.toString());
				repair_list = null;
			}

			// The message is sent whether the request succeeded or not, so the dialog and the list
			// indicators are always reset.
			Message m = new Message();
			m.what = 0;
			handler.sendMessage(m);
		}
	}

	/**
	 * Created during field initialisation, this Handler runs on the looper of the thread that
	 * constructs the fragment, so the adapter and list are touched there and not on the worker
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A null result or an empty page leaves the rows unchanged; an empty page is
				// non-null, so pager is not moved back.
				if (repair_list != null && repair_list.getArrays().size() > 0) {
					if (adapter == null) {
						// The first page replaces list with the parsed array, and later pages are
						// appended to that same list before it is passed to the adapter again.
						list = repair_list.getArrays();
						adapter = new Adapter_Repair(mContext, list);
						lv.setAdapter(adapter);
					} else {
						list.addAll(repair_list.getArrays());
						System.out.println(repair_list.getArrays());
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
			// A load-more that brought nothing puts pager back, so the next one asks for it again.
			if (repair_list == null && pager > 1) {
				pager--;
			}

			if (dialog != null) {
				dialog.dismiss();
			}
			// Both completion calls run every time, because the handler does not record whether a
			// refresh or a load-more started the request.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}

	};

}
