/*
 * Shows the user's orders a page at a time from the server, and lets the user open, delete or
 * confirm receipt of one. Worker threads post a request and report to the main-thread handler by
 * message code: 0 for a fetched page, 1 when past the last page, 2 after a delete and 3 after a
 * confirm. The fields pager, flag and allOrderList carry paging state between the list listeners,
 * the threads and the handler. A delete or confirm that succeeds clears the list and reloads page
 * 1.
 */
package com.zxy.suntenement.main.wode;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.AdapterAllOrder;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.AllOrder;
import com.zxy.suntenement.base.AllOrderList;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpApi;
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

/**
 * 全部订单
 * 
 */
public class Order_AllActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterAllOrder.AllOrderInterface {
	private Map<String, String> map = new HashMap<String, String>();
	private Map<String, String> map_delete_order = new HashMap<String, String>();
	private String url_delete_order, url;
	private Context mContext;
	private DeleteThread deleteThread;
	private TrueThread trueThread;

	/**
	 * Only the "pager" key is put into map_order before this URL is posted.
	 */
	private String url_order = "http://api.example:8080/api/order/order_all";
	private Map<String, String> map_order = new HashMap<String, String>();
	private List<AllOrder> list = new ArrayList<AllOrder>();
	private AdapterAllOrder adapter;
	private AllOrderList allOrderList;
	private PullAndLoadListView lv;
	private mThread mthread;
	/**
	 * pager is 1-based, and flag decides whether the handler replaces the list (1) or appends to
	 * it (2).
	 */
	private int pager = 1;
	private int flag = 1;// 1代表刷新 2代表加载
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_allorder);
		super.onCreate(savedInstanceState);
		init();
		map_order.put("pager", "1");
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// allOrderList is cleared too, so mThread's total-pages check cannot skip the page
				// 1 fetch.
				map_order.clear();
				pager = 1;
				flag = 1;
				allOrderList = null;
				map_order.put("pager", "1" );
				mData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				map_order.clear();
				// The new page is checked against the previous response's total; e.g. with
				// totalPages 3, pager becomes 4 and mThread sends message 1 without any request.
				pager++;
				flag = 2;
				map_order.put("pager", pager + "");
				mData();
			}
		});
	}

	private void init() {
		Back();
		setTitle("全部订单");
		mContext = this;
		lv = (PullAndLoadListView) findViewById(R.id.all_order_lv);
		emptyView = (TextView) findViewById(R.id.tv_tishi);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		// Reloads from page 1 each time the screen comes to the front, including on return from
		// OrderItemActivity.
		allOrderList = null;
		flag = 1;
		pager = 1;
		map_order.put("pager", "1");
		mData();
		super.onResume();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A null or empty result leaves the shown list as it was and only shows a toast.
				if (allOrderList != null && allOrderList.getArrays().size() > 0) {
					if (flag == 1) {
						// Replaces the reference, and the adapter gets the new list through
						// setObj.
						list = allOrderList.getArrays();
					} else {
						list.addAll(allOrderList.getArrays());
					}
					if (adapter == null) {
						adapter = new AdapterAllOrder(mContext, list,
								Order_AllActivity.this);
						lv.setAdapter(adapter);
						// The empty view is only attached when the first adapter is built, which
						// needs a non-empty result.
						lv.setEmptyView(emptyView);
					} else {
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					T.showShort(mContext, "暂无数据");
				}
				break;
			case 1:
				T.showShort(mContext, "暂无");
				break;
			case 2:
				// A.message is a static shared with the worker threads, and null means the request
				// or the parse failed.
				if (A.message != null && A.message.getSucc()) {
					map_order.clear();
					pager = 1;
					// The list is emptied and the adapter dropped, so the reload builds a new
					// adapter; if flag is still 2, appending to the empty list still shows only
					// page 1.
					list.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					allOrderList = null;
					adapter = null;
					map_order.put("pager", "1");
					mData();
				} else {
					T.showShort(mContext, "订单删除失败");
				}
				break;
			case 3:
				if (A.message != null && A.message.getSucc()) {
					map_order.clear();
					pager = 1;
					list.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					allOrderList = null;
					adapter = null;
					map_order.put("pager", "1");
					mData();
				} else {
					T.showShort(mContext, "订单确认失败");
				}
				break;
			}
			// Runs for every message code, so the dialog and both pull indicators are always
			// closed.
			if (dialog != null)
				dialog.dismiss();
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		};
	};

	private ProgressDialog dialog;

	private void mData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			mthread = new mThread();
			mthread.start();
		} else {
			T.showShort(mContext, "无网路");
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	}

	private void deleteData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			deleteThread = new DeleteThread();
			deleteThread.start();
		} else {
			T.showShort(mContext, "无网路");
		}
	}

	private void trueData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			trueThread = new TrueThread();
			trueThread.start();
		} else {
			T.showShort(mContext, "无网路");
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Subtracts one from the clicked position, so the row at position 1 maps to list index 0.
		AllOrder order = list.get(position-1);
		SetIntent.getIntents(OrderItemActivity.class, mContext, order);
	}

	@Override
	public void delete(String id) {
		// The order id goes only into the URL, and the posted map_delete_order stays empty here.
		url_delete_order = HttpApi.DELETE_ORDER(id);
		System.out.println("删除订单Id" + id);
		deleteData();
	}

	@Override
	public void trues(String id) {
		url = HttpApi.TRUE_ORDER(id);
		System.out.println("确认收货 Id" + id);
		trueData();
	}

	class DeleteThread extends Thread {
		public void run() {
			super.run();
			// Cleared first, so a failed request leaves null, which case 2 treats as failure.
			A.message = null;
			try {
				String res = HttpUtils.TpostRequest(url_delete_order,
						map_delete_order, mContext);
				System.out.println("删除订单url:" + url_delete_order);
				System.out.println("删除订单res:" + res);
				A.message = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	}

	class TrueThread extends Thread {
		public void run() {
			super.run();
			A.message = null;
			try {
				String res = HttpUtils.TpostRequest(url, map, mContext);
				System.out.println("确认收货url:" + url);
				System.out.println("确认收货res:" + res);
				A.message = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	}

	class mThread extends Thread {
		public void run() {
			super.run();
			try {
				// When an earlier response says pager is past the last page, no request is made.
				if (allOrderList != null
						&& allOrderList.getTotalPages() < pager) {
					allOrderList = null;
					handler.sendEmptyMessage(1);
				} else {
					String res = HttpUtils.TpostRequest(url_order, map_order,
							mContext);
					System.out.println("所有订单url:" + url_order);
					System.out.println("所有订单res:" + res);
					allOrderList = JSON.parseObject(res, AllOrderList.class);
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// On any exception the result is nulled, and message 0 then shows "暂无数据".
				allOrderList = null;
				handler.sendEmptyMessage(0);
			}
		}
	}
}
