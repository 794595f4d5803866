/*
 * Displays an about screen with a fixed title and fills one text view with the string extra named
 * "url" from the launching intent.
 */
package com.zxy.suntenement.main.wode;

import android.os.Bundle;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.main.BaseActivity;

/**
 * 关于应用
 */
public class AboutAppActivity extends BaseActivity{

	private TextView content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_app);
		super.onCreate(savedInstanceState);
		init();
	}
	private void init(){
		Back();
		setTitle("关于丁丁社区");
		content=(TextView) findViewById(R.id.about_content);
		// A missing extra gives null, which TextView.setText shows as empty text.
		content.setText(getIntent().getStringExtra("url"));
	}
}
