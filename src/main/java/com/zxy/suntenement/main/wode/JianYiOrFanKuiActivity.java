/*
 * Lets a user send feedback text to the server and closes the screen once a reply, or a failure,
 * comes back. A tap on the submit button checks the text length, fills the shared map with the
 * text, the user id from A and a fixed name, then starts a worker thread if a network is
 * available. The worker posts the map, parses the reply into the mess field and messages the
 * main-thread handler. The handler toasts the outcome from mess and finishes the activity.
 */
package com.zxy.suntenement.main.wode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 建议与反馈Activity
 *
 */
public class JianYiOrFanKuiActivity extends BaseActivity implements View.OnClickListener{

	private String url = "http://api.example:8080/api/feedback/add";// 请求的url
	private Map<String, String> map = new HashMap<String, String>();// 存储提交的参数的容器
	private Messages mess;// 用于存储返回的数据
	private TextView tijiao;// 提交按钮
	private EditText content;// 反馈内容
	private jThread thread;// 提交按钮的网络请求线程

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jianyi_fankui);
		super.onCreate(savedInstanceState);
		init();// 控件的初始化
	}

	private void init() {
		Back();// 返回按钮点击事件
		setTitle("建议与反馈");// 设置标题
		tijiao = (TextView) findViewById(R.id.jianyi_fankui_tijiao);// 提交按钮
		content = (EditText) findViewById(R.id.jianyi_fankui_content);// 反馈内容
		tijiao.setOnClickListener(this);// 按钮的监听器
	}

	/**
	 * 所有网络请求方法
	 */
	private void getData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			thread = new jThread();// 创建网络请求线程
			thread.start();// 执行线程
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jianyi_fankui_tijiao:// 提交按钮
			// The trimmed length must exceed one: "a" or "  a " is rejected, while "ab" passes,
			// and the untrimmed text is what gets sent.
			if(this.content.getText().toString().trim().length()>1){
				// The map is reused across taps, so it is cleared before refilling.
				map.clear();// 首先清空map集合
				map.put("content", content.getText().toString());// 内容
				map.put("userId", A.userId+"");// 用户id
				map.put("name", "noName");// 昵称
				getData();
			}else{
				T.showShort(mContext, "内容太短");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 网络请求线程
	 *
	 */
	class jThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// Cleared first so a failed request or parse is seen as null, not as an earlier
				// reply.
				mess=null;
				String res = HttpUtils.TpostRequest(url, map, mContext);
				System.out.println("建议反馈url:"+url);
				System.out.println("建议反馈res:"+res);
				// If the reply cannot be parsed, the exception lands in the catch and mess stays
				// null.
				mess=JSONObject.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The handler reads the reply from the field mess. It is
			// sent even after an exception, so every attempt reaches the handler.
			Message m=new Message();
			m.what=0;
			handler.sendMessage(m);
		}
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Null shows "失败", a true success flag shows "成功", and otherwise the server's own
				// message is shown.
				if(mess==null){
					T.showShort(mContext, "失败");
				}else if(mess.getSucc()){
					T.showShort(mContext, "成功");
				}else{
					T.showShort(mContext, mess.getMsg());
				}
				// The page closes after every outcome, including failure.
				finish();
				break;

			}
		}
	};
	
}
