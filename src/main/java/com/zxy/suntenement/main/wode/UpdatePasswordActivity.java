/*
 * Runs the change-password screen. The confirm button checks three trimmed fields, puts the old
 * and new password into a map, and starts a worker thread that POSTs the map. The worker parses
 * the reply into the shared static A.message, then posts a Message to mHandler so the result is
 * handled on the UI thread. On success the handler clears the stored login flag, saves the new
 * password, finishes the profile screen and this one, and opens the login screen.
 */
package com.zxy.suntenement.main.wode;

import android.content.Context;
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
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.main.LoginActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

	private TextView queding;
	private EditText oldpassword, newpassword, truepassword;
	private SharedPreferences sp;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_password);
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		Back();
		mContext = this;
		setTv_right(true);
		setTv_right("确定");
		setTitle("修改密码");
		queding = (TextView) findViewById(R.id.tv_title_right);

		oldpassword = (EditText) findViewById(R.id.update_oldpassword);
		newpassword = (EditText) findViewById(R.id.update_newpassword);
		truepassword = (EditText) findViewById(R.id.update_truepassword);

		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in order and only the first failure is shown. Each is trimmed
				// first, so "  abc12 " counts as 5 characters and is rejected.
				if (oldpassword.getText().toString().trim().length() < 6) {
					T.showShort(mContext, "原密码错误");
				} else if (newpassword.getText().toString().trim().length() < 6) {
					T.showShort(mContext, "新密码错误");
				} else if (truepassword.getText().toString().trim().length() < 6) {
					T.showShort(mContext, "确认密码错误");
				} else if (!truepassword.getText().toString().trim()
						.equals(newpassword.getText().toString().trim())) {
					// All three lengths have passed, so this catches only a mismatch between the
					// new and confirm entries.
					T.showShort(mContext, "确认密码不一致");
				} else {
					// The map is reused across taps, and clearing it keeps only the two keys put
					// below.
					map_password.clear();
					map_password.put("oldPassword", oldpassword.getText().toString().trim());
					map_password.put("newPassword", newpassword.getText().toString().trim());
					getXData();
				}
			}
		});

	}

	private XDataThread xThread;
	private String url_password = "https://server.example:8443/api/user/change_password";
	private Map<String, String> map_password = new HashMap<String, String>();

	/**
	 * Starts a fresh worker thread on each call that passes the network check.
	 */
	private void getXData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			xThread = new XDataThread();
			xThread.start();
		} else {
			T.showShort(mContext, "无网路");
		}
	}

	class XDataThread extends Thread {
		public void run() {
			super.run();
			// A.message is reset first so a result left from an earlier request cannot be read as
			// this one's.
			A.message = null;
			String res = HttpUtils.TpostRequest(url_password, map_password,
					mContext);
			System.out.println("修改密码url" + url_password);
			System.out.println("修改密码res:" + res);
			Message m = new Message();
			try {
				// If parsing throws, m.what stays 0, and the handler has no case for 0, so the
				// reply is dropped with no message to the user.
				A.message = JSON.parseObject(res, Messages.class);
				m.what = 1;
			} catch (Exception e) {
			}
			mHandler.sendMessage(m);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null A.message and a reply whose getSucc() is false both go to the else
				// branch.
				if (A.message != null && A.message.getSucc()) {
					// The new password is read from the field when the reply arrives, not from the
					// map that was sent.
					sp = getSharedPreferences(A.sp, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("login", false);
					editor.putString("password",
							newpassword.getText().toString().trim());
					editor.commit();
					A.login = false;
					// This needs GeRenZiLiaoActivity to have set its static instence before this
					// screen opened.
					GeRenZiLiaoActivity.instence.finish();
					SetIntent.getIntents(LoginActivity.class, mContext);
					UpdatePasswordActivity.this.finish();
				} else {
					try {
						// When A.message is null this call throws, and the catch shows the generic
						// failure text instead.
						T.showShort(mContext, A.message.getMsg());
					} catch (Exception e) {
						T.showShort(mContext, "修改失败");
					}
				}
				break;
			}
		};
	};

}
