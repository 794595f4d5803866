/*
 * A form for binding a bank card. The bank is chosen on SelectBankActivity, and onResume shows
 * A.bank's name. The user fills in name, card number, phone and address, then taps the title bar's
 * right text to submit. After the inputs pass validation, they go into map_card and are posted on
 * a background thread. The parsed reply is stored in A.message, and handler message 0 then closes
 * the screen.
 */
package com.zxy.suntenement.main.wode;

import android.content.Context;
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
import com.zxy.suntenement.util.HPEditText;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

public class BindBankCardActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView bankName, tv_title_right;

	private EditText name, card, phone, address;

	private LinearLayout selectCard;

	private Context mContext;

	private mThread mthread;

	private String url_card = "https://api.example:8443/api/bank/add_Bank";

	private Map<String, String> map_card = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind_bank_card);
		super.onCreate(savedInstanceState);
		// Cleared on creation so that onResume shows only a bank set after this screen opens.
		A.bank = null;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		Back();
		mContext = this;
		// The title bar's right text acts as the submit button.
		setTv_right(true);
		setTv_right("提交");
		setTitle("绑定银行卡");
		bankName = (TextView) findViewById(R.id.bind_bank_card_bankName);
		name = (EditText) findViewById(R.id.bind_bank_card_name);
		card = (EditText) findViewById(R.id.bind_bank_card_cardNum);
		phone = (EditText) findViewById(R.id.bind_bank_card_phone);
		address = (EditText) findViewById(R.id.bind_bank_card_address);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		selectCard = (LinearLayout) findViewById(R.id.bind_bank_card_selectBank);

		selectCard.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);

		HPEditText hpEditText = new HPEditText();
		hpEditText.bankCardNumAddSpace(card, 4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:// 确定事件
			// The checks run in order, and the first failure shows a toast and returns without
			// sending. "未选择" is the text bankName holds until a bank is shown.
			if("未选择".equals(bankName.getText().toString().trim())){
				T.showShort(mContext, "未选择银行");
				return;
			}
			if ("".equals(name.getText().toString().trim())) {
				T.showShort(mContext, "未填写姓名");
				return;
			}
			// Length counts every character after trimming, spaces included. Example: "6222 0000"
			// has 9 characters and is rejected.
			if (card.getText().toString().trim().length() < 10) {
				T.showShort(mContext, "卡号填写有误");
				return;
			}
			// Any phone with at least 11 characters passes; longer input is accepted.
			if (phone.getText().toString().trim().length() < 11) {
				T.showShort(mContext, "手机号填写有误");
				return;
			}
			if (address.getText().toString().trim().length() < 2) {
				T.showShort(mContext, "地址填写有误");
				return;
			}
			map_card.put("name", name.getText().toString().trim());
			map_card.put("bankNum", card.getText().toString().trim());
			map_card.put("resPhone", phone.getText().toString().trim());
			map_card.put("openAddress", address.getText().toString().trim());
			// Reads the id of the bank that onResume displayed.
			map_card.put("bankId", A.bank.getId());
			mData();
			break;
		case R.id.bind_bank_card_selectBank:// 跳转选择银行卡
			SetIntent.getIntents(SelectBankActivity.class, mContext);
			break;
		}
	}

	/**
	 * 提交银行卡信息
	 */
	private void mData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			mthread = new mThread();
			mthread.start();
		} else {
			T.showShort(mContext, "无网路");
		}
	}

	/**
	 * 获取添加
	 * 
	 */
	class mThread extends Thread {
		public void run() {
			super.run();
			A.message = null;
			try {
				// An exception here is swallowed and no message is sent, so the form stays open
				// with no feedback.
				String res = HttpUtils.TpostRequest(url_card, map_card, mContext);
				System.out.println("所有银行列表url:" + url_card);
				System.out.println("所有银行列表res:" + res);
				A.message = JSON.parseObject(res, Messages.class);
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// The screen closes on success and on failure; a failure also shows the
					// server's msg text.
					if (A.message.getSucc()) {
						finish();
					} else {
						T.showShort(mContext, A.message.getMsg());
						finish();
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/* 选择银行卡、添加银行卡 */
	protected void onResume() {
		super.onResume();
		// Runs again on return from the bank selection screen, so the label updates whenever
		// A.bank has been set.
		if (A.bank != null) {
			bankName.setText(A.bank.getName());
		}
	};
}
