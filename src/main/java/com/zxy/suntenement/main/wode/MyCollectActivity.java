/*
 * Shows the user's collected goods page by page in a list that supports pull-to-refresh and
 * load-more. init starts the first request with an empty parameter map. A refresh resets the page
 * to 1 and drops the list, adapter and last reply, so the next reply builds a fresh adapter.
 * Load-more raises the page number. Each request runs on a shopThread, which either posts or skips
 * the call when the page is past the last reply's total page count, then messages the handler. The
 * handler creates or extends the adapter, ends both list indicators and dismisses the loading
 * dialog; tapping a row opens that item's goods page.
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
import com.zxy.suntenement.adapter.Adapter_MyCollect;
import com.zxy.suntenement.base.ShopCollect;
import com.zxy.suntenement.base.ShopCollect_List;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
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

/**
 * 商品收藏Activity
 *
 */
public class MyCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private String url_comment = "http://api.example:8080/api/coll/getCollList";// 请求的url
	private Map<String, String> map_comment = new HashMap<String, String>();// 存储提交的参数的容器
	private shopThread thread;// 请求网络的线程
	private PullAndLoadListView lv;// 商品收藏列表显示listview
	private Adapter_MyCollect adapter;// listview的适配器
	private ShopCollect_List shopCollect;// 解析json所有数据 
	private List<ShopCollect> list = new ArrayList<ShopCollect>();// listview显示的数据
	/**
	 * Starts at 1; the first request, sent from init, carries no "pager" key because the map is
	 * still empty then.
	 */
	private int pager=1;// 请求的页数
	private ProgressDialog dialog;// 对话框
	private TextView emptyView;// 显示空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_collect);
		super.onCreate(savedInstanceState);
		init();// 控件的初始化
		defalutValue();// 设置刷新和加载监听
		lv.setOnItemClickListener(this);
	}
	
	private void defalutValue() {
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map_comment.clear();
				pager=1;
				list.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				// Nulling the last reply keeps shopThread's page-limit check from skipping the
				// refreshed request.
				shopCollect=null;
				// With adapter null, the handler takes its creation branch and rebinds a new
				// adapter to the list view.
				adapter=null;
				map_comment.put("pager", "1");// 页数
				getshopData();
			}
		});
		
		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				map_comment.clear();
				System.out.println("加载");
				// Example: with totalPages 3 after page 3 loaded, pager becomes 4, shopThread sees
				// 3 < 4, sets shopCollect to null and sends no request, so the handler only stops
				// the indicators.
				pager=pager+1;
				map_comment.put("pager", pager+"");// 页数
				getshopData();
			}
		});
	}

	private void init() {
		Back();// 返回按钮点击事件
		setTitle("我的收藏");// 设置标题
		lv = (PullAndLoadListView) findViewById(R.id.my_collect_lv);
		emptyView=(TextView) findViewById(R.id.tv_tishi);
		getshopData();// 请求网络
	}

	/**
	 * 所有网络请求方法
	 */
	private void getshopData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			// A new dialog is created for each request; the handler dismisses whichever one this
			// field holds at the time.
			dialog=SystemUtils.createLoadingDialog(mContext, "加载中...");
			thread = new shopThread();// 创建网络请求线程
			thread.start();// 执行线程
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	/**
	 * 网络请求线程
	 * 
	 */
	class shopThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Skips the network call past the last page; the null reply tells the handler
				// there is nothing to add.
				if(shopCollect!=null&&shopCollect.getTotalPages()<pager){
					shopCollect=null;
				}else{
					String res = HttpUtils.TpostRequest(url_comment, map_comment,
							mContext);
					shopCollect = JSONObject
							.parseObject(res, ShopCollect_List.class);// json解析数据
					System.out.println("商品收藏列表res:" + res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m = new Message();
			m.what = 1;
			handler.sendMessage(m);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (shopCollect != null) {
					// An empty page leaves the list and adapter untouched.
					if(shopCollect.getArrays().size()>0){
						if (adapter == null) {
							// The list field is replaced by the reply's array, and the adapter is
							// given that same list, so later pages are appended to it.
							list = shopCollect.getArrays();
							adapter = new Adapter_MyCollect(mContext,list);// 创建适配器，给数据
							lv.setAdapter(adapter);// 绑定适配器
							lv.setEmptyView(emptyView);
						} else {
							list.addAll(shopCollect.getArrays());
							adapter.setObj(list);// 重新给适配器赋值
							adapter.notifyDataSetChanged();// 刷新适配器
						}
					}
				}
				break;

			}
			// Runs for every message, so both pull indicators stop and the dialog closes even when
			// nothing was loaded.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}; 
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the row position before indexing list, so position 1 maps to list
		// entry 0.
		SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, (int)list.get(position-1).getGoodsId());
	}

}
