/*
 * Runs the first step of changing the phone number. It shows the stored number, requests an SMS
 * code for it, and then submits the code to verify the old number. mHandler takes three message
 * codes: 1 for each one-second countdown tick, 2 for the send-code result, and 3 for the verify
 * result. Both worker threads write the shared static A.message before posting. On a verified code
 * it opens UpdatePhoneActivityone, which later finishes this screen through the static instence.
 * If no phone is stored, it closes itself, the profile screen and the main screen, and opens
 * login.
 */
package com.zxy.suntenement.main.wode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.main.LoginActivity;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更改手机号码
 */
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate so the second step can finish this screen after the change succeeds.
	 */
	public static  UpdatePhoneActivity instence;
	
	private TextView phone, tv_yanzheng;
	private EditText code;
	private SharedPreferences sp;
	private LinearLayout yanzheng, tijiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_phone);
		super.onCreate(savedInstanceState);
		setTitle("手机号码更改");
		Back();

		instence=this;
		
		phone = (TextView) findViewById(R.id.update_phone_phone);
		yanzheng = (LinearLayout) findViewById(R.id.xiugai_yanzhengma);
		tv_yanzheng = (TextView) findViewById(R.id.xiugaiphone__tv_yanzheng);
		tijiao = (LinearLayout) findViewById(R.id.zhanghao_tijiao);
		code = (EditText) findViewById(R.id.update_phone_yanzhengma);
		time = COUNTDOWN_SECONDS;
		
		sp = getSharedPreferences(A.sp, Context.MODE_PRIVATE);
		// An empty string is also the default when the key is missing, so both cases take the else
		// branch.
		if (!sp.getString("phone", "").equals("")) {
			phone.setText(sp.getString("phone", ""));
		} else {
			finish();
			GeRenZiLiaoActivity.instence.finish();
			SetIntent.getIntents(LoginActivity.class, mContext);
			MainActivity.instence.finish();
		}

		tijiao.setOnClickListener(this);
		yanzheng.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiugai_yanzhengma:
			// The button stays unclickable until the countdown in mHandler case 1 reaches 0 and
			// turns it back on.
			yanzheng.setClickable(false);
			map_yz.put("contact", phone.getText().toString().trim());
			getyData();
			yanzheng.setBackgroundResource(R.drawable.round_yanzhengma_huise);

			tTimer = new Timer();
			tTimerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(1);
				}
			};
			// A delay of 0 and a period of 1000 ms fire the first tick at once. Starting from 60,
			// the label shows 59 down to 0 over 60 ticks, and the 61st tick resets the button.
			tTimer.schedule(tTimerTask, 0, 1000);

			break;
		case R.id.zhanghao_tijiao:
			// Only exactly 6 trimmed characters are submitted. The number sent is the one shown,
			// taken from storage.
			if (code.getText().toString().trim().length() == 6) {
				map.put("contact", phone.getText().toString().trim());
				map.put("verifyCode", code.getText().toString().trim());
				getData();
			} else {
				T.showShort(mContext, "验证码没有6位");
			}
			break;
		}
	}

	// 获取修改手机号的验证码
	private DataThread dataThread;
	private String url_yz = "http://server.example:8080/api/user/sendsms_for_change_contact_old";
	private Map<String, String> map_yz = new HashMap<String, String>();

	/**
	 * The code request goes out only when the network check passes, but the countdown starts in
	 * onClick either way.
	 */
	private void getyData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			yThread = new YDataThread();
			yThread.start();
		} else {
			T.showShort(mContext, "无网路");
		}
	}

	// 获取验证码
	private YDataThread yThread;

	class YDataThread extends Thread {
		public void run() {
			super.run();
			// Works like the verify thread below. A failed parse leaves m.what at 0, and mHandler
			// ignores it.
			A.message = null;
			String res = HttpUtils.TpostRequest(url_yz, map_yz, mContext);
			System.out.println("获取修改手机号的验证码url" + url_yz);
			System.out.println("获取修改手机号的验证码res:" + res);
			Message m = new Message();
			try {
				A.message = JSON.parseObject(res, Messages.class);
				// Code 2 routes the reply to the send-code branch of mHandler.
				m.what = 2;
			} catch (Exception e) {
			}
			mHandler.sendMessage(m);
		}
	}

	// 验证手机号
	private void getData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dataThread = new DataThread();
			dataThread.start();
		} else {
			T.showShort(mContext, "无网路");
		}
	}

	private String url = "http://server.example:8080/api/user/change_contact_old";
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * 验证手机号
	 */
	class DataThread extends Thread {
		public void run() {
			super.run();
			A.message = null;
			String res = HttpUtils.TpostRequest(url, map, mContext);
			System.out.println("验证手机号url" + url);
			System.out.println("验证手机号res:" + res);
			Message m = new Message();
			try {
				A.message = JSON.parseObject(res, Messages.class);
				// Code 3 routes the reply to the verify branch of mHandler.
				m.what = 3;
			} catch (Exception e) {
			}
			mHandler.sendMessage(m);
		}
	}

	private Timer tTimer;
	private TimerTask tTimerTask;
	/**
	 * Seconds left in the countdown. Only mHandler on the UI thread changes it.
	 */
	private int time;
	private static final int COUNTDOWN_SECONDS = 60;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// At 0 the timer is cancelled and dropped, and the count is restored, so the next
				// tap builds a new Timer.
				if (time == 0) {
					tTimer.cancel();
					tTimer = null;
					time = COUNTDOWN_SECONDS;
					yanzheng.setClickable(true);
					yanzheng.setBackgroundResource(R.drawable.round_yanzhengma_green);
					tv_yanzheng.setText("获取验证码");
				} else {
					time--;
					tv_yanzheng.setText(time + "秒再次发送");
				}
				break;
			case 2:
				if (A.message != null && A.message.getSucc()) {
					T.showShort(mContext, "验证码已发送");
				} else {
					try {
						// When A.message is null this throws, and the catch shows the generic
						// send-failure text.
						T.showShort(mContext, A.message.getMsg());
					} catch (Exception e) {
						T.showShort(mContext, "验证码发送失败");
					}
				}
				break;
			case 3:
				if (A.message != null && A.message.getSucc()) {
					// This screen stays open beneath the second step and is finished from there.
					SetIntent.getIntents(UpdatePhoneActivityone.class, mContext);
				} else {
					try {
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
