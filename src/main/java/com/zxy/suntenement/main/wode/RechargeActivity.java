/*
 * Takes a recharge amount, asks the server to create a balance top-up payment, and passes the
 * returned parameters to the Alipay helper. Submitting checks the amount, fills map_pay and starts
 * payThread. The thread posts the form, parses a Pay into the shared field pay, and sends message
 * 0. The handler builds a PayInfo from pay and calls AliPay.pay with the same handler. Message 1
 * carries a result string, and status "9000" closes the screen.
 */
package com.zxy.suntenement.main.wode;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.alipay.AliPay;
import com.zxy.alipay.PayInfo;
import com.zxy.alipay.PayResult;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Pay;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值
 * 
 * 
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView payment;
	private TextView tv_rigth;
	private EditText money;
	private String url_pay = "https://api.example:8443/api/balance/add";
	private Map<String, String> map_pay = new HashMap<String, String>();
	private payThread paythread;
	/**
	 * Set by payThread and read by the handler; it stays null when the request or parse fails.
	 */
	private Pay pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		Back();
		setTitle("充值");
		setTv_right(true);// 添加提交按钮
		setTv_right("提交");
		payment = (ImageView) findViewById(R.id.recharge_zhifubao);
		tv_rigth = (TextView) findViewById(R.id.tv_title_right);
		money = (EditText) findViewById(R.id.recharge_money);
		tv_rigth.setOnClickListener(this);
		payment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_zhifubao:
			// There is one payment image, so resetting and then selecting it always leaves it
			// shown as selected.
			defalutPictrue();
			payment.setImageResource(R.drawable.xuanzhong);
			break;
		case R.id.tv_title_right:// 提交
			float amount;
			try {
				// E.g. "12.5" gives 12.5 and passes, while "", "abc" or "-3" end at 0 or below and
				// are rejected.
				amount = Float.parseFloat(money.getText().toString().trim());
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount > 0) {
				map_pay.clear();
				map_pay.put("userId", A.userId + "");
				// Sends the trimmed text as typed, not the parsed float, so "012.50" is posted
				// unchanged.
				map_pay.put("price", money.getText().toString().trim());
				map_pay.put("payChannel", "1");
				map_pay.put("callback", "");
				getpayData();
			} else {
				T.showShort(mContext, "金额不正确");
			}
			break;
		}
	}

	private void defalutPictrue() {
		payment.setImageResource(R.drawable.weixuanzhong);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// If pay is null, the first getter throws, and the catch shows "失败".
					PayInfo p = new PayInfo();
					p.setAli_public_key(pay.getPublic_key());
					p.setPrivate_key(pay.getPrivate_key());
					p.setInput_charset(pay.get_input_charset());
					p.setPartner(pay.getPartner());
					p.setSeller_email(pay.getSeller_id());
					p.setSign_type(pay.getSign_type());
					p.setOrderId(pay.getOut_trade_no());
					p.setGoodsName(pay.getSubject());
					p.setGoodsInstruction("充值");
					p.setMoney(pay.getTotal_fee());
					p.setNotifyURL(pay.getNotify_url());
					AliPay alipay = new AliPay(mContext, RechargeActivity.this,
							handler);
					alipay.pay(p);
				} catch (Exception e) {
					e.printStackTrace();
					T.showShort(mContext, "失败");
				}
				break;
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if ("9000".equals(resultStatus)) {
					T.showShort(mContext, "成功");
					// The screen closes only on the "9000" status and stays open on any other
					// result.
					finish();
				} else {
					T.showShort(mContext, "失败");
				}
				break;
			}
		};
	};

	class payThread extends Thread {
		public void run() {
			super.run();
			// Reset before the request, so a failure cannot leave an earlier response in place.
			pay = null;
			try {
				String res = HttpUtils.TpostRequest(url_pay, map_pay, mContext);
				System.out.println("充值、支付url:" + url_pay);
				pay = JSONObject.parseObject(res, Pay.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m = new Message();
			m.what = 0;
			// Message 0 is sent even when the request failed, and the handler's catch covers the
			// null pay.
			handler.sendMessage(m);
		}
	}

	private void getpayData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			paythread = new payThread();
			paythread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

}
