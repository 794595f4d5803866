/*
 * Shows the user's bank cards in a pull-to-refresh list and, depending on the "bank" intent extra,
 * either deletes a tapped card or hands it back as the selection. Loading runs on mThread, which
 * posts the card request and parses the reply into card_list; the main-thread handler then turns
 * message 0 into a new adapter. Deletion runs on delThread, which stores the parsed reply in the
 * shared A.message and sends message 2. A successful result then clears the list and loads it
 * again. Every reload path first drops the adapter, list and card_list, so the next result
 * rebuilds the view from scratch.
 */
package com.zxy.suntenement.main.wode;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_WoDeYinHangCard;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.YinHangCard;
import com.zxy.suntenement.base.YinHangCard_List;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.MCPopDialog;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.PullAndLoadListView;
import com.zxy.suntenement.util.PullToRefreshListView;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 我的银行卡
 */
public class WoDeBankCardActivity extends BaseActivity{
	private Context mContext;
	
	/**
	 * Endpoint and form for deleting one card; the map is cleared and refilled with just the
	 * chosen card id before each request.
	 */
	private String url_del="http://app.example:8080/api/bank/del";
	private Map<String, String> map_del=new HashMap<String, String>();
	private delThread delthread;
	
	/**
	 * Card list request; this form is never filled, so each fetch sends no parameters of its own.
	 */
	private String url_card="http://app.example:8080/api/bank/my_Bank";
	private Map<String, String> map_car=new HashMap<String, String>();
	private PullAndLoadListView lv;
	private mThread mthread;
	private YinHangCard_List card_list;
	private Adapter_WoDeYinHangCard adapter;
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wode_yinhangcard);
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 1, so the screen opens in delete mode unless a caller passes
		// 2.
		int bank=getIntent().getIntExtra("bank", 1);//1点击删除银行卡 2点击选择银行卡
		
		init();
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				adapter=null;
				list.clear();
				lv.setAdapter(null);
				card_list=null;
				mData();
			}
		});
		
		if(bank==1){//点击删除银行卡
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Row positions are one ahead of list indexes, so row 1 maps to list.get(0).
					final YinHangCard card=list.get(position-1);
					MCPopDialog dialog=new MCPopDialog(mContext, 1, "你确定要删除吗?");
					dialog.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							map_del.clear();
							map_del.put("id", card.getId()+"");
							getdelData();
						}
					}, 1);
					// Button 0 gets a no-op listener; only button 1 starts the delete.
					dialog.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					}, 0);
					dialog.show();
				}
			});
		}
		if(bank==2){//点击选择银行卡并返回
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The chosen card is handed back through the shared A.selectBank field rather
					// than an activity result, so the caller has to read it after this screen
					// finishes.
					A.selectBank=list.get(position-1);
					finish();
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		adapter=null;
		list.clear();
		lv.setAdapter(null);
		card_list=null;
		mData();
		super.onResume();
	}
	
	private void init() {
		mContext=this;
		Back();
		setIv_right(true);
		setIv_right(R.drawable.dizhi_tianjia);
		setTitle("我的银行卡");
		lv=(PullAndLoadListView) findViewById(R.id.wodeyinhangcard_list);
		
		iv_title_right(BindBankCardActivity.class);
		mData();
	}
	
	private void mData() {
		if(NetWork.isNetworkAvailable(mContext)){
			mthread=new mThread();
			mthread.start();
		}else{
			T.showShort(mContext, "无网路");
		}
	}
	/**
	 * 删除银行卡
	 */
	private void getdelData(){
		if(NetWork.isNetworkAvailable(mContext)){
			delthread=new delThread();
			delthread.start();
		}else{
			T.showShort(mContext, "无网络");
		}
	}

	class mThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// Request errors and parse errors both end in message 0; card_list then keeps the
				// null the callers set, and the list stays empty.
				String res=HttpUtils.TpostRequest(url_card, map_car, mContext);
				System.out.println("我的银行卡url:"+url_card);
				System.out.println("我的银行卡res:"+res);
				card_list=JSON.parseObject(res,YinHangCard_List.class);
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	class delThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// Cleared first so that a failed request leaves null and the handler reports
				// failure instead of reading an earlier delete's result.
				A.message=null;
				String res=HttpUtils.TpostRequest(url_del, map_del, mContext);
				System.out.println("删除银行卡res:"+res);
				A.message=JSONObject.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Message 2 is sent whether or not the request threw.
			Message m=new Message();
			m.what=2;
			handler.sendMessage(m);
		}
	}
	
	private List<YinHangCard> list=new ArrayList<YinHangCard>();
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With missing or empty data no adapter is set, and every caller detached the old
				// one before loading, so the list shows no rows.
				if(card_list!=null && card_list.getArrays().size()>0){
					list=card_list.getArrays();
					adapter=new Adapter_WoDeYinHangCard(mContext, list);
					lv.setAdapter(adapter);
				}else{
					adapter=null;
				}
				lv.onRefreshComplete();
				break;
			case 2:
				// Success resets state exactly as pull-to-refresh does and reloads, so the deleted
				// card drops out of the list.
				if(A.message!=null && A.message.getSucc()){
					adapter=null;
					list.clear();
					lv.setAdapter(null);
					card_list=null;
					mData();
				}else{
					T.showShort(mContext, "删除失败");
				}
				break;
			default:
				break;
			}
		}
	};
	
}
