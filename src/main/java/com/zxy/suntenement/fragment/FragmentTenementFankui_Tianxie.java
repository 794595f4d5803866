/*
 * Collects a feedback form and checks its fields on the main thread. It then posts the user id,
 * name and content from a background thread and reports the parsed reply through a Handler. A
 * successful reply clears all four inputs, and a failed one shows the server's message. The click
 * listener fills map_fankui before starting dThread, which reads that map.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

public class FragmentTenementFankui_Tianxie extends Fragment {
	private View v;
	private TextView tijiao;
	private EditText name, reakName, phone, remark;
	private Map<String, String> map_fankui = new HashMap<String, String>();
	private String url_fankui = "http://community.example:8080/api/feedback/add";
	private dThread thread;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView();
		return v;
	}

	private void initView() {
		mContext = getActivity();
		v = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_tenement_fankui_tianxie, null);
		tijiao = (TextView) v.findViewById(R.id.tenement_fankui_tijiao);
		name = (EditText) v.findViewById(R.id.tenement_fankui_name);
		reakName = (EditText) v.findViewById(R.id.tenement_fankui_reakName);
		phone = (EditText) v.findViewById(R.id.tenement_fankui_phone);
		remark = (EditText) v.findViewById(R.id.tenement_fankui_remark);
		tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: name and reakName need one
				// non-blank character, phone must be exactly 11 characters after trimming (an
				// 11-digit number padded with spaces passes, a 10-digit one fails), and remark
				// needs at least 4.
				if (name.getText().toString().trim().length() < 1) {
					T.showShort(mContext, "未填写预约名称");
					return;
				}
				if (reakName.getText().toString().trim().length() < 1) {
					T.showShort(mContext, "未填写预约人姓名");
					return;
				}
				if (phone.getText().toString().trim().length() != 11) {
					T.showShort(mContext, "预约人手机号不正确");
					return;
				}
				if (remark.getText().toString().trim().length() < 4) {
					T.showShort(mContext, "预约内容过短");
					return;
				}
				// Only userId, name and content are sent; reakName and phone are checked but not
				// submitted, and each submit overwrites the same three keys.
				map_fankui.put("userId", A.userId + "");
				map_fankui
						.put("name", name.getText().toString().trim());
				map_fankui
						.put("content", remark.getText().toString().trim());
				getData();
			}
		});
	}

	class dThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Cleared before the request so that a network or parse failure leaves it null
				// instead of holding an earlier reply.
				A.message = null;
				String res = HttpUtils.TpostRequest(url_fankui, map_fankui,
						mContext);
				System.out.println("添加反馈res:" + res);
				System.out.println("添加反馈url:" + url_fankui + "?userId=" + A.userId
						+ "&name="
						+ name.getText().toString().trim()
						+ "&content="+remark.getText().toString().trim());
				A.message = JSONObject.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Message 1 is sent whether or not the request succeeded; the handler tells the cases
			// apart by A.message.
			Message m = new Message();
			m.what = 1;
			handler.sendMessage(m);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (A.message != null && A.message.getSucc()) {
					name.setText("");
					reakName.setText("");
					phone.setText("");
					remark.setText("");
					T.showShort(mContext, "成功");
				} else if (A.message != null) {
					T.showShort(mContext, A.message.getMsg());
				}
				break;

			default:
				break;
			}
		};
	};

	private void getData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			thread = new dThread();
			thread.start();
		} else {
			// Offline, no thread starts and the form keeps its input.
			T.showShort(mContext, "无网络");
		}
	}
}
