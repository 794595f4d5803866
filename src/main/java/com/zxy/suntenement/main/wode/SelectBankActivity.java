/*
 * Shows a paged list of banks fetched from the server, and when a row is tapped stores that bank
 * in A.bank and closes. Pull-to-refresh and load-more each rewrite the shared request map and page
 * counter before calling mData, which starts a background mThread. The thread leaves its parsed
 * page in banklist and signals handler on the main thread. The handler appends the rows to list
 * and creates or refreshes the adapter. banklist, list, adapter and pager are shared by the
 * listeners, the thread and the handler.
 */
package com.zxy.suntenement.main.wode;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.AdapterAllBankList;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.AllBank;
import com.zxy.suntenement.base.AllBankList;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBankActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private String url_card="http://app.example:8080/api/bank/all_Bank";
	private Map<String,String> map_card=new HashMap<String, String>();
	private PullAndLoadListView lv;
	private AdapterAllBankList adapter;
	private AllBankList banklist;
	private List<AllBank> list=new ArrayList<AllBank>();
	private int pager=1;
	private mThread mthread;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_card);
		super.onCreate(savedInstanceState);
		init();
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// A refresh while a fetch is still running is dropped and only its spinner is
				// stopped, so two threads never write banklist at the same time from here.
				if(mthread!=null&&mthread.isAlive()){
					lv.onRefreshComplete();
					return;
				}
				// Everything is reset so the handler treats the next reply as a first page: a null
				// adapter makes it build a new one.
				map_card.clear();
				pager=1;
				list.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				banklist=null;
				adapter=null;
				map_card.put("pager", "1");
				mData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				map_card.clear();
				// The thread sends no request once pager passes the total page count of the last
				// reply.
				pager=pager+1;
				map_card.put("pager", pager+"");
				mData();
			}
		});
	}

	private void init() {
		mContext=this;
		this.Back();
		this.setTitle("我的银行卡");
		lv=(PullAndLoadListView) findViewById(R.id.wodeyinhangcard_list);
		lv.setOnItemClickListener(this);
		// The first load sends the map empty, with no "pager" entry.
		mData();
	}
	
	private void mData() {
		if(NetWork.isNetworkAvailable(mContext)){
			mthread=new mThread();
			mthread.start();
		}else{
			T.showShort(mContext, "无网路");
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	}

	class mThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// Example: after a reply with totalPages 3, a load-more that raises pager to 4
				// sends message 1 instead of a request.
				if(banklist!=null&&banklist.getTotalPages()<pager){
					handler.sendEmptyMessage(1);
				}else{
					String res=HttpUtils.TpostRequest(url_card, map_card, mContext);
					System.out.println("所有银行列表url:"+url_card);
					System.out.println("所有银行列表res:" + res);
					banklist=JSON.parseObject(res,AllBankList.class);
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// A failed request or parse clears banklist, so the handler shows the no-data
				// toast.
				banklist=null;
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
					if(banklist!=null&&banklist.getArrays().size()>0){
						lv.setVisibility(View.VISIBLE);
						if (adapter==null) {
							// On a first page, list becomes the reply's own list object, and later
							// pages are appended to it.
							list=banklist.getArrays();
							 adapter=new AdapterAllBankList(mContext, list);
							 lv.setAdapter(adapter);
						}else {
							list.addAll(banklist.getArrays());
							adapter.setObj(list);
							adapter.notifyDataSetChanged();
						}
					}else{
						T.showShort(mContext, "暂无数据");
					}
				break;
			case 1:
				T.showShort(mContext, "暂无");
				break;
			}
			// Both spinners are stopped whatever the message was.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions are offset by one: row position 1 maps to list index 0.
		A.bank=list.get(position-1);
		this.finish();
	}
}
