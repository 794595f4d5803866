/*
 * Shows a paged list of posts requested with type 4, with liking from each row. Resume and
 * pull-to-refresh start again at page 1 and replace the list; load-more raises page and appends.
 * Each list or like request runs on a new thread that writes its parsed reply into a field and
 * posts message 0 or 2 to handler. handler then merges the data into list, refreshes the adapter
 * and stops the list's indicators. The shared fields page, ref_index, tiezi, index and both
 * parameter maps must be set before the matching thread starts.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Message;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.TieZi;
import com.zxy.suntenement.base.TieZi_List;
import com.zxy.suntenement.main.message.MessageItemActivity;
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

public class FragMent_Message_EveyDay extends Fragment implements AdapterView.OnItemClickListener, Adapter_Message.ZanInterface{

	private View v;
	private Context mContext;
	private PullAndLoadListView lv;
	private Adapter_Message adapter;
	private String url_tiezi="http://sq.example:8080/api/note/list";
	/**
	 * Cleared by each caller and given page before initData adds the remaining keys.
	 */
	private Map<String, String> map_tiezi=new HashMap<String, String>();
	private String url_zan="http://sq.example:8080/api/praise/add_msg";
	/**
	 * Holds the user id and post id of the current like; getZan rebuilds it for each request.
	 */
	private Map<String, String> map_zan=new HashMap<String, String>();
	private List<TieZi> list=new ArrayList<TieZi>();
	/**
	 * Reply of the last list request, or null after a skip, a failure or no network.
	 */
	private TieZi_List tiezi;
	private messageThread messagethread;
	private zanThread zanthread;
	private ProgressDialog dialog;
	/**
	 * Filled by zanThread and checked in handler case 2 before the adapter is refreshed.
	 */
	private Messages zanResult;
	/**
	 * Lowered again by handler when a load-more brings back nothing.
	 */
	private int page=1;
	/**
	 * 1 replaces list with the reply; 2 appends to it.
	 */
	private int ref_index=1;
	/**
	 * List index of the row being liked, recorded by getZan for handler case 2.
	 */
	private int index;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.fragment_message, null);
		initView();
		return v;
	}
	/**
	 * Adds the fixed keys: type, limit 5 and the user id. It then starts the request, so page must
	 * already be in map_tiezi.
	 */
	private void initData() {
		map_tiezi.put("type", "4");
		map_tiezi.put("limit", "5");
		map_tiezi.put("userId", A.userId+"");
		getMessageData();
	}
	@Override
	public void onResume() {
		// Clearing tiezi makes sure the first page is always fetched and not skipped by the total
		// check.
		map_tiezi.clear();
		page=1;
		tiezi=null;
		ref_index=1;
		map_tiezi.put("page", "1");
		initData();
		super.onResume();
	}
	private void initView() {
		mContext=getActivity();
		lv=(PullAndLoadListView)v.findViewById(R.id.message_lv);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map_tiezi.clear();
				page=1;
				tiezi=null;
				ref_index=1;
				map_tiezi.put("page", "1");
				initData();
			}
		});
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				map_tiezi.clear();
				System.out.println("加载");
				// Example: from page 2 this asks for page 3. The previous tiezi stays so
				// messageThread can test whether page 3 exists.
				page+=1;
				// further pages are appended to the list
				ref_index=2;
				map_tiezi.put("page", page+"");
				initData();
			}
		});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		System.out.println("onHiddenChanged");
	
		super.onHiddenChanged(hidden);
	}
	private void getMessageData(){
		// Without a network, message 0 still goes to handler with tiezi null, so the indicators
		// stop and page is put back.
		if(NetWork.isNetworkAvailable(mContext)){
			messagethread=new messageThread();
			messagethread.start();
		}else{
			T.showShort(mContext, "无网络");
			tiezi=null;
			handler.sendEmptyMessage(0);
		}
	}
	class messageThread extends Thread{
		@Override
		public void run() {
			super.run();
			try{
				// The request is skipped when the previous reply's total is below page. Example:
				// total 2 with page 3 gives null, and handler then sets page to 2.
				if(tiezi!=null&&tiezi.getTotal()<page){
					tiezi=null;
				}else{
					String res=HttpUtils.TpostRequest(url_tiezi, map_tiezi, mContext);
					tiezi=JSONObject.parseObject(res, TieZi_List.class);
					System.out.println("帖子每日一则url:"+url_tiezi);
					System.out.println("帖子每日一则res:"+res);
				}
			}catch (Exception e) {
				e.printStackTrace();
				// Any failure counts as an empty reply for handler.
				tiezi=null;
			}
			Message message=new Message();
			message.what=0;
			handler.sendMessage(message);
		}
	}
	private void getZanData(){
		if(NetWork.isNetworkAvailable(mContext)){
			zanthread=new zanThread();
			zanthread.start();
		}else{
			T.showShort(mContext, "无网络");
		}
	}
	/**
	 * Runs on the looper of the thread that creates the fragment; list and the adapter are touched
	 * only here and in the listeners.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only a non-empty reply changes list or the adapter.
				if(tiezi!=null && tiezi.getArrays()!=null && tiezi.getArrays().size()>0){
					if(ref_index==1){
						// Takes over what the reply's getArrays returns; later load-mores append
						// to this list.
						list = tiezi.getArrays();
					}else{
						list.addAll(tiezi.getArrays());
					}
						// Created once on the first non-empty reply; later replies reuse it
						// through setObj.
						if(adapter==null){
							adapter=new Adapter_Message(mContext, list,FragMent_Message_EveyDay.this);
							lv.setAdapter(adapter);
					}else{
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}
				// A load-more that brought nothing puts page back, so the next one asks for it again.
				if(tiezi==null&&page>1){
					page--;
				}
				break;
			case 2:
				// Flips the row's msg between the two marker strings and moves praiseAmount by one
				// to match. Example: 7 with the first marker becomes 6, and 7 with any other msg
				// becomes 8.
				TieZi zi=list.get(index);
				if("已点赞".equals(zi.getMsg())){
					zi.setMsg("未点赞");
					int num=zi.getPraiseAmount()-1;
					zi.setPraiseAmount(num);
					list.set(index, zi);
				}else{
					zi.setMsg("已点赞");
					int num=zi.getPraiseAmount()+1;
					zi.setPraiseAmount(num);
					list.set(index, zi);
				}
				try{
					// The field zanResult holds the parsed reply. If it is null, the exception is
					// swallowed and the adapter is not refreshed.
					if(zanResult.getSucc()){
						adapter.setObj(list);
						adapter.notifyDataSetChanged();
					}
				}catch (Exception e) {
				}
				break;
			default:
				break;
			}

			// Runs after every message so the refresh and load-more indicators both stop.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
		}
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Header offset: position 1 maps to list.get(0).
		TieZi post= list.get(position-1);
		SetIntent.getIntents(MessageItemActivity.class, mContext, "邻里圈", post);
	}
	@Override
	public void getZan(TieZi post,int position) {
		// Set before the thread starts, since zanThread and handler read index and map_zan.
		index=position;
		map_zan.clear();
		map_zan.put("userId", A.userId+"");
		map_zan.put("noteId", post.getId()+"");
		getZanData();
	}
	class zanThread extends Thread{
		@Override
		public void run() {
			super.run();
			try{
				String res=HttpUtils.TpostRequest(url_zan, map_zan, mContext);
				zanResult=JSONObject.parseObject(res, Messages.class);
				System.out.println("赞url:"+url_zan);
				System.out.println("赞res:"+res);
				}catch (Exception e) {
					e.printStackTrace();
				}
				// This local message is the Android Message; the field zanResult keeps the parsed reply for the
				// handler.
				Message message=new Message();
				// Sent whether or not the request threw, so handler toggles the row once for each
				// started like request.
				message.what=2;
				handler.sendMessage(message);
		}
	}
}
