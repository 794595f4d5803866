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

	public void getData(String u,Context c,Map<String, String> m,String n) {
		this.mContext=c;
		url = u;
		this.map = m;
		this.name = n;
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
