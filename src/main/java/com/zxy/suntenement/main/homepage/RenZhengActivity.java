/*
 * Sends a residence-verification request. Three rows set the role, a plot is picked on
 * ChangePlotActivity and returned in onActivityResult, and the user types a name and a room
 * number. On submit the fields are checked and copied into the shared map. A background thread
 * then posts the map, parses the reply into the static A.message and signals the handler. The
 * handler shows the outcome on the main thread.
 */
package com.zxy.suntenement.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.Plot;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证小区页面
 */
public class RenZhengActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Endpoint that dThread posts the map to.
	 */
	private String url = "http://service.example:8080/api/user/attestation";
	/**
	 * Reused across submits; each submit overwrites the same five keys before the thread reads it.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	// 请求参数：role 角色类型，villageId 小区id，userId 用户id，name 真实姓名，roomNo 房号
	private ImageView iv1, iv2, iv3;
	private LinearLayout select1, select2, select3;
	private TextView tijiao, plot, roomNo, name;
	private Plot chosenPlot;
	private dThread thread;
	/**
	 * Stays 1 until a row is clicked; select1 to select3 set 1, 2 and 3.
	 */
	private int role = 1;// 用户角色类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_renzheng);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		Back();
		setTitle("认证");
		setTv_right(true);
		setTv_right("切换小区");
		// Opens the plot picker with request code 1; the picked plot comes back in
		// onActivityResult.
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转切换小区页
				Intent i = new Intent();
				i.setClass(mContext, ChangePlotActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivityForResult(i, 1);
			}
		});
	}

	@Override
	// 接收更换地址后返回的数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 counts as a chosen plot, and the request code is not checked. chosenPlot stays
		// null until this runs. A failed setText is only logged.
		if (resultCode == 1) {
			chosenPlot = (Plot) data.getSerializableExtra("obj");
			try {
				plot.setText(chosenPlot.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		select1 = (LinearLayout) findViewById(R.id.renzheng_select1);
		select2 = (LinearLayout) findViewById(R.id.renzheng_select2);
		select3 = (LinearLayout) findViewById(R.id.renzheng_select3);
		iv1 = (ImageView) findViewById(R.id.renzheng_select1_iv1);
		iv2 = (ImageView) findViewById(R.id.renzheng_select2_iv2);
		iv3 = (ImageView) findViewById(R.id.renzheng_select3_iv3);
		tijiao = (TextView) findViewById(R.id.renzheng_tijiao);
		plot = (TextView) findViewById(R.id.renzheng_plot);
		roomNo = (TextView) findViewById(R.id.renzheng_roomNo);
		name = (TextView) findViewById(R.id.renzheng_name);
		select1.setOnClickListener(this);
		select2.setOnClickListener(this);
		select3.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.renzheng_select1:
			defalutImg();
			role = 1;
			iv1.setImageResource(R.drawable.yuan1);
			break;
		case R.id.renzheng_select2:
			defalutImg();
			role = 2;
			iv2.setImageResource(R.drawable.yuan1);
			break;
		case R.id.renzheng_select3:
			defalutImg();
			role = 3;
			iv3.setImageResource(R.drawable.yuan1);
			break;
		case R.id.renzheng_tijiao:
			// Checks run in order and only the first failure's toast shows. A trimmed name of 1
			// character gives the name error even if the room is empty. The plot check relies on a
			// non-empty plot text meaning chosenPlot was set in onActivityResult.
			if (name.getText().toString().trim().length() >= 2) {
				if (roomNo.getText().toString().trim().length() >= 2) {
					if (plot.getText().toString().trim().length() >= 1) {
						map.put("role", role + "");
						map.put("roomNo", roomNo.getText().toString().trim());
						map.put("name", name.getText().toString().trim());
						map.put("villageId", chosenPlot.getId() + "");
						map.put("userId", A.userId + "");
						getData();
					} else {
						T.showShort(mContext, "小区未填写");
					}
				} else {
					T.showShort(mContext, "房号格式不正确");
				}
			} else {
				T.showShort(mContext, "姓名格式不正确");
			}
			break;
		}
	}

	/**
	 * Without a network only a toast is shown; no thread starts and the map is left filled.
	 */
	private void getData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			thread = new dThread();
			thread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	/**
	 * Runs the post off the main thread. A.message is cleared first, so a failed request or parse
	 * leaves it null and the handler reports failure. Message 1 is sent whatever the outcome.
	 */
	class dThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				A.message = null;
				String res = HttpUtils.TpostRequest(url, map, mContext);
				A.message = JSONObject.parseObject(res, Messages.class);
				System.out.println("认证小区url:" + url + "?role="+role+"&villageId="+chosenPlot.getId()+"&userId="+A.userId+"&roomNo="+roomNo.getText().toString().trim()+"&name="+name.getText().toString().trim());
				System.out.println("认证小区res:" + res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m = new Message();
			m.what = 1;
			handler.sendMessage(m);
		}
	}

	/**
	 * A no-argument Handler is bound to the Looper of the thread that builds it. This field is
	 * built with the activity, so handleMessage runs on the main thread and may touch views and
	 * finish.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 认证小区
				if (A.message == null) {
					T.showShort(mContext, "认证失败");
					break;
				}
				// Both success and a server error close the screen. Only a null reply keeps it
				// open for another try.
				if (A.message.getSucc()) {
					T.showShort(mContext, "请等待审核");
					finish();
				} else {
					T.showShort(mContext, A.message.getMsg());
					finish();
				}
				break;
			}
		};
	};

	// 初始化单选图片
	private void defalutImg() {
		iv1.setImageResource(R.drawable.yuan);
		iv2.setImageResource(R.drawable.yuan);
		iv3.setImageResource(R.drawable.yuan);
	}
}
