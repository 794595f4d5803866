/*
 * Loads the user's coupon list and shows it in a ListView. onCreate wires the view, initData puts
 * the user id into the request map, and getData shows a loading dialog and starts a worker thread.
 * The worker posts the map, parses the reply into youhuiquan and messages the handler. The handler
 * runs on the main thread, builds the adapter from that field and dismisses the dialog. youhuiquan
 * is the state the two threads share, and sending the message orders the write before the read.
 */
package com.zxy.suntenement.main.wode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_YouHuiQuan;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.YouHuiQuan;
import com.zxy.suntenement.base.YouHuiQuan_List;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouHuiQueActivity extends BaseActivity {
	private ListView lv;
	/**
	 * Full request URL: the relative coupon path joined to the server base.
	 */
	private String url = HttpApi.SERVER+HttpApi.YOUHUIQUAN;
	private YouHuiQuan_List youhuiquan;
	private Adapter_YouHuiQuan adapter;
	private Map<String, String> map = new HashMap<String, String>();
	private ProgressDialog dialog;
	private List<YouHuiQuan> list = new ArrayList<YouHuiQuan>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_youhuique);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	private void initData() {
		map.put("userId", A.userId+"");
		getData();
	}

	private void initView() {
		Back();
		setTitle("优惠券");
		lv = (ListView)findViewById(R.id.youhuique_lv);
	}
	private Thread thread;
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * touch the ListView. The adapter is set only when the parsed list has at least one entry, so
	 * an empty or failed reply leaves the list blank.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (youhuiquan != null && youhuiquan.getArrays() != null && youhuiquan.getArrays().size() > 0) {
				adapter = new Adapter_YouHuiQuan(mContext,youhuiquan.getArrays());
				lv.setAdapter(adapter);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	private void getData() {
		// With no network, no dialog is created and no thread is started, so the handler never
		// runs.
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			thread = new repairThread();
			thread.start();
		}else {
			T.showShort(mContext, "无网络");
		}
	}
	class repairThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				String res = HttpUtils.TpostRequest(url, map,mContext);
				youhuiquan = JSONObject.parseObject(res, YouHuiQuan_List.class);
				System.out.println("优惠券url:"+url);
				System.out.println("优惠券res:"+res);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("优惠券-解析失败:"+e.toString());
			}
			// Sent after the try, so a failed request or parse still reaches the handler and the
			// dialog is dismissed.
			Message m = new Message();
			m.what=0;
			handler.sendMessage(m);
		}
	}
	
}
