/*
 * Lists the user's withdrawal records page by page. Refresh and load-more both set the "page"
 * entry of the shared map and call getTixianData, and initData then requests page 1. A background
 * tixianThread fetches and parses the reply into tixian_list and always posts message 0. The
 * handler appends the rows to list, building the adapter on the first page, and stops both
 * spinners.
 */
package com.zxy.suntenement.main.wode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_TiXian_Record;
import com.zxy.suntenement.base.TiXian_ReCord;
import com.zxy.suntenement.base.TiXian_ReCord_List;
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

public class TiXian_RecordActivity extends BaseActivity{

	private tixianThread tixianthread;
	private String url_tixian="http://app.example:8080/api/take/all_take_cash";
	private Map<String, String> map_tixian=new HashMap<String, String>();
	private TiXian_ReCord_List tixian_list;
	private PullAndLoadListView lv;
	private Adapter_TiXian_Record adapter;
	private List<TiXian_ReCord> list=new ArrayList<TiXian_ReCord>();
	private int pager=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_tixian_record);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// A refresh during a running fetch only stops its spinner, so two threads never
				// fill tixian_list at once from here.
				if(tixianthread!=null&&tixianthread.isAlive()){
					lv.onRefreshComplete();
					return;
				}
				// The reset makes the handler treat the next reply as a first page and build a new
				// adapter over the cleared list.
				map_tixian.clear();
				pager=1;
				list.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				tixian_list=null;
				adapter=null;
				map_tixian.put("page", "1");
				getTixianData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener(){
			@Override
			public void onLoadMore() {
				map_tixian.clear();
				System.out.println("加载");
				pager=pager+1;
				map_tixian.put("page", pager+"");
				getTixianData();
			}
			
		});
		map_tixian.put("page", "1");
		getTixianData();
	}

	private void initView() {
		this.Back();
		this.setTitle("提现记录");
	
		lv=(PullAndLoadListView) findViewById(R.id.tixian_record_lv);
		
	}
	
	/**
	 * When offline only a toast is shown, and no message reaches the handler.
	 */
	private void getTixianData(){
		if(NetWork.isNetworkAvailable(mContext)){
			tixianthread=new tixianThread();
			tixianthread.start();
		}else{
			T.showShort(mContext, "无网络");
		}
	}
	
	class tixianThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// Past the last page, tixian_list is cleared so the handler appends nothing.
				// Example: with totalPages 2 and pager 3, no request is made.
				if(tixian_list!=null&&tixian_list.getTotalPages()<pager){
					tixian_list=null;
				}else {
					String res=HttpUtils.TpostRequest(url_tixian, map_tixian, mContext);
					tixian_list=JSONObject.parseObject(res,TiXian_ReCord_List.class);
					System.out.println("提现记录url:"+url_tixian);
					System.out.println("提现记录res:"+res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				// Sent even after an exception, so the spinners are always stopped.
				Message m=new Message();
				m.what=0;
				handler.sendMessage(m);
		}
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if(tixian_list!=null&&tixian_list.getArrays().size()>0){
					if(adapter==null){
						
						// Rows are appended into the existing list object, the same one a refresh
						// clears, rather than replacing it.
						list.addAll(tixian_list.getArrays());
						adapter=new Adapter_TiXian_Record(mContext,list);
						lv.setAdapter(adapter);
					}else {
						list.addAll(tixian_list.getArrays());
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			}
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		};
	};
	
}
