/*
 * Sends a POST to a given URL with an empty parameter map on a background thread and drops the
 * reply. The worker then messages pHandler, whose handleMessage is empty, so callers get no result
 * back.
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class Post_Succ {
	public String url="";
	public Context mContext;
	public DataThread kThread;
	private Map<String, String> map = new HashMap<String, String>();

	public void getData(String url,Context context) {
		this.mContext=context;
		this.url = url;
		kThread = new DataThread();
		kThread.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this object, so the
	 * object must be created on a thread that has one, such as the main thread.
	 */
	public Handler pHandler = new Handler() {
		public void handleMessage(Message msg) {
			
		}
	};

	public class DataThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The response string is discarded; only completion is signalled.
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
