/*
 * Shows the orders awaiting receipt in a pull-to-refresh, load-more list. Each page is fetched on
 * a background thread and handed to the UI through a Handler. Refresh, load-more and a successful
 * receipt confirmation all go through mData, which starts mThread. That thread stores the parsed
 * page in allOrderList and posts message 0 or 1, and the handler then adds the page to list and
 * the adapter. The pager counter, map_order, list, allOrderList and adapter are shared by the
 * listeners, the worker threads and the handler, so a reset must clear all of them together.
 * Confirming receipt runs DeleteThread, whose result comes back to the handler as message 2.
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

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.AdapterShouHuoOrder;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.AllOrder;
import com.zxy.suntenement.base.AllOrderList;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.wode.OrderItemActivity;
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
 * 待收货订单
 */
public class FragmentOrderDaiShouHuo extends Fragment implements
		AdapterView.OnItemClickListener, AdapterShouHuoOrder.TrueInterface {
	private View view;
	private PullAndLoadListView lv;
	private mThread mthread;
	private DeleteThread deleteThread;
	private ProgressDialog dialog;
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Set by trues to the confirmation address for one order before DeleteThread reads it.
	 */
	private String url;
	private Context mContext;
	private String url_order = "http://community.example:8080/api/order/order_driver";
	private Map<String, String> map_order = new HashMap<String, String>();
	private AdapterShouHuoOrder adapter;
	/**
	 * After the first page arrives, this holds the list returned by allOrderList.getArrays(),
	 * which the adapter also shows, so later pages are appended into it in place.
	 */
	private List<AllOrder> list = new ArrayList<AllOrder>();
	/**
	 * 1-based page number sent as the "pager" parameter; it is advanced before a load-more and
	 * stepped back when that request cannot run or returns nothing.
	 */
	private int pager = 1;
	private AllOrderList allOrderList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order_other, null);
		mContext = getActivity();
		lv = (PullAndLoadListView) view.findViewById(R.id.all_order_lv);
		lv.setOnItemClickListener(this);
		map_order.put("pager", "1");
		mData();
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing list and nulling both allOrderList and adapter make the handler treat
				// the next response as a first page and build a new adapter instead of appending.
				map_order.clear();
				pager = 1;
				list.clear();
				allOrderList = null;
				adapter = null;
				map_order.put("pager", "1");
				mData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The map is rebuilt with only the new page number, so pager 2 becomes
				// "pager"="2".
				map_order.clear();
				pager++;
				map_order.put("pager", pager + "");
				mData();
			}
		});
		return view;
	}

	private void mData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils
					.createLoadingDialog(mContext, "加载中...");
			mthread = new mThread();
			mthread.start();
		} else {
			// Without a network nothing is fetched, so the indicators are stopped here and a
			// load-more's increment is undone; pager 1 is never stepped below 1.
			T.showShort(mContext, "无网路");
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if (pager > 1) {
				pager--;
			}
		}
	}

	private void deleteData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			deleteThread = new DeleteThread();
			deleteThread.start();
		} else {
			T.showShort(mContext, "无网路");
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	}

	class DeleteThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Cleared first so that a failed request leaves it null and case 2 reports failure
			// instead of reading an earlier result.
			A.message = null;
			try {
				String res = HttpUtils.TpostRequest(url, map, mContext);
				System.out.println("确认收货url:" + url);
				System.out.println("确认收货res:" + res);
				A.message = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A null or empty page leaves the list untouched; adapter == null marks the first
				// page, whose array becomes the adapter's backing list, while later pages are
				// appended.
				if (allOrderList != null && allOrderList.getArrays().size() > 0) {
					lv.setVisibility(View.VISIBLE);
					if (adapter == null) {
						list = allOrderList.getArrays();
						adapter = new AdapterShouHuoOrder(mContext, list, FragmentOrderDaiShouHuo.this);
						lv.setAdapter(adapter);
					} else {
						list.addAll(allOrderList.getArrays());
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					T.showShort(mContext, "暂无数据");
				}
				// A load-more that failed puts pager back, so the next one asks for it again.
				if (allOrderList == null && pager > 1) {
					pager--;
				}
				break;
			// Reached only when mThread skipped the request because the page count was exceeded.
			case 1:
				T.showShort(mContext, "暂无");
				break;
			case 2:
				// A successful confirmation repeats the refresh listener's reset, so the list is
				// rebuilt from the server's first page.
				if (A.message != null && A.message.getSucc()) {
					map_order.clear();
					pager = 1;
					list.clear();
					allOrderList = null;
					adapter = null;
					map_order.put("pager", "1");
					mData();
				} else {
					T.showShort(mContext, "失败");
				}
				break;

			default:
				break;
			}
			// Every message, failures included, ends the loading dialog and both list indicators,
			// so neither the header nor the footer keeps spinning.
			if (dialog != null) {
				dialog.dismiss();
			}
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		};
	};

	class mThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Stops paging once pager passes the total page count from the previous response,
				// e.g. totalPages 3 and pager 4, without sending a request.
				if (allOrderList != null
						&& allOrderList.getTotalPages() < pager) {
					allOrderList = null;
					handler.sendEmptyMessage(1);
				} else {
					String res = HttpUtils.TpostRequest(url_order, map_order,
							mContext);
					System.out.println("待收货url:" + url_order);
					System.out.println("待收货res:" + res);
					allOrderList = JSON.parseObject(res, AllOrderList.class);
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				allOrderList = null;
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position 1 opens list element 0, because the list view's positions run one ahead of
		// list.
		AllOrder order = list.get(position - 1);
		SetIntent.getIntents(OrderItemActivity.class, mContext, order);
	}

	@Override
	public void trues(String id) {
		url = HttpApi.TRUE_ORDER(id);
		deleteData();
	}
}
