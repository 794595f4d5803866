/*
 * Fills the views at once from A.community's introduction, publish time and image. Then, when
 * A.community is set and a network is available, it posts the id to the detail endpoint on a
 * worker thread. The thread parses the reply's "data" object into detail, and the handler writes
 * its HTML content as plain text and dismisses the loading dialog.
 */
package com.zxy.suntenement.main.message;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Communit;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区资讯详情：先显示A.community，再取详情正文
 */
public class MessageItemMsgActivity extends BaseActivity {

	private TextView introduction, content, date;
	private ImageView img;
	private ProgressDialog dialog;
	private String url = HttpApi.SERVER + HttpApi.ITEM;
	private Map<String, String> map = new HashMap<String, String>();
	private Communit detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_item_msg);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		Back();
		setTitle(getIntent().getStringExtra("url"));
		introduction = (TextView) findViewById(R.id.message_item_name);
		content = (TextView) findViewById(R.id.message_item_content);
		date = (TextView) findViewById(R.id.message_item_date);
		img = (ImageView) findViewById(R.id.message_item_img);
	}

	/**
	 * Each view is set in its own try. When A.community is null, every one fails quietly and the
	 * return below skips the request, leaving the layout's own text.
	 */
	private void initData() {
		try {
			introduction.setText(A.community.getIntroduction());
		} catch (Exception e) {
		}
		try {
			date.setText(A.community.getPublishTime());
		} catch (Exception e) {
		}
		try {
			Picasso.with(mContext).load(A.community.getUrlList()).resize(480, 480).config(Bitmap.Config.RGB_565).placeholder(R.drawable.defalutimg).into(img);
		} catch (Exception e) {
		}
		if (A.community == null) {
			return;
		}
		if (NetWork.isNetworkAvailable(mContext)) {
			map.put("id", A.community.getId() + "");
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			new detailThread().start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	class detailThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Reset before the request so that after a failure, the handler's detail.getContent()
			// throws into its empty catch and the content view stays as it was.
			detail = null;
			try {
				String res = HttpUtils.TpostRequest(url, map, mContext);
				System.out.println("资讯详情res:" + res);
				// Two-step parse: the reply's "data" value is taken as a string and parsed again
				// as a Communit.
				detail = JSON.parseObject(JSONObject.parseObject(res).getString("data"), Communit.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Runs for any message and dismisses the dialog whether or not the content was set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The body is HTML; only its text is shown, as in NoticeItemActivity.
				content.setText(Html.fromHtml(detail.getContent()).toString());
			} catch (Exception e) {
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
}
