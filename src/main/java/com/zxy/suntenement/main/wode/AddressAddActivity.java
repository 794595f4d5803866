/*
 * Collects a new address and posts it to the server. Tapping the title bar's right icon validates
 * the four fields and, if all pass, fills map and starts addressThread behind a loading dialog;
 * the thread parses the reply into mess and posts message 1. The handler dismisses the dialog,
 * finishes the activity on success and otherwise shows a failure text or the server's message. The
 * first address field is prefilled from A.strAddr when that is set.
 */
package com.zxy.suntenement.main.wode;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Address;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址添加类
 */
public class AddressAddActivity extends BaseActivity {

	private EditText name;
	private EditText phone;
	private EditText address1;
	private EditText address2;

	private ProgressDialog dialog;

	private String url = "http://sq.example:8080/api/address_manage/add";
	private Map<String, String> map = new HashMap<String, String>();
	private addressThread thread;
	private List<Address> list = new ArrayList<Address>();
	/**
	 * Reply to the last submit; keeps its earlier value, null at first, when a request throws
	 * before assignment.
	 */
	private Messages mess;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_add);
		super.onCreate(savedInstanceState);
		init();
		defalutValue();
	}

	/** 请求数据 */
	private void defalutValue() {
		// Checks run in order and stop at the first failure, all on trimmed text: name at least 2
		// characters, phone exactly 11 characters with only its length checked, then both address
		// lines non-empty. E.g. a 10-character phone shows 手机号码不正确 and sends nothing.
		iv_title_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (name.getText().toString().trim().length() >= 2) {
					if (phone.getText().toString().trim().length() == 11) {
						if (address1.getText().toString().trim().length() >= 1) {
							if (address2.getText().toString().trim().length() >= 1) {
								// Cleared first so keys from an earlier attempt are replaced; only
								// the trimmed values are sent.
								map.clear();
								map.put("userId", A.userId + "");
								map.put("name", name.getText().toString().trim());
								map.put("tel", phone.getText().toString().trim());
								map.put("address", address1.getText().toString().trim());
								map.put("addressInfo", address2.getText().toString().trim());
								getaddrData();
							}else {
								T.showShort(mContext, "详细地址不能为空");
							}
						}else {
							T.showShort(mContext, "详细地址不能为空");
						}
					}else {
						T.showShort(mContext, "手机号码不正确");
					}
				}else {
					T.showShort(mContext, "收货人姓名不正确");
				}
			}
		});
	}

	private void init() {
		Back();
		setTitle("添加新地址");
		setIv_right(true);
		setIv_right(R.drawable.dizhi_dui);
		name = (EditText) findViewById(R.id.add_address_name);
		phone = (EditText) findViewById(R.id.add_address_phone);
		address1 = (EditText) findViewById(R.id.add_address_address1);
		address2 = (EditText) findViewById(R.id.add_address_address2);
		// Only a starting value; the user can still edit the field.
		if (A.strAddr!=null) {
			address1.setText(A.strAddr);
		}
	}

	/**
	 * Without network only a toast is shown, and neither a dialog nor a thread is created.
	 */
	private void getaddrData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "加载中...");
			thread = new addressThread();
			thread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	/** 提交新地址 */
	class addressThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				String res = HttpUtils.TpostRequest(url, map, mContext);
				mess= JSONObject.parseObject(res, Messages.class);
				System.out.println("添加地址res:" + res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Message 1 is posted even when the request throws; mess then still holds its earlier
			// value.
			Message m = new Message();
			m.what = 1;
			handler.sendMessage(m);
		}
	}

	/** 获取Handler回参 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// A null mess shows 失败; getSucc true shows 成功 and closes the screen; any other
				// reply shows the text from getMsg.
				if (mess == null) {
					T.showShort(mContext, "失败");
				}else if (mess.getSucc()) {
					T.showShort(mContext, "成功");
					finish();
				}else {
					T.showShort(mContext, mess.getMsg());
				}
				break;
			default:
				break;
			}
		};
	};
}
