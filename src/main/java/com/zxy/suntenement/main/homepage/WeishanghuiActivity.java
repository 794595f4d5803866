/*
 * Shows a page titled 薇商会 whose back image finishes the activity.
 */
package com.zxy.suntenement.main.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zxy.suntenement.R;

/***
 * 薇商会
 *
 */
public class WeishanghuiActivity extends Activity{
	private ImageView img_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongchuang);
		tv_title = (TextView)findViewById(R.id.title);
		tv_title.setText("薇商会");
		img_back=(ImageView)findViewById(R.id.iv_title_left);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				WeishanghuiActivity.this.finish();
				
			}
		});
	}
	
	
}
