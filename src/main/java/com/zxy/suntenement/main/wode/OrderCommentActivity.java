/*
 * Shows one order's goods and posts the user's comment on it. The order arrives as a serialized
 * AllOrder extra named "obj" and is read in init. defalutValue then fills the goods views and
 * wires the title bar's right-hand "提交" button. A tap on that button fills the map with the order
 * id, user id, goods id and trimmed comment text, then starts DThread if a network is available.
 * The worker stores the parsed reply in the static A.message and signals the handler with what =
 * 2. The handler closes the page on success and otherwise toasts a failure.
 */
package com.zxy.suntenement.main.wode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.AllOrder;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

public class OrderCommentActivity extends BaseActivity {

	private EditText comment;// 评论内容
	private String url = "http://api.example:8080/api/comment/add_goods";// 请求地址
	private Map<String, String> map = new HashMap<String, String>();// 发送给服务器的数据
	private DThread dThread;// 线程
	private AllOrder order;// 订单对象
	private TextView reamName;// 商品名
	private TextView money;// 价格
	private TextView number;// 份数
	private ImageView img;// 图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_comment);
		super.onCreate(savedInstanceState);
		init();// 初始化操作
		defalutValue();// 默认值
	}

	private void defalutValue() {

		// Each view is filled inside its own try, so an exception, such as a null order, leaves
		// only that view at its layout value.
		try {
			reamName.setText(order.getGoodsName());// 设置商品名
		} catch (Exception e) {
		}
		try {
			number.setText("X" + order.getTotalSource());// 设置份数
		} catch (Exception e) {
		}
		try {
			// The unit price is total price divided by quantity; for example, 30 over 3 shows 10.
			money.setText(order.getTotalPrice() / order.getTotalSource() + "");// 设置单价
		} catch (Exception e) {
		}
		try {
			Picasso.with(mContext).load(order.getgImg()).placeholder(R.drawable.defalutimg).into(img);
		} catch (Exception e) {
		}
		// This is the right-hand title view from BaseActivity, shown and labelled "提交" in init.
		tv_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				map.clear();
				map.put("orderId", order.getId() + "");
				map.put("userId", A.userId + "");
				map.put("goodsId", order.getGoodId() + "");
				map.put("content", comment.getText().toString().trim());
				commentData();
			}
		});
	}

	private void init() {
		Back();// 返回箭头点击事件
		setTitle("评价");// 设置标题
		setTv_right(true);// 设置右键显示
		setTv_right("提交");// 右键的文字
		comment = (EditText) findViewById(R.id.order_comment);
		reamName = (TextView) findViewById(R.id.order_comment_reamName);
		money = (TextView) findViewById(R.id.order_comment_nowMoney);
		number = (TextView) findViewById(R.id.order_comment_number);
		img = (ImageView) findViewById(R.id.order_comment_img);

		// Read after the views are found; defalutValue runs after init and relies on order being
		// set here.
		order = (AllOrder) getIntent().getSerializableExtra("obj");
	}

	private void commentData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dThread = new DThread();
			dThread.start();
		} else {
			T.showShort(mContext, "无网路");
		}
	}

	/**
	 * 提交评论的网络请求线程
	 * 
	 * 
	 */
	class DThread extends Thread {

		@Override
		public void run() {
			super.run();
			// Reset before the request, so a failed call or parse leaves null and the handler
			// reports failure.
			A.message = null;
			try {
				String res = HttpUtils.TpostRequest(url, map, mContext);
				System.out.println("评论订单url:" + url);
				System.out.println("评论订单res:" + res);
				A.message = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// A null reply and a false success flag both give the same toast and keep the page
				// open, so the user can submit again.
				if (A.message != null && A.message.getSucc()) {
					finish();// 关闭此页面
				} else {
					T.showShort(mContext, "订单评论失败");
				}
				break;

			}
		}
	};

}
