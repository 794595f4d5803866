/*
 * Shows a paged list of Notice items, requested ten at a time, and opens NoticeItemActivity for
 * the notice the user taps. Requests go through getNoticeData, which starts a noticeThread to post
 * map and parse the reply into notice_list. The handler then builds the adapter from the first
 * non-empty page and appends each later page to it. Refresh empties list and drops the adapter so
 * the next result starts fresh, while load-more increments page. The thread skips the request once
 * page exceeds the count reported by the previous response.
 */
package com.zxy.suntenement.main.homepage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Notice;
import com.zxy.suntenement.base.Notice;
import com.zxy.suntenement.base.Notice_List;
import com.zxy.suntenement.main.BaseActivity;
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

public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private PullAndLoadListView lv;
	private ProgressDialog dialog;
	private noticeThread thread;
	private Adapter_Notice adapter;
	
	private String url="http://community.example:8080/api/mat/notice";
	private Map<String, String> map=new HashMap<String, String>();
	private Notice_List notice_list;
	private List<Notice> list=new ArrayList<Notice>();
	/**
	 * There is no replace-or-append flag; whether adapter is null decides whether the handler
	 * replaces the rows or appends to them.
	 */
	private int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	private void initData() {
		map.clear();
		map.put("page", "1");
		map.put("limit", "10");
		getNoticeData();
		initRefresh();
	}
	private void initRefresh() {
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map.clear();
				page=1;
				// The rows are cleared and the adapter notified first so the old items disappear
				// at once; the adapter is then nulled so the handler builds a new one.
				list.clear();
				if(adapter!=null)adapter.notifyDataSetChanged();
				notice_list=null;
				adapter=null;
				map.put("page", "1");
				map.put("limit", "10");
				getNoticeData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				map.clear();
				System.out.println("加载");
				page++;
				map.put("page", page+"");
				map.put("limit", "10");
				getNoticeData();
			}
		});
	}
	private void initView() {
		Back();
		setTitle("公告");
		lv=(PullAndLoadListView)findViewById(R.id.notice_lv);
		lv.setOnItemClickListener(this);
	}

	private void getNoticeData() {
		if(NetWork.isNetworkAvailable(mContext)){
			dialog=SystemUtils.createLoadingDialog(mContext, "加载中...");
			thread=new noticeThread();
			thread.start();
		}else{
			T.showShort(mContext, "无网络");
			// Without a network no thread runs and no message arrives, so the indicators are
			// stopped here.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	}
	class noticeThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// Example: if the last response reported a count of 3, loading page 3 is allowed,
				// but a load-more that sets page to 4 gives 3<4, so no request is sent and nothing
				// is appended.
				if(notice_list!=null&&notice_list.getCount()<page){
					notice_list=null;
				}else{
					String res=HttpUtils.TpostRequest(url, map, mContext);
					notice_list=JSONObject.parseObject(res, Notice_List.class);
					System.out.println("公告res:"+res);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Set to null on failure so the handler adds nothing and only stops the
				// indicators.
				notice_list=null;
			}
			Message m=new Message();
			m.what=1;
			handler.sendMessage(m);
		}
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null result, null arrays or an empty page all leave the rows unchanged.
				if(notice_list!=null&&notice_list.getArrays()!=null&&notice_list.getArrays().size()>0){
					if(adapter==null){
						// The first page's list object becomes list itself, and later pages are
						// appended to it.
						list=notice_list.getArrays();
						adapter=new Adapter_Notice(mContext, list);
						lv.setAdapter(adapter);
					}else{
						list.addAll(notice_list.getArrays());
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
			if(dialog!=null){
				dialog.dismiss();
			}
			// Both completion calls are made so that whichever indicator is showing stops, even
			// when nothing was added.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are offset by one from list, so the row at position 1 opens list.get(0).
		SetIntent.getIntents(NoticeItemActivity.class, mContext,list.get(position-1) );
	}
}
