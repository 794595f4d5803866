/*
 * Like Post_Succ, except the caller supplies the parameter map and the worker posts it unchanged.
 * The reply is discarded, and the empty handler receives a bare message once the request returns.
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class Post_Succ_Data {
	public String url="";
	public Context mContext;
	public DataThread kThread;
	private Map<String, String> map;
	private String name;

	/**
	 * The map is kept by reference, so edits the caller makes after this call can still reach the
	 * request if they land before the worker sends it.
	 */
	public void getData(String url,Context context,Map<String, String> map,String name) {
		this.mContext=context;
		this.url = url;
		this.map = map;
		this.name = name;
		kThread = new DataThread();
		kThread.start();
	}

	/**
	 * Bound to the creating thread's Looper, as in Post_Succ, so the object must be created on
	 * such a thread.
	 */
	public Handler pHandler = new Handler() {
		public void handleMessage(Message msg) {
			
		}
	};

	public class DataThread extends Thread {
		@Override
		public void run() {
			super.run();
			HttpUtils.TpostRequest(url, map,mContext);
			Message msg = new Message();
			try {
				msg.what = 0;
			} catch (Exception e) {
			}
			pHandler.sendMessage(msg);
		}
	}
}
