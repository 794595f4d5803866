/*
 * Lists the user's own posts five at a time: pull-to-refresh restarts at page 1, and load-more
 * requests the next page. Every fetch rebuilds the shared map, sets flag and page, and calls
 * getData. getData opens a loading dialog and starts shopThread, which parses the reply into
 * tiezi_list and sends message 1. The handler replaces the list when flag is 1 and appends to it
 * when flag is 2, then ends both list indicators and closes the dialog. The adapter calls getZan
 * to send a like through zanThread, and its message 2 makes the handler reload page 1.
 */
package com.zxy.suntenement.main.wode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_WoDe_TieZi;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.TieZi;
import com.zxy.suntenement.base.TieZi_List;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.main.message.MessageItemActivity;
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

/***
 * 我的贴子
 */
public class WoDeTieZiActivity extends BaseActivity implements AdapterView.OnItemClickListener,Adapter_WoDe_TieZi.ZanInterface1{
	
	private TextView emptyView;
	private ProgressDialog dialog;
	
	private PullAndLoadListView lv;
	private Adapter_WoDe_TieZi adapter;
	private Thread thread;
	private String url="http://app.example:8080/api/note/userNote";
	private Map<String, String> map=new HashMap<String, String>();
	private TieZi_List tiezi_list;
	
	private Messages m_zan;
	private String url_zan="http://app.example:8080/api/praise/add_msg";
	private Map<String, String> map_zan=new HashMap<String, String>();
	private zanThread zanthread;
	
	private int page=1;
	private int flag=1;//控制加载状态  1为第一次加载数据或刷新  2加载更多
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wodetiezi);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData() {
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map.clear();
				page=1;
				tiezi_list=null;
				flag=1;
				// userId, page and limit make up the whole request; map is read by shopThread, so
				// it is rebuilt before each getData.
				map.put("userId", A.userId+"");
				map.put("page", "1");
    			map.put("limit", "5");
				getData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				map.clear();
				// page is raised before the request, e.g. from 1 to 2 on the first load-more.
				page=page+1;
				flag=2;
				map.put("userId", A.userId+"");
				map.put("page", page+"");
    			map.put("limit", "5");
    			getData();
			}
		});
	}

	private void initView() {
		Back();
		setTitle("我的帖子");
		lv=(PullAndLoadListView) findViewById(R.id.wodetiezi_lv);
		emptyView=(TextView) findViewById(R.id.tv_tishi);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		// Resetting tiezi_list to null makes shopThread send the request instead of taking its
		// early exit.
		tiezi_list=null;
		page=1;
		map.clear();
		flag=1;
		map.put("userId", A.userId+"");
		map.put("page", "1");
		map.put("limit", "5");
		getData();
		super.onResume();
	}

	private void getData() {
		if(NetWork.isNetworkAvailable(mContext)){
			// The dialog is dismissed in the handler after either message, whether the request
			// succeeded or not.
			dialog=SystemUtils.createLoadingDialog(mContext, "加载中...");
			thread=new shopThread();
			thread.start();
		}else{
			T.showShort(mContext, "无网络");
		}
	}
	
	private void getZanData() {
		if(NetWork.isNetworkAvailable(mContext)){
			zanthread=new zanThread();
			zanthread.start();
		}else{
			T.showShort(mContext, "无网络");
		}
	}
	
	private List<TieZi> list=new ArrayList<TieZi>();
	private Handler handler=new Handler(){
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(tiezi_list!=null && tiezi_list.getArrays().size()>0){
					if(flag==1){
						// On refresh, list becomes the response array itself, and later load-mores
						// append into that same array.
						list=tiezi_list.getArrays();
					}else{
						list.addAll(tiezi_list.getArrays());
					}
					// The adapter is created once and reused; later results reach it through
					// setObj and notifyDataSetChanged.
					if(adapter==null){
						adapter=new Adapter_WoDe_TieZi(mContext,list,WoDeTieZiActivity.this);
						lv.setAdapter(adapter);
						lv.setEmptyView(emptyView);
					}else{
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				// A like does not update one row in place; it reloads page 1, which discards pages
				// added by load-more.
				map.clear();
				page=1;
				flag=1;
				tiezi_list=null;
				map.put("userId", A.userId+"");
				map.put("page", "1");
    			map.put("limit", "5");
    			getData();
				break;
			default:
				break;
			}
			// Runs after every message, so both indicators stop even when no rows were added.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if(dialog!=null){
				dialog.dismiss();
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Row positions are one ahead of list indexes, so row 1 maps to list.get(0).
		TieZi t=list.get(position-1);
		SetIntent.getIntents(MessageItemActivity.class, mContext, "邻里圈", t);
	}
	
	@Override
	public void getZan(TieZi t) {
		map_zan.clear();
		map_zan.put("userId", A.userId+"");
		map_zan.put("noteId", t.getId()+"");
		getZanData();
	}
	
	class shopThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// The last reply's total is compared with the requested page; e.g. total 2 and
				// page 3 skips the request and sets tiezi_list to null, so message 1 adds nothing.
				if(tiezi_list!=null && tiezi_list.getTotal()<page){
					tiezi_list=null;	
				}else{
					String res=HttpUtils.TpostRequest(url, map, mContext);
					tiezi_list=JSONObject.parseObject(res, TieZi_List.class);
					System.out.println("我的帖子res:"+res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m=new Message();
			m.what=1;
			handler.sendMessage(m);
		}
	}
	
	class zanThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				String res=HttpUtils.TpostRequest(url_zan, map_zan, mContext);
				// m_zan holds the like reply, but message 2 is sent and handled the same way
				// whether or not the like succeeded.
				m_zan=JSONObject.parseObject(res, Messages.class);
				System.out.println("赞url:"+url_zan);
				System.out.println("赞res:"+res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m=new Message();
			m.what=2;
			handler.sendMessage(m);
		}
	}
}
