/*
 * Loads the about-us data from the server on a background thread, then builds the screen on the
 * main thread. onCreate calls getData, which either starts abountThread behind a loading dialog
 * or, with no network, posts message 0 directly. In both cases the handler runs init and dismisses
 * the dialog, so the rows get their click listeners only after the request finishes or fails. The
 * parsed AbountApp in abount is shared between the worker thread and the click handlers, which
 * fall back to fixed text when it is null.
 */
package com.zxy.suntenement.main.wode;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.AbountApp;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.MCPopDialog;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout about;
	private RelativeLayout suggest;
	private RelativeLayout contact;
	private RelativeLayout banben;
	private TextView version;
	private ProgressDialog dialog;
	private abountThread thread;
	private String url="http://sq.example:8080/api/about/list";
	private Map<String, String> map=new HashMap<String, String>();
	/**
	 * Written by abountThread and read by onClick; stays null when there is no network or the
	 * request throws.
	 */
	private AbountApp abount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_aboutuser);
		super.onCreate(savedInstanceState);
		getData();
	}
	
		private void init(){
			Back();
			setTitle("关于我们");
			about=(RelativeLayout) findViewById(R.id.about_about);
			suggest=(RelativeLayout) findViewById(R.id.about_suggest);
			contact=(RelativeLayout) findViewById(R.id.about_contact);
			banben=(RelativeLayout) findViewById(R.id.about_version);
			version=(TextView) findViewById(R.id.version);
			// Appends the value from NetWork.getVersion plus ".0" to the label's text from the
			// layout; e.g. label "版本" and version 2 give "版本2.0".
			version.setText(version.getText().toString()+NetWork.getVersion(this)+".0");
			about.setOnClickListener(this);
			suggest.setOnClickListener(this);
			contact.setOnClickListener(this);
			banben.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_about://关于丁丁社区
				// Both the object and its about-us text must be present; otherwise
				// AboutAppActivity is opened with the fixed text 暂无.
				if (abount!=null && abount.getAboutus()!=null) {
					SetIntent.getIntents(AboutAppActivity.class, mContext, abount.getAboutus());
				}else {
					SetIntent.getIntents(AboutAppActivity.class, mContext, "暂无");
				}
				break;
			case R.id.about_suggest://建议或反馈
				SetIntent.getIntents(JianYiOrFanKuiActivity.class, mContext);
				break;
			case R.id.about_version://版本检测
				T.showShort(mContext, "暂未开通");
				break;
			case R.id.about_contact://联系我们
				// The listener registered with 1 places the call and the one registered with 0
				// does nothing; the number dialed comes from abount.getLinkus, not from the text
				// shown in the dialog.
				final MCPopDialog dialog=new MCPopDialog(mContext, 1, "400-000-0000");
				dialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (abount == null) {
							T.showShort(mContext, "暂无");
							return;
						}
						// ACTION_CALL dials at once without a confirmation screen, and Android
						// requires the CALL_PHONE permission for it.
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+abount.getLinkus()));
						startActivity(intent);
					}
				}, 1);
				dialog.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, 0);
				dialog.show();
				break;

			default:
				break;
			}
		}
		
		private void getData(){
			if (NetWork.isNetworkAvailable(mContext)) {
				dialog = SystemUtils.createLoadingDialog(mContext,"");
				thread = new abountThread();
				thread.start();
			} else {
				T.showShort(mContext, "无网络");
				// Sends message 0 without starting a thread, so init still runs and the page works
				// offline; dialog is still null here, so the handler skips dismissing it.
				handler.sendEmptyMessage(0);
			}
		}
		
		/**
		 * Created during field initialisation on the main thread, so handleMessage and therefore
		 * init's view calls run there and never on abountThread.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				init();
				if (dialog != null) {
					dialog.dismiss();
				}
			};
		};
		
		/** 请求网络 */
		class abountThread extends Thread {
			@Override
			public void run() {
				super.run();
				try {
					String res = HttpUtils.TpostRequest(url,map,mContext);
					abount = JSONObject.parseObject(res, AbountApp.class);
					System.out.println("关于我们url:" + url);
					System.out.println("关于我们res:" + res);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent even when the request throws, so the screen is still
				// initialised and the dialog dismissed.
				Message m = new Message();
				m.what = 0;
				handler.sendMessage(m);
			}
		}
}
