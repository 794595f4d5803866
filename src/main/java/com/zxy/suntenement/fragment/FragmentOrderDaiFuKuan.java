/*
 * Shows the unpaid orders as a paged list that is fetched on a background thread and drawn on the
 * main thread. mData starts mThread, which posts the "pager" value in map_order, parses the reply
 * into the shared field allOrderList and signals handler, which builds or extends the list.
 * Pull-to-refresh goes back to page 1, and load-more raises pager by one. The adapter calls delete
 * with an order id; DeleteThread posts to that order's URL and stores the reply in A.message, and
 * on success handler reloads from page 1.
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
import com.zxy.suntenement.adapter.AdapterFuKuanOrder;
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

public class FragmentOrderDaiFuKuan extends Fragment implements
		AdapterView.OnItemClickListener,AdapterFuKuanOrder.FuKuanOrderInterface{

	private View view;
	/**
	 * Nothing is put into this map here, so the delete request sends no form fields and the order
	 * id travels in url_delete_order.
	 */
	private Map<String,String> map_delete_order=new HashMap<String,String>();
	private String url_delete_order;
	private String url_order="http://api.example:8080/api/order/order_no_pay";
	private Map<String,String> map_order=new HashMap<String,String>();
	private Context mContext;
	private ProgressDialog dialog;
	private mThread mthread;
	private DeleteThread deleteThread;
	private PullAndLoadListView lv;
	/**
	 * Last parsed page, written by the worker threads and read by handler; null means nothing was
	 * loaded or the fetch failed.
	 */
	private AllOrderList allOrderList;
	private AdapterFuKuanOrder adapter;
	private List<AllOrder>	list=new ArrayList<AllOrder>();
	/**
	 * Page number sent as "pager"; load-more raises it before the request is made.
	 */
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
				// Clearing list and nulling adapter makes the next result build a new adapter from
				// page 1 instead of appending to the old one.
				map_order.clear();
				pager=1;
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
			// Offline: both pull indicators are stopped and the pager++ from onLoadMore is undone,
			// e.g. 3 goes back to 2, so the next load-more asks for page 3 again.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if (pager>1) {
				pager--;
			}
		}
	}
	private void deleteData(){
		if (NetWork.isNetworkAvailable(mContext)) {
			deleteThread=new DeleteThread();
			deleteThread.start();
		}else {
			T.showShort(mContext, "无网路");
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	}
	/**列表项目的监听器*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		T.showShort(mContext, position-1+"");
		// Position 1 maps to list.get(0); the row at position 0 is not an order.
		AllOrder allOrder=list.get(position-1);
		SetIntent.getIntents(OrderItemActivity.class, mContext, allOrder);
	}
	/**删除按钮监听器*/
	@Override
	public void delete(String id) {
		// The adapter calls this when an order's delete button is tapped, and the outcome comes
		// back to handler as message 2.
		url_delete_order=HttpApi.DELETE_ORDER(id);
		deleteData();
	}
	
	/**
	 * Bound to the looper of the thread that builds the fragment, so the worker threads touch
	 * views only through it: what 0 is a fetched page, 1 is past the last page, 2 is a delete
	 * result.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (allOrderList!=null&&allOrderList.getArrays().size()>0) {
					lv.setVisibility(View.VISIBLE);
					if (adapter==null) {
						// On the first page, list takes the parsed array itself, so later pages
						// are appended to that same array.
						list=allOrderList.getArrays();
						adapter=new AdapterFuKuanOrder(mContext, list, FragmentOrderDaiFuKuan.this);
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
			case 2:
				// A reply with succ true reloads from page 1 the same way refresh does, and a null
				// message from a failed request or parse counts as failure.
				if (A.message!=null&&A.message.getSucc()) {
					map_order.clear();
					pager=1;
					list.clear();
					allOrderList=null;
					adapter=null;
					map_order.put("pager", "1");
					mData();
				} else {
					T.showShort(mContext, "订单删除失败");
				}
				break;
			default:
				break;
			}
			// Every message ends here, so the dialog and both pull indicators close whatever the
			// outcome.
			if (dialog!=null) {
				dialog.dismiss();
			}
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		};
	};
	/**删除订单的线程*/
	class DeleteThread extends Thread{
		
		@Override
		public void run() {
			super.run();
			// Cleared first so that a success left by an earlier delete cannot be read if this
			// request throws.
			A.message=null;
			try {
				String res=HttpUtils.TpostRequest(url_delete_order, map_delete_order, mContext);
				System.out.println("删除订单url:"+url_delete_order);
				System.out.println("删除订单res:"+res);
				A.message=JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
		
	}
	/**获取数据的线程*/
	class mThread extends Thread{

		@Override
		public void run() {
			super.run();
			try {
				// Once pager passes the total pages of the last reply, no request is sent; e.g.
				// totalPages 3 and pager 4 give message 1.
				if (allOrderList!=null&&allOrderList.getTotalPages()<pager) {
					allOrderList=null;
					handler.sendEmptyMessage(1);
				}else {
					String res=HttpUtils.TpostRequest(url_order, map_order, mContext);
					System.out.println("代付款url:"+url_order);
					System.out.println("代付款res:"+res);
					allOrderList=JSON.parseObject(res, AllOrderList.class);
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Any network or parse failure reaches handler as a null page, which is shown as
				// no data and rolls pager back.
				allOrderList=null;
				handler.sendEmptyMessage(0);
			}
		}
		
		
	}
	
	
}
