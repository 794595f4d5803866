/*
 * Profile screen that shows the user's name, sex, phone and avatar from the in-memory A.user1,
 * with rows that open editing screens. Sex is picked from a dialog and posted by sexThread. The
 * avatar is picked with MultiImageSelectorActivity, re-encoded as a JPEG file and uploaded as
 * multipart by imgThread. The new name comes back from UpdateNameActivity through
 * onActivityResult. Both threads report through one handler, what 0 for sex and 1 for avatar,
 * which updates the view and A.user1 only on success. Logging out clears the stored login flag and
 * A.login, closes MainActivity and this screen, and opens the login screen.
 */
package com.zxy.suntenement.main.wode;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.main.LoginActivity;
import com.zxy.suntenement.main.MainActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.ImageUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.RoundImageView;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 个人资料
 */
public class GeRenZiLiaoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate, so it refers to the most recently created profile screen.
	 */
	public static GeRenZiLiaoActivity instence;
	private static final int REQUEST_IMAGE = 2;
	/**
	 * The name result is recognised in onActivityResult by result code 18 rather than by this
	 * request code.
	 */
	private static final int REQUEST_NAME = 18;

	private RoundImageView touxiang;
	private TextView tv_name, tv_sex, tv_phone;
	private SharedPreferences sp;
	private ProgressDialog dialog;

	private String url_sex = HttpApi.SERVER + HttpApi.UPDATE_SEX;
	private Map<String, String> map_sex = new HashMap<String, String>();
	private String sex;
	private sexThread sexthread;
	private Messages m;

	private String url_img = HttpApi.SERVER + HttpApi.UPDATE_TOUXIANG;
	private String path;
	private String imgUrl;
	private imgThread imgthread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gerenziliao);
		super.onCreate(savedInstanceState);
		instence = this;
		init();
		initData();
	}

	private void init() {
		Back();
		setTitle("个人资料");
		touxiang = (RoundImageView) findViewById(R.id.gerenziliao_touxiang);
		tv_name = (TextView) findViewById(R.id.gerenziliao_tv_name);
		tv_sex = (TextView) findViewById(R.id.gerenziliao_tv_sex);
		tv_phone = (TextView) findViewById(R.id.gerenziliao_tv_phone);
		findViewById(R.id.geren_re_touxiang).setOnClickListener(this);
		findViewById(R.id.geren_re_mingzi).setOnClickListener(this);
		findViewById(R.id.geren_re_sex).setOnClickListener(this);
		findViewById(R.id.geren_re_phone).setOnClickListener(this);
		findViewById(R.id.geren_re_mima).setOnClickListener(this);
		findViewById(R.id.geren_re_yinhangcard).setOnClickListener(this);
		findViewById(R.id.gerenziliao_exit).setOnClickListener(this);
	}

	private void initData() {
		// Each field has its own try block, so a missing user or one null part leaves only that
		// view unfilled.
		try {
			tv_name.setText(A.user1.getUser().getRealName());
		} catch (Exception e) {
		}
		try {
			tv_sex.setText(A.user1.getUser().getSex());
		} catch (Exception e) {
		}
		try {
			tv_phone.setText(A.user1.getUser().getContact());
		} catch (Exception e) {
		}
		try {
			// Resizing to 480x480 with RGB_565, which uses 2 bytes per pixel, keeps the decoded
			// avatar small; the placeholder shows while it loads.
			Picasso.with(mContext).load(A.user1.getUser().getHeadImg()).resize(480, 480).config(Bitmap.Config.RGB_565).placeholder(R.drawable.geren_touxiang).into(touxiang);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.geren_re_touxiang:
			Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			// At most one image can be picked, and onActivityResult reads only the first path.
			intent.putExtra("max_select_count", 1);
			intent.putExtra("select_count_mode", 0);
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.geren_re_mingzi:
			startActivityForResult(new Intent(mContext, UpdateNameActivity.class), REQUEST_NAME);
			break;
		case R.id.geren_re_sex:
			final String[] sexs = { "男", "女" };
			new AlertDialog.Builder(mContext).setTitle("性别").setItems(sexs, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					// which is 0 or 1 and picks from sexs; the choice is kept in a field so the
					// handler can show it once the server accepts it.
					sex = sexs[which];
					map_sex.clear();
					map_sex.put("sex", sex);
					if (NetWork.isNetworkAvailable(mContext)) {
						sexthread = new sexThread();
						sexthread.start();
					} else {
						T.showShort(mContext, "无网络");
					}
				}
			}).show();
			break;
		case R.id.geren_re_phone:
			SetIntent.getIntents(UpdatePhoneActivity.class, mContext);
			break;
		case R.id.geren_re_mima:
			SetIntent.getIntents(UpdatePasswordActivity.class, mContext);
			break;
		case R.id.geren_re_yinhangcard:
			SetIntent.getIntents(WoDeBankCardActivity.class, mContext);
			break;
		case R.id.gerenziliao_exit:
			// The false login flag is committed before the screens are closed, so the saved state
			// already says logged out when the login screen opens.
			sp = getSharedPreferences(A.sp, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("login", false);
			editor.commit();
			A.login = false;
			MainActivity.instence.finish();
			SetIntent.getIntents(LoginActivity.class, mContext);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A name change returns result code 18 with the new value in the "name" extra.
		if (resultCode == 18 && data != null) {
			String name = data.getStringExtra("name");
			tv_name.setText(name);
			try {
				A.user1.getUser().setRealName(name);
			} catch (Exception e) {
			}
		} else if (requestCode == REQUEST_IMAGE && resultCode == 10000) {
			try {
				ArrayList<String> select = data.getStringArrayListExtra("select_result");
				// A null data or an empty selection throws here, and the catch below drops it
				// without a message.
				path = select.get(0);
				if (NetWork.isNetworkAvailable(mContext)) {
					dialog = SystemUtils.createLoadingDialog(mContext, "上传中...");
					imgthread = new imgThread();
					imgthread.start();
				} else {
					T.showShort(mContext, "无网络");
				}
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 修改性别
	 */
	class sexThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Reset so that a failed request is reported as a failure instead of repeating an
				// earlier server message.
				m = null;
				String res = HttpUtils.TpostRequest(url_sex, map_sex, mContext);
				System.out.println("修改性别url:" + url_sex);
				System.out.println("修改性别res:" + res);
				m = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 上传头像
	 */
	class imgThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Cleared first so any failure below leaves it null and the handler reports the
				// upload as failed.
				imgUrl = null;
				// The picked file is decoded and written again as touxiang.jpg through
				// saveMyBitmap, then sent as the file part "p1".
				byte[] bt = ImageUtils.decodeBitmap(path);
				Bitmap bitmap = HttpUtils.Bytes2Bimap(bt);
				Map<String, File> map_file = new HashMap<String, File>();
				map_file.put("p1", HttpUtils.saveMyBitmap("touxiang", bitmap));
				Map<String, String> map_img = new HashMap<String, String>();
				// userId and folder go as plain text parts alongside the file.
				map_img.put("userId", A.userId + "");
				map_img.put("folder", "touxiang");
				String res = HttpUtils.FpostRequest(url_img, map_file, map_img, mContext);
				System.out.println("上传头像url:" + url_img);
				System.out.println("上传头像res:" + res);
				// Only the "url" field of the JSON response is used as the new avatar address.
				imgUrl = JSONObject.parseObject(res).getString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Success updates both the view and A.user1; a refusal shows the server's message,
				// and no response shows a generic failure.
				if (m != null && m.getSucc()) {
					tv_sex.setText(sex);
					try {
						A.user1.getUser().setSex(sex);
					} catch (Exception e) {
					}
					T.showShort(mContext, "修改成功");
				} else if (m != null) {
					T.showShort(mContext, m.getMsg());
				} else {
					T.showShort(mContext, "修改失败");
				}
				break;
			case 1:
				// Only the avatar upload opens a loading dialog; changing the sex runs without
				// one.
				if (dialog != null) {
					dialog.dismiss();
				}
				if (imgUrl != null) {
					try {
						A.user1.getUser().setHeadImg(imgUrl);
					} catch (Exception e) {
					}
					Picasso.with(mContext).load(imgUrl).resize(480, 480).config(Bitmap.Config.RGB_565).placeholder(R.drawable.geren_touxiang).into(touxiang);
					T.showShort(mContext, "上传成功");
				} else {
					T.showShort(mContext, "上传失败");
				}
				break;
			}
		};
	};
}
