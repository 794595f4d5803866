package com.zxy.suntenement.main.message;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.main.BaseActivity;

/**
 * 社区资讯详情：显示A.community
 */
public class MessageItemMsgActivity extends BaseActivity {

	private TextView content, date;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_item_msg);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		Back();
		setTitle(getIntent().getStringExtra("url"));
		content = (TextView) findViewById(R.id.message_item_content);
		date = (TextView) findViewById(R.id.message_item_date);
		img = (ImageView) findViewById(R.id.message_item_img);
	}

	private void initData() {
		try {
			content.setText(A.community.getIntroduction());
		} catch (Exception e) {
		}
		try {
			date.setText(A.community.getPublishTime());
		} catch (Exception e) {
		}
		try {
			Picasso.with(mContext).load(A.community.getUrlList()).resize(480, 480).config(Bitmap.Config.RGB_565).placeholder(R.drawable.defalutimg).into(img);
		} catch (Exception e) {
		}
	}
}
