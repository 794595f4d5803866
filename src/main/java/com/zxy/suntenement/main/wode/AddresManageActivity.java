/*
 * Lists the user's saved addresses and, depending on the "url" extra, lets a tap either delete an
 * entry or return it to the caller. onResume, pull-to-refresh and each finished delete all reset
 * the adapter and the request map to page 1 with limit 20, then start addressThread; its message 1
 * makes the handler build the adapter from the parsed Address_List. In the 添加地址 mode a tap asks
 * for confirmation and starts delThread, whose message 2 triggers a reload; in any other mode the
 * tapped Address is returned with result code 0x11 and the activity finishes. The worker threads
 * share map, address_list and the global A.message with the main thread.
 */
package com.zxy.suntenement.main.wode;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Address_Manage;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Address;
import com.zxy.suntenement.base.Address_List;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.MCPopDialog;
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
 * 地址管理
 */
public class AddresManageActivity extends BaseActivity implements OnItemClickListener,OnClickListener{

	private TextView emptyView;
	private ImageView iv_right;
	/**
	 * Mode taken from the "url" extra; only the value 添加地址 turns a tap into
	 * delete-with-confirmation.
	 */
	private String type;
	private PullAndLoadListView lv;
	private Adapter_Address_Manage adapter;
	
	/**
	 * map_del carries only the id of the address chosen for deletion and is rebuilt on each
	 * confirm.
	 */
	private String url_del="http://sq.example:8080/api/address_manage/del";
	private Map<String, String> map_del=new HashMap<String, String>();
	private delThread delthread;
	
	private String url="http://sq.example:8080/api/address_manage/list";
	/**
	 * Parameters for the list request: userId, page 1 and limit 20, rebuilt before every load.
	 */
	private Map<String, String> map=new HashMap<String, String>();
	private addressThread thread;
	/**
	 * Backs the adapter; replaced by the parsed array whenever a new adapter is built.
	 */
	private List<Address> list=new ArrayList<Address>();
	private ProgressDialog dialog;
	private Address_List address_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_manage);
		super.onCreate(savedInstanceState);
		init();
		defalutValue();
		 lv.setOnItemClickListener(this);
	}
	
	/** 上拉加载与下拉刷新 */
	private void defalutValue() {
		
		// Setting adapter to null makes the handler build a new adapter instead of appending, so a
		// refresh replaces the list rather than duplicating it.
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map.clear();
				adapter=null;
				address_list=null;
				map.put("userId", A.userId+"");
				map.put("page", "1");
				map.put("limit", "20");
				getaddrData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more only ends the footer animation; no later page is requested here.
				lv.onLoadMoreComplete();
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including right after onCreate and when an activity opened from
		// here closes, so the list is reloaded each time the screen becomes visible.
		adapter=null;
		address_list=null;
		map.clear();
		map.put("userId", A.userId+"");
		map.put("page", "1");
		map.put("limit", "20");
		getaddrData();
		super.onResume();
	}
	
		private void init(){
			Back();
			setTitle("地址管理");
			setIv_right(true);
			setIv_right(R.drawable.dizhi_tianjia);
			type=getIntent().getStringExtra("url");
			iv_right=(ImageView) findViewById(R.id.iv_title_right);
			lv=(PullAndLoadListView) findViewById(R.id.address_manage_lv);
			iv_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SetIntent.getIntents(AddressAddActivity.class, mContext);
				}
			});
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The code treats position 1 as the first address, so the position is shifted down by
			// one before indexing list.
			final Address add=list.get(position-1);
			if ("添加地址".equals(type)) {
				final MCPopDialog dialog=new MCPopDialog(mContext, 1, "你确定要删除吗?");
				dialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						map_del.clear();
						map_del.put("id", add.getId()+"");
						getdelData();
					}
				}, 1);
				dialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, 0);
				dialog.show();
			}else {
				Intent i=new Intent();
				i.putExtra("obj", add);
				// The chosen Address goes back under "obj" with result code 0x11, for the starting
				// activity to read in onActivityResult.
				this.setResult(0x11, i);
				finish();
			}
		}
		
		private void getaddrData(){
			if (NetWork.isNetworkAvailable(mContext)) {
				dialog = SystemUtils.createLoadingDialog(mContext,"加载中...");
				thread=new addressThread();
				thread.start();
			}else {
				T.showShort(mContext, "无网络");
			}
		}
		
		private void getdelData(){
			if (NetWork.isNetworkAvailable(mContext)) {
				delthread=new delThread();
				delthread.start();
			}else {
				T.showShort(mContext, "无网络");
			}
		}
		
		/** 获取地址列表 */
		class addressThread extends Thread{
			
			@Override
			public void run() {
				super.run();
				try {
					String res=HttpUtils.TpostRequest(url, map, mContext);
					address_list=JSONObject.parseObject(res, Address_List.class);
					System.out.println("地址列表res:"+res);
				} catch (Exception e) {
					// Clearing address_list sends the handler into the empty-list branch.
					address_list=null;
					list=null;
					e.printStackTrace();
				}
				Message m=new Message();
				m.what=1;
				handler.sendMessage(m);
			}
		}
		
		class delThread extends Thread{
			
			@Override
			public void run() {
				super.run();
				try {
					// Reset before the request so a result from an earlier call does not remain if
					// this one throws.
					A.message=null;
					String res=HttpUtils.TpostRequest(url_del, map_del, mContext);
					A.message=JSONObject.parseObject(res, Messages.class);
					System.out.println("删除地址res:"+res);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message m=new Message();
				m.what=2;
				handler.sendMessage(m);

			}
		}
		
	/** 获取Handler回参 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// With a non-empty result, a null adapter means a fresh load and list is replaced;
				// otherwise the new array is appended to list. An empty or failed result installs
				// an adapter over null.
				if (address_list != null && address_list.getArrays() != null && address_list.getArrays().size() > 0 ) {
					if (adapter==null) {
						list=address_list.getArrays();
						adapter=new Adapter_Address_Manage(mContext, list);
						lv.setAdapter(adapter);
					}else {
						list.addAll(address_list.getArrays());
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}else {
					adapter =new Adapter_Address_Manage(mContext,null);
					lv.setAdapter(adapter);
				}
				break;
			// After a delete the list is reloaded from page 1, whatever the server answered.
			case 2:
				adapter=null;
				address_list=null;
				map.clear();
				map.put("userId", A.userId+"");
				map.put("page", "1");
				map.put("limit", "20");
				getaddrData();
				break;
			default:
				break;
			}
			// Runs after every message, so the pull-to-refresh header stops and an open loading
			// dialog closes.
			lv.onRefreshComplete();
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};


		@Override
		public void onClick(View v) {
		}
}
