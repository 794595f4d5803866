/*
 * Shows the user's balance in a list header with recharge and withdraw buttons above a paged list
 * of balance records. Each resume and each pull-to-refresh resets the paging state and fetches
 * page 1, and load-more asks for the next page. Each request runs on its own thread and shares
 * map, page and record_list with the handler. The threads report back through handler messages 1
 * (records) and 3 (user info), and the handler updates the views, ends the refresh and load
 * indicators and closes the dialog.
 */
package com.zxy.suntenement.main.wode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Balance;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Record;
import com.zxy.suntenement.base.Record_List;
import com.zxy.suntenement.base.User;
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

/**
 * 可用余额Activity
 * 
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {

	private PullAndLoadListView lv;

	private LinearLayout recharge, tixian;

	private TextView balance;

	private View header;

	private ProgressDialog dialog;

	private Adapter_Balance adapter;

	/**
	 * Endpoint for the paged balance records; its parameters are built in map before each request.
	 */
	private String url = "http://api.example:8080/api/balance_info/list";
	private rThread thread;

	/**
	 * Built again before every records request: cleared, page key set, then getDefalut adds the
	 * fixed keys.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private Record_List record_list;

	/**
	 * Holds the records shown so far; the first page's array replaces it, and later pages are
	 * appended to it.
	 */
	private List<Record> list = new ArrayList<Record>();

	/**
	 * One-based page number: reset to 1 on resume and refresh, raised by one on load-more.
	 */
	private int page = 1;

	private DataThread dataThread;

	private String url_user = "http://api.example:8080/api/user/user_infomation";

	private Map<String, String> map_user = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_balance);
		super.onCreate(savedInstanceState);
		init();
		defalutValue();
		initRefresh();
	}

	@Override
	protected void onResume() {
		// Returning to the screen always starts from page 1; setting adapter to null makes the
		// handler treat the next result as a first page.
		map.clear();
		page = 1;
		list.clear();
		// Clearing the list and notifying before the adapter is dropped makes the list view show
		// no stale rows while page 1 loads.
		if (adapter != null) adapter.notifyDataSetChanged();
		record_list = null;
		adapter = null;
		map.put("page", "1");
		getDefalut();
		getData();

		// 获取用户信息
		map_user.clear();
		map_user.put("userId", A.userId + "");
		getuData();

		super.onResume();
	}

	/**
	 * 默认的值
	 */
	private void defalutValue() {
		// Added here in onCreate, before the handler sets any adapter on the list.
		lv.addHeaderView(header);
	}

	/**
	 * 下拉刷新和加载更多
	 */
	private void initRefresh() {
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				map.clear();
				page = 1;
				list.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				record_list = null;
				adapter = null;
				map.put("page", "1");
				getDefalut();
				getData();
			}
		});

		lv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				map.clear();
				// Example: after page 1, load-more sends page=2 with userId, limit=6 and
				// detailType=1, and the result is appended.
				page = page + 1;
				map.put("page", page + "");
				getDefalut();
				getData();
			}
		});
	}

	/**
	 * 默认的mapdata
	 */
	private void getDefalut() {
		map.put("userId", A.userId + "");
		// Six records are requested per page.
		map.put("limit", "6");
		map.put("detailType", "1");
	}

	/**
	 * 初始化
	 */
	private void init() {
		Back();
		setTitle("余额");
		header = LayoutInflater.from(mContext).inflate(R.layout.header_balance,
				null);
		lv = (PullAndLoadListView) findViewById(R.id.balance_lv);
		recharge = (LinearLayout) header.findViewById(R.id.balance_recharge);
		tixian = (LinearLayout) header.findViewById(R.id.balance_tixian);
		balance = (TextView) header.findViewById(R.id.balance_balance);

		recharge.setOnClickListener(this);
		tixian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.balance_recharge:// 充值
			SetIntent.getIntents(RechargeActivity.class, mContext);
			break;
		case R.id.balance_tixian:// 提现
			SetIntent.getIntents(TiXianActivity.class, mContext);
			break;
		}
	}


	/**
	 * 获取数据
	 */
	private void getData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			// Whichever message arrives first, the handler dismisses this dialog.
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			thread = new rThread();
			thread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getuData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dataThread = new DataThread();
			dataThread.start();
		} else {
			T.showShort(mContext, "无网路");
		}
	}

	/**
	 * 获取用户信息
	 * 
	 */
	class DataThread extends Thread {
		public void run() {
			super.run();
			A.message = null;
			String res = HttpUtils.TpostRequest(url_user, map_user, mContext);
			System.out.println("获取用户数据url" + url_user);
			System.out.println("获取用户数据res:" + res);
			Message m = new Message();
			m.what = 3;
			User u = null;
			try {
				// An empty response is not parsed, so u stays null and A.user1 keeps its previous
				// value.
				if (!"".equals(res)) {
					u = JSON.parseObject(res, User.class);
				}
				if (u != null) {
					A.user1 = u;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even when parsing throws, so the handler still stops the indicators.
			handler.sendMessage(m);
		}
	}

	class rThread extends Thread {
		public void run() {
			super.run();
			try {
				// If the last response's count is below the page now requested, no request is
				// made. Example: count 3 and page 4 set record_list to null, so the handler
				// appends nothing.
				if (record_list != null
						&& record_list.getCount() < (page)) {
					record_list = null;
				} else {
					String res = HttpUtils.TpostRequest(url, map, mContext);
					record_list = JSONObject.parseObject(res, Record_List.class);
					System.out.println("余额明细url:" + url);
					System.out.println("余额明细res:" + res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Message 1 is sent on every path, including after an exception.
			Message m = new Message();
			m.what = 1;
			handler.sendMessage(m);
		}
	}

	/**
	 * Created when the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (record_list != null && record_list.getArrays() != null
						&& record_list.getArrays().size() > 0) {
					// A null adapter marks a first page, whose array becomes the list. Otherwise
					// the records are appended and a new adapter is set over the whole list.
					if (adapter == null) {
						list = record_list.getArrays();
						adapter = new Adapter_Balance(mContext, list);
						lv.setAdapter(adapter);
					} else {
						list.addAll(record_list.getArrays());
						adapter = new Adapter_Balance(mContext, list);
						lv.setAdapter(adapter);
					}
				} else {
					// An adapter with null data is set only when no results came back and nothing
					// is shown yet. Rows already on screen stay.
					if (list == null || list.size() == 0) {
						adapter = new Adapter_Balance(mContext, null);
						lv.setAdapter(adapter);
					}
				}
				break;
			case 3:
				if (A.user1.getUser() != null) {
					balance.setText(A.user1.getUser().getBalance() + "");
				}
				break;
			}
			// Both indicators are stopped for either message, since the handler cannot tell which
			// gesture started the request.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
}
