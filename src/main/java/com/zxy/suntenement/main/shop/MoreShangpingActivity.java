/*
 * Loads the products of one category, whose id comes from the intent, with a single request for
 * page 1 and shows them in a grid, opening the product detail screen when an item is tapped. The
 * worker thread posts the form, pulls the "arrays" field out of the response and parses it into
 * ShopMore objects, then passes the list to the main-thread handler in Message.obj. The handler
 * builds a new adapter for a non-empty list or shows a toast, and then closes the loading dialog.
 */
package com.zxy.suntenement.main.shop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_More_Shop;
import com.zxy.suntenement.base.ShopMore;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某一分类的商品
 */
public class MoreShangpingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView grid;
	private ProgressDialog dialog;
	private Adapter_More_Shop adapter;
	private String url = HttpApi.SERVER + HttpApi.MORE_SHOPP;
	private Map<String, String> map = new HashMap<String, String>();
	private List<ShopMore> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_shangping);
		super.onCreate(savedInstanceState);
		Back();
		// The title is taken from the extra named "url".
		setTitle(getIntent().getStringExtra("url"));
		grid = (GridView) findViewById(R.id.more_shoping_grid);
		grid.setOnItemClickListener(this);
		map.put("claId", getIntent().getIntExtra("id", 0) + "");
		map.put("pager", "1");
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			new shopThread().start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	class shopThread extends Thread {
		@Override
		public void run() {
			super.run();
			List<ShopMore> shops = null;
			try {
				String res = HttpUtils.TpostRequest(url, map, mContext);
				System.out.println("更多商品res:" + res);
				// The response object's "arrays" field is read back as a string and parsed again
				// as a list; any failure, including a null response, leaves shops null.
				shops = JSON.parseArray(JSONObject.parseObject(res).getString("arrays"), ShopMore.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m = new Message();
			m.what = 1;
			// The result travels in the message itself, so the only shared field is list, which
			// the handler sets.
			m.obj = shops;
			handler.sendMessage(m);
		}
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A null result and an empty list are treated the same and both show the no-products
			// toast.
			if (msg.obj != null && ((List<ShopMore>) msg.obj).size() > 0) {
				list = (List<ShopMore>) msg.obj;
				adapter = new Adapter_More_Shop(mContext, list);
				grid.setAdapter(adapter);
			} else {
				T.showShort(mContext, "暂无商品");
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list is only set when the grid is given items, so a tapped position always indexes a
		// loaded product.
		SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, list.get(position).getId());
	}
}
