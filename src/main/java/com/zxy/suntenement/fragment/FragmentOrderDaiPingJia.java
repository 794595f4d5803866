/*
 * Shows the orders awaiting evaluation as a paged list that is fetched on a background thread and
 * drawn on the main thread. mData starts mThread, which posts map_order with the "pager" value,
 * parses the reply into the shared field allOrderList and signals handler. Handler creates the
 * adapter on the first page and appends later pages to it. Pull-to-refresh resets to page 1, and
 * load-more raises pager by one; mData or handler lower it again when that page cannot be loaded.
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

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.AdapterPingJiaOrder;
import com.zxy.suntenement.base.AllOrder;
import com.zxy.suntenement.base.AllOrderList;
import com.zxy.suntenement.main.wode.OrderItemActivity;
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

public class FragmentOrderDaiPingJia extends Fragment implements
		AdapterView.OnItemClickListener{

	private View view;
	private String url_order="http://api.example:8080/api/order/order_eval";
	private Map<String,String> map_order=new HashMap<String,String>();
	private Context mContext;
	private ProgressDialog dialog;
	private mThread mthread;
	private PullAndLoadListView lv;
	/**
	 * Last parsed page, shared between mThread and handler; null means nothing was loaded or the
	 * fetch failed.
	 */
	private AllOrderList allOrderList;
	private AdapterPingJiaOrder adapter;
	private List<AllOrder>	list=new ArrayList<AllOrder>();
	private int pager=1;//分页
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_order_other, null);
		map_order.put("pager", "1");
		mContext=getActivity();
		lv=(PullAndLoadListView) view.findViewById(R.id.all_order_lv);
		lv.setOnItemClickListener(this);
		map_order.put("pager", "1");
		mData();
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				map_order.clear();
				pager=1;
				// Clearing list and nulling adapter makes the next result build a new adapter
				// instead of appending to the old one.
				list.clear();
				allOrderList=null;
				adapter=null;
				map_order.put("pager", "1");
				mData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				map_order.clear();
				// Raised before the request is made, so a failed or offline load has to lower it
				// again.
				pager++;
				map_order.put("pager", pager+"");
				mData();
			}
		});
		return view;
	}
	private void mData(){
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog=SystemUtils.createLoadingDialog(mContext, "加载中...");
			mthread=new mThread();
			mthread.start();
		}else {
			T.showShort(mContext, "无网路");
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			// For example, a pager raised to 3 by load-more goes back to 2 when there is no
			// network.
			if (pager>1) {
				pager--;
			}
		}
	}
	/**列表项目的监听器*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 maps to list.get(0); the row at position 0 is not an order.
		AllOrder allOrder=list.get(position-1);
		SetIntent.getIntents(OrderItemActivity.class, mContext, allOrder);
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (allOrderList!=null&&allOrderList.getArrays().size()>0) {
					lv.setVisibility(View.VISIBLE);
					if (adapter==null) {
						// list takes the parsed array itself, so later pages are appended to that
						// array.
						list=allOrderList.getArrays();
						adapter=new AdapterPingJiaOrder(mContext, list);
						lv.setAdapter(adapter);
					} else {
						list.addAll(allOrderList.getArrays());
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}else {
					T.showShort(mContext, "暂无数据");
				}
				// A load-more that failed puts pager back, so the next one asks for it again.
				if (allOrderList==null&&pager>1) {
					pager--;
				}
				break;
			case 1:
				T.showShort(mContext, "暂无");
				break;

			default:
				break;
			}
			// Reached for every message, so the loading dialog and both pull indicators always
			// close.
			if (dialog!=null) {
				dialog.dismiss();
			}
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		};
	};
	class mThread extends Thread{

		@Override
		public void run() {
			super.run();
			try {
				// Past the last page of the previous reply, e.g. totalPages 2 and pager 3, no
				// request is sent and message 1 only shows a toast.
				if (allOrderList!=null&&allOrderList.getTotalPages()<pager) {
					allOrderList=null;
					handler.sendEmptyMessage(1);
				}else {
					String res=HttpUtils.TpostRequest(url_order, map_order, mContext);
					System.out.println("待评价url:"+url_order);
					System.out.println("待评价res:"+res);
					allOrderList=JSON.parseObject(res, AllOrderList.class);
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// A network or parse failure reaches handler as a null page, which is shown as no
				// data and rolls pager back.
				allOrderList=null;
				handler.sendEmptyMessage(0);
			}
		}
		
		
	}
	
	
}
