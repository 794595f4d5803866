/*
 * Submits content with a chosen type and optional images. The user writes text, picks one of four
 * type views and may choose images through MultiImageSelectorActivity. On "发布", postThread uploads
 * each chosen image in turn, joins the returned urls with commas into the "images" parameter, then
 * posts the note. Its reply goes to m, and the handler dismisses the dialog and either reports or
 * finishes. type, mSelectPath and map_post are filled on the main thread before the thread starts
 * and read by it.
 */
package com.zxy.suntenement.main.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_GrodAdapter;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.ImageUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.NoScroolGridView;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 发布帖子
 */
public class PostMessageActivity extends BaseActivity implements View.OnClickListener {

	private EditText content;
	/**
	 * Order matters: view i stands for type i+1 in selectType and onClick.
	 */
	private List<TextView> types = new ArrayList<TextView>();
	private int type = 1;// 1闲话 2二手买卖 3互助 4每日一则

	private static final int REQUEST_IMAGE = 2;
	/**
	 * Paths from the last image pick. onActivityResult may replace the list object itself.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	private NoScroolGridView noScrollgridview;
	private Adapter_GrodAdapter adapter;

	private String url_img = HttpApi.SERVER + HttpApi.REPAIR_IMAGE;
	private String url_post = HttpApi.SERVER + HttpApi.POST_MESSAGE;
	private Map<String, String> map_post = new HashMap<String, String>();
	private postThread thread;
	private ProgressDialog dialog;
	private Messages m;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_post_message);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		Back();
		setTitle("发布帖子");
		setTv_right(true);
		setTv_right("发布");
		tv_title_right.setOnClickListener(this);
		content = (EditText) findViewById(R.id.post_message_content);
		types.add((TextView) findViewById(R.id.post_message_xiehua));
		types.add((TextView) findViewById(R.id.post_message_ershou));
		types.add((TextView) findViewById(R.id.post_message_huzhu));
		types.add((TextView) findViewById(R.id.post_message_everyday));
		for (TextView tv : types) {
			tv.setOnClickListener(this);
		}
		// Highlights the first view so the screen matches the initial type of 1.
		selectType(1);

		noScrollgridview = (NoScroolGridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(0));
		adapter = new Adapter_GrodAdapter(mContext, mSelectPath, noScrollgridview);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", true);
				intent.putExtra("max_select_count", 4);
				intent.putExtra("select_count_mode", 1);
				// The current picks are passed back only when there are some, so the picker starts
				// from them.
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
	}

	/**
	 * Example: selectType(3) sets type to 3 and gives index 2 white text on the green background.
	 * The other three go back to b0b0b0 on noframe_white.
	 */
	private void selectType(int selected) {
		type = selected;
		for (int i = 0; i < types.size(); i++) {
			if (i == selected - 1) {
				types.get(i).setTextColor(getResources().getColor(R.color.white));
				types.get(i).setBackgroundResource(R.drawable.round_yanzhengma_green);
			} else {
				types.get(i).setTextColor(getResources().getColor(R.color.b0b0b0));
				types.get(i).setBackgroundResource(R.drawable.noframe_white);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_message_xiehua:
			selectType(1);
			break;
		case R.id.post_message_ershou:
			selectType(2);
			break;
		case R.id.post_message_huzhu:
			selectType(3);
			break;
		case R.id.post_message_everyday:
			selectType(4);
			break;
		case R.id.tv_title_right:
			if (content.getText().toString().trim().length() == 0) {
				T.showShort(mContext, "内容不能为空");
			} else {
				// Rebuilt on each press. The "images" key is added later by the thread, after the
				// uploads.
				map_post.clear();
				map_post.put("userId", A.userId + "");
				map_post.put("type", type + "");
				map_post.put("content", content.getText().toString().trim());
				getPostData();
			}
			break;
		}
	}

	private void getPostData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			dialog = SystemUtils.createLoadingDialog(mContext, "发布中...");
			thread = new postThread();
			thread.start();
		} else {
			T.showShort(mContext, "无网络");
		}
	}

	/**
	 * 逐张上传图片，再提交帖子
	 */
	class postThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Cleared first so that any failure leaves it null and the handler shows "发布失败".
			m = null;
			try {
				StringBuilder images = new StringBuilder();
				// Each path becomes bytes, then a Bitmap, then a file named "tiezi" plus its
				// index, and is uploaded as part "p1" with userId and folder "tiezi". With two
				// images returning urls u0 and u1, images becomes "u0,u1"; with none it is sent
				// empty.
				for (int i = 0; i < mSelectPath.size(); i++) {
					byte[] bytes = ImageUtils.decodeBitmap(mSelectPath.get(i));
					Bitmap bitmap = HttpUtils.Bytes2Bimap(bytes);
					Map<String, File> map_file = new HashMap<String, File>();
					map_file.put("p1", HttpUtils.saveMyBitmap("tiezi" + i, bitmap));
					Map<String, String> map_img = new HashMap<String, String>();
					map_img.put("userId", A.userId + "");
					map_img.put("folder", "tiezi");
					String res = HttpUtils.FpostRequest(url_img, map_file, map_img, mContext);
					System.out.println("上传图片res:" + res);
					if (images.length() > 0) {
						images.append(",");
					}
					// An exception in any upload or parse jumps to the catch, so the note itself
					// is not posted.
					images.append(JSONObject.parseObject(res).getString("url"));
				}
				map_post.put("images", images.toString());
				String res = HttpUtils.TpostRequest(url_post, map_post, mContext);
				System.out.println("发布帖子url:" + url_post);
				System.out.println("发布帖子res:" + res);
				m = JSON.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed first, on every outcome.
			if (dialog != null) {
				dialog.dismiss();
			}
			if (m != null && m.getSucc()) {
				T.showShort(mContext, "发布成功");
				finish();
			} else if (m != null) {
				T.showShort(mContext, m.getMsg());
			} else {
				T.showShort(mContext, "发布失败");
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request REQUEST_IMAGE with result code 10000 is handled. Any other result leaves
		// the selection as it was.
		if (requestCode == REQUEST_IMAGE && resultCode == 10000) {
			try {
				// A missing result list clears the selection, and so does an exception such as a
				// null data intent.
				if (data.getStringArrayListExtra("select_result") == null) {
					mSelectPath.clear();
				} else {
					mSelectPath = data.getStringArrayListExtra("select_result");
				}
			} catch (Exception e) {
				mSelectPath.clear();
			}
			// A new adapter is built because mSelectPath may now refer to a different list object.
			adapter = new Adapter_GrodAdapter(mContext, mSelectPath, noScrollgridview);
			noScrollgridview.setAdapter(adapter);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
