/*
 * Shows the activity_zhongchou layout under a fixed title, and the left title icon closes the
 * screen.
 */
package com.zxy.suntenement.main.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zxy.suntenement.R;

public class ShenghuoguanActivity extends Activity{
    private ImageView img_back;
    private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongchou);
		//初始化界面
		img_back = (ImageView) findViewById(R.id.iv_title_left);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("5%生活馆");
		img_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}

}
