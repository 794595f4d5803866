/*
 * Shows a paged list of Communit_List items for the HomePage_Message passed in the "obj" extra,
 * with a title chosen by its iType. Each request fills map_communty with a page number plus the
 * fixed fields from defalutMap, runs communityThread to post it and parse the reply into
 * communty_list, and then lets the handler replace or append rows according to index. onResume
 * reloads page 1 every time the activity comes to the front, including right after onCreate, so
 * onCreate does not fetch on its own. Refresh and load-more clear the map and rebuild it before
 * each request.
 */
package com.zxy.suntenement.main.homepage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Community;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Communit_List;
import com.zxy.suntenement.base.Communit_List_List;
import com.zxy.suntenement.base.HomePage_Message;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityActivity extends BaseActivity{

	private HomePage_Message homepage;
	private ProgressDialog dialog;
	private PullAndLoadListView lv;
	private Adapter_Community adapter;
	
	private communityThread thread;
	private String url_communty="http://community.example:8080/api/mat/list";
	private Map<String, String> map_communty=new HashMap<String, String>();
	private Communit_List_List communty_list;
	private List<Communit_List> list=new ArrayList<Communit_List>();
	/**
	 * page is the page number sent to the server; index 1 makes the next result replace the rows
	 * and index 2 appends them.
	 */
	private int page=1,index=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community);
		super.onCreate(savedInstanceState);
		// initView must run first because initData reads homepage, which initView takes from the
		// intent.
		initView();
		initData();
	}
	private void initData() {
		Back();
		// An iType other than 2 or 3 leaves the title unset.
		if(homepage.getiType()==2){
			setTitle("爱买惠");
		}else if(homepage.getiType()==3){
			setTitle("社区咨询");
		}
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing and then refilling means no key from an earlier request survives into
				// this one.
				map_communty.clear();
				page=1;
				index=1;
				communty_list=null;
				map_communty.put("page", "1");
				defalutMap();
				getCommunityData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				map_communty.clear();
				page++;
				index=2;
				map_communty.put("page", page+"");
				defalutMap();
				getCommunityData();
			}
		});
	}
	@Override
	protected void onResume() {
		page=1;
		index=1;
		// The map is not cleared here, but "page" and every key defalutMap sets are overwritten,
		// so the request matches one built from an empty map.
		map_communty.put("page", "1");
		defalutMap();
		getCommunityData();
		super.onResume();
	}
	private void defalutMap() {
		map_communty.put("iType", homepage.getiType()+"");
		map_communty.put("shows", "4");
		map_communty.put("limit", "8");
		map_communty.put("userId", A.user1.getUser().getId()+"");
	}
	private void initView() {
		homepage=(HomePage_Message)getIntent().getSerializableExtra("obj");
		lv=(PullAndLoadListView)findViewById(R.id.community_lv);
	}
	private void getCommunityData() {
		if(NetWork.isNetworkAvailable(mContext)){
			dialog=SystemUtils.createLoadingDialog(mContext, "加载中...");
			thread=new communityThread();
			thread.start();
		}else{
			T.showShort(mContext, "无网络");
		}
	}
	class communityThread extends Thread{
		@Override
		public void run() {
			super.run();
			// Reset before the call so that a failed request leaves null, which the handler treats
			// as no data.
			communty_list=null;
			try {
				String res=HttpUtils.TpostRequest(url_communty,map_communty, mContext);
				communty_list=JSONObject.parseObject(res, Communit_List_List.class);
				System.out.println("社区资讯url:"+url_communty+"?"+homepage.getiType()+"&"+page);
				System.out.println("社区资讯res:"+res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m=new Message();
			// what is always 0; the handler tells success from failure by checking communty_list.
			m.what=0;
			handler.sendMessage(m);
		}
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A missing or empty response leaves the shown list unchanged, and a failed page is asked
				// for again by the next load-more.
				if(communty_list==null&&index==2)page--;
				// An empty array is handled like a missing one and leaves the rows as they are,
				// but page is stepped back only when the response is null.
				if(communty_list!=null&&communty_list.getArrays().size()>0){
					if(index==1){
						list=communty_list.getArrays();
					}else{
						list.addAll(communty_list.getArrays());
					}
					if(adapter==null){
						// The adapter also gets the page number, and setPage keeps it current on
						// later updates.
						adapter=new Adapter_Community(mContext, list,page);
						lv.setAdapter(adapter);
					}else{
						adapter.setObj(list);
						adapter.setPage(page);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
			if(dialog!=null){
				dialog.dismiss();
			}
			// Both completion calls are made on every message so that whichever indicator is
			// showing stops.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	};
}
