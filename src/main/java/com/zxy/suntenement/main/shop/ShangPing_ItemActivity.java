/*
 * Shows one product's details with two tabs, details and comments, held as fragments, plus a
 * quantity stepper and buttons to collect and pay. On creation the product id is read from the
 * "index" extra and copied into A.shoppId, and a worker thread fetches a ShopItem_List into a
 * shared field. The main-thread handler distinguishes the two worker threads by what: 0 adds both
 * fragments after a successful load, and 1 reports the collect result. Fragment_Shopp_Item can
 * read the loaded data back through getShopp, and the tabs and the pay button do nothing until
 * that data exists.
 */
package com.zxy.suntenement.main.shop;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.ShopItem_List;
import com.zxy.suntenement.fragment.Fragment_Shopp_Comment;
import com.zxy.suntenement.fragment.Fragment_Shopp_Item;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class ShangPing_ItemActivity extends BaseActivity implements View.OnClickListener, Fragment_Shopp_Item.OnGetShopp {

	private int id;// 商品id
	private ShopItem_List shopItemList;
	private TextView shoppItem, clientComment, number, add, subtract, collect, pay;
	private View shoppItem_line, clientComment_line;
	private FragmentManager fm;
	private Fragment_Shopp_Item fItem;
	private Fragment_Shopp_Comment fComment;
	private ProgressDialog dialog;
	private Map<String, String> map = new HashMap<String, String>();
	private itemThread itemthread;
	private collectThread collectthread;
	private Messages m;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zhuti_shangping_item);
		super.onCreate(savedInstanceState);
		init();
		getItemData();
	}

	private void init() {
		Back();
		setTitle("商品详情");
		id = getIntent().getIntExtra("index", 0);
		// The id is also written to the shared A.shoppId field so code outside this activity can
		// read the current product.
		A.shoppId = id;
		fm = getFragmentManager();
		shoppItem = (TextView) findViewById(R.id.shangping_item_shoppItem);
		clientComment = (TextView) findViewById(R.id.shangping_item_clientComment);
		shoppItem_line = findViewById(R.id.shangping_item_shoppItem_line);
		clientComment_line = findViewById(R.id.shangping_item_clientComment_line);
		number = (TextView) findViewById(R.id.shangping_item_number);
		add = (TextView) findViewById(R.id.shangping_item_add);
		subtract = (TextView) findViewById(R.id.shangping_item_subtract);
		collect = (TextView) findViewById(R.id.shangping_item_collect);
		pay = (TextView) findViewById(R.id.shangping_item_pay);
		shoppItem.setOnClickListener(this);
		clientComment.setOnClickListener(this);
		add.setOnClickListener(this);
		subtract.setOnClickListener(this);
		collect.setOnClickListener(this);
		pay.setOnClickListener(this);
	}

	@Override
	public ShopItem_List getShopp() {
		return shopItemList;
	}

	private void tab(boolean item) {
		// The fragments are only created after a successful load, so tab clicks before then are
		// ignored.
		if (fItem == null) {
			return;
		}
		if (item) {
			fm.beginTransaction().hide(fComment).show(fItem).commit();
		} else {
			fm.beginTransaction().hide(fItem).show(fComment).commit();
		}
		// The selected tab gets title_color for both its text and its underline; the other tab
		// gets c666666 text and an eeeeee underline.
		shoppItem.setTextColor(getResources().getColor(item ? R.color.title_color : R.color.c666666));
		shoppItem_line.setBackgroundResource(item ? R.color.title_color : R.color.eeeeee);
		clientComment.setTextColor(getResources().getColor(item ? R.color.c666666 : R.color.title_color));
		clientComment_line.setBackgroundResource(item ? R.color.eeeeee : R.color.title_color);
	}

	@Override
	public void onClick(View v) {
		// The quantity is parsed before the switch because add, subtract and pay all use it, so
		// the number view must always hold an integer.
		int count = Integer.parseInt(number.getText().toString().trim());
		switch (v.getId()) {
		case R.id.shangping_item_shoppItem:
			tab(true);
			break;
		case R.id.shangping_item_clientComment:
			tab(false);
			break;
		case R.id.shangping_item_add:
			number.setText((count + 1) + "");
			break;
		case R.id.shangping_item_subtract:
			// The quantity never goes below 1: from 3 subtract gives 2, but at 1 the text stays 1.
			if (count > 1) {
				number.setText((count - 1) + "");
			}
			break;
		case R.id.shangping_item_collect:
			if (NetWork.isNetworkAvailable(mContext)) {
				collectthread = new collectThread();
				collectthread.start();
			} else {
				T.showShort(mContext, "无网络");
			}
			break;
		case R.id.shangping_item_pay:
			if (shopItemList != null) {
				// The chosen quantity is passed along with the loaded product.
				SetIntent.getIntents(PayActivity.class, mContext, shopItemList, count);
			}
			break;
		}
	}

	private void getItemData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			itemthread = new itemThread();
			itemthread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	/**
	 * 加载商品详情
	 */
	class itemThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// The id is carried in the URL built by HttpApi.SHOP_ITEM; map is never filled in
				// this class, so the POST body is empty.
				String res = HttpUtils.TpostRequest(HttpApi.SHOP_ITEM(id), map, mContext);
				System.out.println("商品详情url:" + HttpApi.SHOP_ITEM(id));
				System.out.println("商品详情res:" + res);
				shopItemList = JSON.parseObject(res, ShopItem_List.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 收藏商品
	 */
	class collectThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// m is reset first so that a failed request shows the failure toast instead of the
				// result of an earlier collect.
				m = null;
				String res = HttpUtils.TpostRequest(HttpApi.COLLECT(id), map, mContext);
				System.out.println("收藏url:" + HttpApi.COLLECT(id));
				System.out.println("收藏res:" + res);
				m = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog != null) {
					dialog.dismiss();
				}
				// Both fragments go into the same container with the comment fragment hidden, and
				// setting fItem here is what enables tab switching.
				if (shopItemList != null && shopItemList.getGood() != null) {
					fItem = new Fragment_Shopp_Item();
					fComment = new Fragment_Shopp_Comment();
					fm.beginTransaction().add(R.id.shangping_item_shoppItem_content_ll, fItem)
							.add(R.id.shangping_item_shoppItem_content_ll, fComment)
							.hide(fComment).commit();
				} else {
					// The field is cleared when the response has no good, so getShopp and the pay
					// button both treat the load as failed.
					shopItemList = null;
					T.showShort(mContext, "暂无");
				}
				break;
			case 1:
				if (m != null) {
					T.showShort(mContext, m.getMsg());
				} else {
					T.showShort(mContext, "收藏失败");
				}
				break;
			}
		};
	};
}
