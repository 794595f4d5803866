/*
 * Edits the user's real name. The title's right button sends the trimmed text to the change-name
 * endpoint on XDataThread. The reply is parsed into the static A.message, and on success mHandler
 * returns the name to the caller with result code 18 and closes. The back icon instead reloads the
 * user record into A.user1 on DataThread, and closes once that request ends, or at once when
 * offline. Both threads clear A.message first and report to mHandler with codes 1 and 5.
 */
package com.zxy.suntenement.main.wode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.User;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

public class UpdateNameActivity extends BaseActivity{

	private EditText name;
	private SharedPreferences sp;
	
	private TextView tv;
	private String url_user="http://app.example:8080/api/user/user_infomation";
	private Map<String, String> map_user=new HashMap<String, String>();
	private DataThread dataThread;	//获取用户数据线程
	
	private String url_name="http://app.example:8080/api/user/change_real_name";
	private Map<String,String> map_name=new HashMap<String, String>();
	private XDataThread xThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_name);
		super.onCreate(savedInstanceState);
		this.setTv_right(true);
		this.setTv_right("确定");
		this.Back();
		name=(EditText) findViewById(R.id.update_name);
		tv = (TextView) findViewById(R.id.tv_title_right);
		// The back icon refreshes the cached user before leaving, so closing this way goes through
		// DataThread.
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				map_user.clear();
				map_user.put("userId", A.userId+"");
				getuData();
			}
		});
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!"".equals(name.getText().toString().trim())){
					// Only the "realName" key is ever put, so each tap overwrites the previous
					// value.
					map_name.put("realName",name.getText().toString().trim());
				getXData();
				}else {
					T.showShort(mContext, "不能为空!!");
				}
			}
		});
	}
	
	private void getXData(){
		if(NetWork.isNetworkAvailable(mContext)){
			xThread=new XDataThread();
			xThread.start();
		}else{
			T.showShort(mContext, "无网路");
		}
	}
	
	private void getuData(){
		if(NetWork.isNetworkAvailable(mContext)){
			dataThread=new DataThread();
			dataThread.start();
		}else {
			T.showShort(mContext, "无网路");
			// Offline, the screen closes without refreshing A.user1.
			finish();
		}
	}
	
	/**
	 * 获取用户数据线程
	 */
	class DataThread extends Thread{
		@Override
		public void run() {
			super.run();
			A.message=null;
			String res=HttpUtils.TpostRequest(url_user, map_user, mContext);
			System.out.println("获取用户数据url"+url_user);
			System.out.println("获取用户数据res:"+res);
			Message m =new Message();
				m.what=5;
				User u=null;
				try {
					// An empty reply is skipped, and a failed parse leaves A.user1 unchanged.
					// Message 5 is sent either way, so the screen still closes.
					if (!"".equals(res)) {
						u=JSON.parseObject(res, User.class);
					}
					if(u!=null){
						A.user1=u;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			mHandler.sendMessage(m);
		}
	}
	
	class XDataThread extends Thread{
		@Override
		public void run() {
			super.run();
			A.message=null;
			String res=HttpUtils.TpostRequest(url_name, map_name, mContext);
			System.out.println("修改名字url"+url_name);
			System.out.println("修改名字res:"+res);
			Message m=new Message();
			try {
				A.message=JSON.parseObject(res, Messages.class);
				// The code becomes 1 only when parsing succeeds. Otherwise it stays 0, which
				// mHandler has no case for, so the screen stays open.
				m.what=1;
			} catch (Exception e) {}
			mHandler.sendMessage(m);
		}
	}
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(A.message!=null&&A.message.getSucc()){
					Intent i = new Intent();
					// The name is read from the field again at reply time and returned under
					// "name" with result code 18.
					i.putExtra("name", name.getText().toString().trim());
					setResult(18, i);
					finish();
					T.showShort(mContext, "成功");
				}else{
					try {
						// On failure the server's msg is shown, and the try covers A.message being
						// null.
						T.showShort(mContext, A.message.getMsg());
					} catch (Exception e) {}
				}
				break;
			case 5:
				finish();
				break;

			}
		};
	};
}
