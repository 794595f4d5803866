/*
 * Resets a password through a phone verification code. Tapping the code button with an
 * 11-character number starts a worker thread that posts ymap to the code endpoint, plus a Timer
 * ticking once a second. Tapping the title's right view validates the form into map and starts a
 * thread that posts it to the reset endpoint. The timer and threads never touch views: they send
 * mHandler codes 1 (tick), 2 (reset reply), 4 and 5 (code sent or not), and the handler updates
 * the screen.
 */
package com.zxy.suntenement.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 */
public class WangJiMiMaActivity extends BaseActivity implements OnClickListener {
	private EditText phone, yanzheng, password, password1;
	private LinearLayout yanzhengma;
	private TextView tv_yanzheng;

	private String URL_yanzheng = HttpApi.SERVER + HttpApi.WANGJIMIMA_YANZEHNG;
	private String URL_wangjimima = HttpApi.SERVER + HttpApi.WANGJIMIMA_WANGJIMIMA;
	/**
	 * Seconds left in the code countdown. The handler counts it down from 60 and puts it back to
	 * 60 when the countdown ends.
	 */
	private int time = 60;
	private Timer tTimer;
	private TimerTask tTimerTask;
	/**
	 * ymap holds only the phone number for the code request. map holds contact, verifyCode and
	 * password for the reset, and is refilled on every submit.
	 */
	private Map<String, String> ymap = new HashMap<String, String>();
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wangjimima);
		super.onCreate(savedInstanceState);
		setTitle("忘记密码");
		init();
	}

	private void init() {
		Back();
		setTv_right(true);
		setTv_right("提交");
		phone = (EditText) findViewById(R.id.wangji_phone);
		yanzheng = (EditText) findViewById(R.id.wangji_yanzheng);
		password = (EditText) findViewById(R.id.wangji_password);
		password1 = (EditText) findViewById(R.id.wangji_password1);
		yanzhengma = (LinearLayout) findViewById(R.id.wangjimima_yanzhengma);
		tv_yanzheng = (TextView) findViewById(R.id.wangjimima_tv_yanzhen);
		yanzhengma.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wangjimima_yanzhengma:
			if (!NetWork.isNetworkAvailable(mContext)) {
				T.showShort(mContext, "无网络");
				return;
			}
			if (phone.getText().toString().length() == 11) {
				ymap.put("contact", phone.getText().toString().trim());
				// The button stays unclickable until the countdown ends, so only one Timer runs at
				// a time.
				yanzhengma.setClickable(false);
				yanzhengma.setBackgroundResource(R.drawable.round_yanzhengma_huise);
				tTimer = new Timer();
				tTimerTask = new TimerTask() {
					public void run() {
						mHandler.sendEmptyMessage(1);
					}
				};
				// A delay of 0 makes the first tick immediate, so the label reads "59秒重新获取" at
				// once.
				tTimer.schedule(tTimerTask, 0, 1000);
				// The code request runs alongside the countdown. If it fails, the handler only
				// shows "验证码发送失败" and the countdown carries on.
				new SDataThread().start();
			} else {
				T.showShort(mContext, "手机号码不正确");
			}
			break;
		case R.id.tv_title_right:
			map.put("contact", phone.getText().toString().trim());
			map.put("verifyCode", yanzheng.getText().toString().trim());
			map.put("password", password.getText().toString().trim());
			// The checks run in this order, and the first failure reports and returns. For
			// example, a 10-digit phone yields "手机号码有误" whatever else is wrong.
			if (map.get("contact").length() < 11) {
				T.showShort(mContext, "手机号码有误");
				return;
			}
			if (map.get("verifyCode").length() < 6) {
				T.showShort(mContext, "手机验证码有误");
				return;
			}
			if (map.get("password").length() < 6) {
				T.showShort(mContext, "密码位数过少");
				return;
			}
			if (!map.get("password").equals(password1.getText().toString().trim())) {
				T.showShort(mContext, "二次密码输入不正确");
				return;
			}
			// The network is checked only after the form passes every check.
			if (!NetWork.isNetworkAvailable(mContext)) {
				T.showShort(mContext, "无网络");
				return;
			}
			new DataThread().start();
			break;
		}
	}

	/**
	 * Created on the main thread during field setup, so its messages are handled there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Trace: the ticks take time from 60 to 0 over about 60 seconds. The next tick
				// finds 0, cancels the timer and restores the green button and its label.
				if (time == 0) {
					tTimer.cancel();
					tTimer = null;
					time = 60;
					yanzhengma.setClickable(true);
					yanzhengma.setBackgroundResource(R.drawable.round_yanzhengma_green);
					tv_yanzheng.setText("获取验证码");
				} else {
					time--;
					tv_yanzheng.setText(time + "秒重新获取");
				}
				break;
			case 2:
				if (A.message != null && A.message.getSucc()) {
					T.showShort(mContext, "密码修改成功，请重新登陆");
					finish();
				} else if (A.message != null) {
					T.showShort(mContext, A.message.getMsg());
				} else {
					T.showShort(mContext, "修改失败");
				}
				break;
			case 4:
				T.showShort(mContext, "验证码发送成功");
				break;
			case 5:
				T.showShort(mContext, "验证码发送失败");
				break;
			}
		}
	};

	class DataThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Cleared first so that a failed request or parse leaves it null, and the handler
			// shows "修改失败" rather than an earlier reply.
			A.message = null;
			String res = HttpUtils.TpostRequest(URL_wangjimima, map, mContext);
			System.out.println("忘记密码res:" + res);
			try {
				A.message = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
			}
			mHandler.sendEmptyMessage(2);
		}
	}

	class SDataThread extends Thread {
		@Override
		public void run() {
			super.run();
			String res = HttpUtils.TpostRequest(URL_yanzheng, ymap, mContext);
			System.out.println("忘记密码验证码res:" + res);
			Messages m = null;
			try {
				m = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
			}
			if (m != null && m.getSucc()) {
				mHandler.sendEmptyMessage(4);
			} else {
				mHandler.sendEmptyMessage(5);
			}
		}
	}
}
