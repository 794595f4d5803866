/*
 * Posts a parameter map to a URL on a worker thread, parses the reply into the shared A.message
 * and shows a short toast from the handler. The worker writes A.message and then sends the
 * message, and handleMessage reads the field afterwards on the thread that created this object.
 * The toast shows a fixed success text when getSucc is true and the server's message text
 * otherwise.
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;

import java.util.Map;

public class Succ {
	public String url = "";
	public Context mContext;
	public DataThread kThread;
	private Map<String, String> map;
	private String res;

	public void getData(String url, Context context, Map<String, String> map,String res) {
		this.mContext = context;
		this.url = url;
		// set before the thread starts so it never reads stale values
		this.map = map;
		this.res = res;
		kThread = new DataThread();
		kThread.start();
	}

	public Handler pHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// When A.message is null, nothing is shown.
				if (A.message == null) {
					break;
				}
				if (A.message.getSucc()) {
					T.showShort(mContext, "成功");
				} else {
					T.showShort(mContext, A.message.getMsg());
				}
				break;

			default:
				break;
			}
		}
	};

	public class DataThread extends Thread {
		@Override
		public void run() {
			super.run();
			String response = HttpUtils.TpostRequest(url, map, mContext);
			Message msg = new Message();
			// The res argument is used only as a label on this log line, so replies from different
			// callers can be told apart.
			System.out.println(res+":"+response);
			try {
				A.message = JSON.parseObject(response, Messages.class);
				// A new Message already has what set to 0, so the handler's case 0 runs whether or
				// not parsing threw.
				msg.what = 0;
			} catch (Exception e) {
			}
			pHandler.sendMessage(msg);
		}
	}
}
