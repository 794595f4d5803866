/*
 * Lets the user pick one of two payment images that act as a radio pair. A click resets both
 * images to the unselected drawable with tag "0", then marks the clicked one with the selected
 * drawable and tag "1". The selection lives only in the view tags.
 */
package com.zxy.suntenement.main.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.main.BaseActivity;

public class PayActivity extends BaseActivity implements View.OnClickListener{

	private ImageView zhifubao, balance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay_water);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		// The back button and the title are wired here, after initView has run.
		Back();
		setTitle("缴费详情");
	}

	private void initView() {
		zhifubao = (ImageView) findViewById(R.id.pay_zhifubao);
		balance = (ImageView) findViewById(R.id.pay_balance);
		zhifubao.setOnClickListener(this);
		balance.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_zhifubao:
			defalutSelect();
			zhifubao.setImageResource(R.drawable.xuanzhong);
			zhifubao.setTag("1");
			break;
		case R.id.pay_balance:
			defalutSelect();
			balance.setImageResource(R.drawable.xuanzhong);
			balance.setTag("1");
			break;
		}
	}

	/**
	 * Clears both options, so after any click at most one view carries tag "1".
	 */
	private void defalutSelect() {
		zhifubao.setImageResource(R.drawable.weixuanzhong);
		balance.setImageResource(R.drawable.weixuanzhong);
		zhifubao.setTag("0");
		balance.setTag("0");
	}

}
