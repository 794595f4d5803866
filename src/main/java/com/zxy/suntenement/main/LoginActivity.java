/*
 * Runs the login screen. It pre-fills the phone and password saved in SharedPreferences and logs
 * in at once when the saved login flag is true. A manual login first checks for a network, an
 * 11-character phone and a password of at least 6 characters. The POST runs on a background
 * thread, which parses the JSON reply into the shared A.message and signals mHandler. On the main
 * thread the handler saves the credentials and the global user state on success and opens
 * MainActivity, or shows the server's message.
 */
package com.zxy.suntenement.main;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private ProgressDialog dialog;
	private TextView wangjimima;
	private RelativeLayout login;
	private EditText phone,password;
	private String URL_login="https://login-host.example:8443/api/login";
	private dDataThread dThread;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content must be set before super.onCreate, since BaseActivity looks up the title bar
		// views there.
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		initView();
		// initData must follow initView because sp is assigned in initView.
		initData();
	}
	private void initData() {
		phone.setText(sp.getString("phone", ""));
		password.setText(sp.getString("password", ""));
		// A saved login flag triggers the request immediately, using the pre-filled fields.
		if(sp.getBoolean("login", false)){
			getData();
		}
	}
	private void initView() {
		sp=getSharedPreferences(A.sp, MODE_PRIVATE);
		setTv_right(true);
		setIv_left(false);
		setTv_right("注册");
		setTitle("登陆");
		setIv_right(false);
		setTv_right("注册");
		// Tapping the right-side title text opens the registration screen.
		tv_title_right(RegisterActivity.class);
		iv_title_right=(ImageView)findViewById(R.id.iv_title_right);
		wangjimima=(TextView)findViewById(R.id.login_wangjimima);
		login=(RelativeLayout)findViewById(R.id.login_login);
		phone=(EditText)findViewById(R.id.login_phone);
		password=(EditText)findViewById(R.id.login_password);
		login.setOnClickListener(this);
		wangjimima.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_wangjimima:
			SetIntent.getIntents(WangJiMiMaActivity.class, this);
			break;
		case R.id.login_login:
			if(!NetWork.isNetworkAvailable(mContext)){
				T.showShort(mContext, "无网络");
			}else{
				// Example: a 10-digit number such as 1380013800 shows 账号有误, and a 5-character
				// password shows 密码有误.
				if(phone.getText().toString().length()!=11){
					T.showShort(mContext, "账号有误");
				}else if(password.getText().toString().length()<6){
					T.showShort(mContext, "密码有误");
				}else{
					getData();
				}
			}
			break;

		default:
			break;
		}
	}
	private void getData() {
		if(NetWork.isNetworkAvailable(mContext)){
			dialog=SystemUtils.createLoadingDialog(mContext, "登陆中...");
			dThread=new dDataThread();
			dThread.start();
		}else{
			T.showShort(mContext, "无网路");
		}
	}
	/**
	 * Reads the input fields and sends the request off the main thread, then hands the result to
	 * mHandler.
	 */
	class dDataThread extends Thread{
		@Override
		public void run() {
			super.run();
			// A new Message has what 0, so when the request or parsing throws it stays 0 and the
			// handler's switch does nothing with it.
			Message m=new Message();
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("contact", phone.getText().toString().trim());
				map.put("password", password.getText().toString().trim());
				String res = HttpUtils.TpostRequest(URL_login, map, mContext);
				System.out.println("url:"+URL_login+"?contact="+phone.getText().toString().trim()+"&password=******");
				System.out.println("点击登陆res:"+res);
				// The parsed reply goes into the static A.message, which handleMessage reads after
				// this thread finishes.
				A.message=JSON.parseObject(res, Messages.class);
				m.what=1;
			} catch (Exception e) {
				if(dialog!=null)dialog.dismiss();
			}
			mHandler.sendMessage(m);
		}
	}
	/**
	 * Built as a field on the main thread, so handleMessage runs there and may touch views and
	 * start activities.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
					try {
						if(A.message.getSucc()){
							SharedPreferences.Editor edit=sp.edit();
							edit.putBoolean("login", true);
							edit.putString("phone", phone.getText().toString().trim());
							edit.putString("password", password.getText().toString().trim());
							// commit writes the preferences at once, so the next launch sees the
							// login flag and credentials.
							edit.commit();
							finish();
							A.phone=phone.getText().toString().trim();
							A.login=true;
							// The phone, login state and user id go into A's static fields for
							// other screens to read.
							A.userId=A.message.getUserId();
							System.out.println("login:登陆成功，跳转到主页");
							SetIntent.getIntents(MainActivity.class, mContext, false);
						}else{
							// On failure the server-provided message is shown to the user.
							T.showShort(mContext, A.message.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				// The dialog is dismissed whether login succeeded, failed, or threw above.
				if(dialog!=null)dialog.dismiss();
				break;
			}
		};
	};
}
