/*
 * Shows system messages in a pull-to-refresh list, fetching page 1 with a limit of 30 on a worker
 * thread. mThread parses the reply into x_list and sends message 0. The handler builds an adapter
 * from the first non-empty result, or appends to the existing adapter if there is one.
 * Pull-to-refresh clears list, adapter and x_list so that the next result builds a new adapter.
 * Load-more only ends its indicator, so no later page is requested. Tapping a row opens
 * XiaoXiZhongXin_ItemActivity with that message.
 */
package com.zxy.suntenement.main.wode;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.AdapterXiaoXiZhongXin;
import com.zxy.suntenement.base.XiaoXiZhongXin;
import com.zxy.suntenement.base.XiaoXinZhongXin_List;
import com.zxy.suntenement.main.BaseActivity;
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

/***
 * 消息中心
 */
public class XiaoXIZhongXinActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private Context mContext;
	private mThread mthread;
	private PullAndLoadListView lv;
	private String url_xiaoxi="http://app.example:8080/api/system_message/list";
	private Map<String, String> map_xiaoxi=new HashMap<String, String>();
	private XiaoXinZhongXin_List x_list;
	private List<XiaoXiZhongXin> list=new ArrayList<XiaoXiZhongXin>();
	private AdapterXiaoXiZhongXin adapter;
	private TextView emptyView;
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_xiaoxizhongxin);
		super.onCreate(savedInstanceState);
		mContext=this;
		init();
		// Each request asks for page 1 with limit 30; no code path sets any other page.
		map_xiaoxi.put("page", "1");
		map_xiaoxi.put("limit", "30");
		mData();
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map_xiaoxi.clear();
				list.clear();
				// The list just cleared is the one the adapter was built with, so notifying it
				// before the reference is dropped refreshes the visible rows.
				if(adapter!=null) adapter.notifyDataSetChanged();
				x_list=null;
				adapter=null;
				map_xiaoxi.put("page", "1");
				map_xiaoxi.put("limit", "30");
				mData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Only ends the indicator; nothing more is fetched.
				lv.onLoadMoreComplete();
			}
		});
	}
	private void init() {
		Back();
		setTitle("消息中心");
		lv=(PullAndLoadListView) findViewById(R.id.xiaoxizhongxin_lsit);
		emptyView=(TextView) findViewById(R.id.tv_tishi);
		lv.setOnItemClickListener(this);
	}
	
	private void mData() {
		if(NetWork.isNetworkAvailable(mContext)){
			mthread=new mThread();
			mthread.start();
		}else{
			T.showShort(mContext, "无网路");
			// On this path no handler message will arrive, so both indicators are ended here.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	}
	class mThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				String res=HttpUtils.TpostRequest(url_xiaoxi, map_xiaoxi, mContext);
				System.out.println("消息中心url:"+url_xiaoxi);
				System.out.println("消息中心res:"+res);
				x_list=JSON.parseObject(res,XiaoXinZhongXin_List.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after an exception; x_list then keeps its previous value, which a refresh
			// has already set to null.
			handler.sendEmptyMessage(0);
		}
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(x_list!=null && x_list.getArrays().size()>0){
					lv.setVisibility(View.VISIBLE);
					if(adapter ==null){
						list=x_list.getArrays();
						adapter=new AdapterXiaoXiZhongXin(mContext, list);
						lv.setAdapter(adapter);
						lv.setEmptyView(emptyView);
					}else{
						// Reached only when a result arrives while an adapter exists; the new
						// items are appended after the current ones.
						list.addAll(x_list.getArrays());
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}
			break;
			}
			// Only the refresh indicator is ended here; load-more ends its own in its listener.
			lv.onRefreshComplete();
		}
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The tapped item is read from the last reply held in x_list, with row positions one ahead
		// of its indexes.
		XiaoXiZhongXin xxzx=x_list.getArrays().get(position-1);
		SetIntent.getIntents(XiaoXiZhongXin_ItemActivity.class, mContext, xxzx);
	}
}
