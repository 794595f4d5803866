/*
 * Shows a paged list of Plot objects fetched from a server and returns the one the user taps to
 * the calling activity as its result. getData starts a plotThread that posts the current pager
 * value, parses the reply into the shared plot field and signals the handler with what 0 (parsed)
 * or 1 (null result or exception). The handler runs on the main thread and either replaces or
 * extends list, depending on index. Pull-to-refresh resets pager and index to 1, and load-more
 * increments pager and sets index to 2, so index records which gesture started the pending
 * request.
 */
package com.zxy.suntenement.main.homepage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_ChangePlot;
import com.zxy.suntenement.base.Plot;
import com.zxy.suntenement.base.Plot_List;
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

public class ChangePlotActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private Adapter_ChangePlot adapter;
	private EditText edit;
	private PullAndLoadListView lv;
	private ProgressDialog dialog;
	private String url_plot="http://community.example:8080//api/village/list";
	private Map<String, String> map_plot=new HashMap<String, String>();
	private plotThread plotthread;
	private List<Plot> list=new ArrayList<Plot>();
	private Plot_List plot;
	/**
	 * index 1 means the next result replaces list (first load or refresh) and index 2 means it is
	 * appended (load-more); pager is the page number sent as the "pager" parameter.
	 */
	private int index=1,pager=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changeplot);
		super.onCreate(savedInstanceState);
		initView();
		initData();
		// InitNet must run after initView because it registers listeners on lv, which initView
		// looks up.
		InitNet();
		getData();
	}

	private void InitNet() {
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pager=1;
				index=1;
				plot=null;
				getData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pager++;
				// Example: after the first load pager is 1; a load-more makes pager 2 and index 2,
				// so page 2's arrays are appended to the page 1 rows.
				index=2;
				getData();
			}
		});
	}
	private void initData() {
		Back();
		setTitle("选择小区");
	}
	
	private void initView() {
		edit=(EditText)findViewById(R.id.chageplot_edit);
		lv=(PullAndLoadListView)findViewById(R.id.chageplot_lv);
		lv.setOnItemClickListener(this);
	}
	private void getData() {
		if(NetWork.isNetworkAvailable(mContext)){
			// A new loading dialog is created for each request and dismissed by the handler, or by
			// the catch block in the thread.
			dialog=SystemUtils.createLoadingDialog(mContext, "加载中...");
			plotthread=new plotThread();
			plotthread.start();
		}else{
			T.showShort(mContext, "无网络");
		}
	}
	/**
	 * Does the network call off the main thread; it reads pager and writes plot, and the handler
	 * reads plot only after the message arrives.
	 */
	class plotThread extends Thread{
		@Override
		public void run() {
			super.run();
			Message m=new Message();
			// map_plot is reused across requests, and put replaces the earlier "pager" value, so
			// only the current page is sent.
			map_plot.put("pager", pager+"");
			try {
				String res=HttpUtils.TpostRequest(url_plot, map_plot, mContext);
				plot=JSON.parseObject(res,Plot_List.class);
				System.out.println("切换小区url:"+url_plot);
				System.out.println("切换小区res:"+res);
				// Only a non-null parse result gives what 0; an empty or unparseable reply gives
				// 1, as does any exception in the catch block.
				m.what=plot==null?1:0;
				handler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				if(dialog!=null){
					dialog.dismiss();
				}
				m.what=1;
				handler.sendMessage(m);
			}
		}
	}
	/**
	 * Created in a field initializer without a Looper argument, so it is bound to the thread that
	 * constructs the activity and list and adapter are only touched there.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(index==1){
					// A refresh makes list the very list object returned by the parser, replacing
					// the earlier rows.
					list=plot.getArrays();
					lv.onRefreshComplete();
				}else{
					list.addAll(plot.getArrays());
					lv.onLoadMoreComplete();
				}
				// The adapter is built on the first successful result only; later results are
				// pushed to it through setObj.
				if(adapter==null){
					adapter=new Adapter_ChangePlot(mContext, list);
					lv.setAdapter(adapter);
				}else{
					adapter.setObj(list);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				T.showShort(mContext, "暂无");
				// a failed page is asked for again by the next load-more
				if(index==2)pager--;
				// Both completion calls are made so that whichever indicator is showing stops.
				lv.onRefreshComplete();
				lv.onLoadMoreComplete();
				break;
			}
			if(dialog!=null){
				dialog.dismiss();
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are offset by one from list, so the row at position 1 maps to list.get(0).
		Plot p=list.get(position-1);
		Intent i=new Intent();
		i.putExtra("obj", p);
		setResult(1, i);
		finish();
	}

}
