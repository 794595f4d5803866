/*
 * Shows one message-center entry that the caller passes in. init reads the serialized object from
 * the "obj" intent extra and finds the four views, then defaultValue copies the object's title,
 * time, first image and content into them. init has to run first, because defaultValue reads both
 * the object and the views that init sets.
 */
package com.zxy.suntenement.main.wode;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.XiaoXiZhongXin;
import com.zxy.suntenement.main.BaseActivity;

public class XiaoXiZhongXin_ItemActivity extends BaseActivity {
	private Context mContext;
	private XiaoXiZhongXin xiaoxi;
	private TextView title,content,time;
	private ImageView img;
	private Spanned sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_xiaoxizhongxin_item);
		super.onCreate(savedInstanceState);
		init();
		defaultValue();
	}
	/**
	 * Each field sits in its own try, so a null object or a missing or empty image list leaves
	 * only that view at its layout default and the other views still fill.
	 */
	private void defaultValue() {
		try {
			title.setText(xiaoxi.getTitle());
		} catch (Exception e) { }
		try {
			time.setText(xiaoxi.getCreateTime());
		} catch (Exception e) { }
		try {
			// Only the first image URL is loaded, scaled to 480 by 480, with the placeholder
			// drawable shown until it arrives.
			Picasso.with(mContext).load(xiaoxi.getImageUrl().get(0)).resize(480, 480).placeholder(R.drawable.defalutimg).into(img);
		} catch (Exception e) { }
		try {
			 // Html.fromHtml parses the markup, and toString then keeps only the text, so tags and
			 // styling are dropped from the shown content.
			 sp = Html.fromHtml(xiaoxi.getContent());  
			content.setText(sp.toString());
		} catch (Exception e) { }
	}
	private void init() {
		try {
			// "obj" is the key that SetIntent's Serializable overloads write; a failed cast is
			// caught and leaves xiaoxi null.
			xiaoxi = (XiaoXiZhongXin) getIntent().getSerializableExtra("obj");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		mContext = XiaoXiZhongXin_ItemActivity.this;
		Back();
		setTitle("消息详情");
		title = (TextView)findViewById(R.id.xiaoxizhongxin_title);
		time = (TextView)findViewById(R.id.xiaoxizhongxin_time);
		img = (ImageView)findViewById(R.id.xiaoxizhongxin_img);
		content = (TextView)findViewById(R.id.xiaoxizhongxin_content);
	}
}
