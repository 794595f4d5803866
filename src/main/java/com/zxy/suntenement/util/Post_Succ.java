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

	public void getData(String u,Context c) {
		this.mContext=c;
		url = u;
		kThread = new DataThread();
		kThread.start();
	}

	public Handler pHandler = new Handler() {
		public void handleMessage(Message msg) {
			
		}
	};

	public class DataThread extends Thread {
		@Override
		public void run() {
			super.run();
			HttpUtils.TpostRequest(url, map,mContext);
			Message m = new Message();
			try {
				m.what = 0;
			} catch (Exception e) {
			}
			pHandler.sendMessage(m);
		}
	}
}
