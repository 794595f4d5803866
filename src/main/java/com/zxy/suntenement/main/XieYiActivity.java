/*
 * Screen that only loads the activity_xieyi layout, calls Back() and sets its title.
 */
package com.zxy.suntenement.main;

import android.os.Bundle;

import com.zxy.suntenement.R;

/**
 * 用户协议
 */
public class XieYiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_xieyi);
		super.onCreate(savedInstanceState);
		Back();
		setTitle("用户协议");
	}
}
