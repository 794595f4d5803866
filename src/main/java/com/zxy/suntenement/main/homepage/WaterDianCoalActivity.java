/*
 * Shows three selectable rows and a next button. Clicking a row resets all three to grey with
 * defalutColor, then colors that row's line and text. The selection changes only colors and is
 * stored nowhere, so next always opens PayActivity the same way whichever row is highlighted.
 */
package com.zxy.suntenement.main.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.SetIntent;

/**
 *水电煤缴费
 */
public class WaterDianCoalActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout water_ll,dian_ll,coal_ll;
	private TextView water_tv,dian_tv,coal_tv,next;
	private View water_line,dian_line,coal_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_waterdiancoal);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData() {
		Back();
		setTitle("水电煤缴费");
	}

	private void initView() {
		water_ll = (LinearLayout) findViewById(R.id.waterdiancoal_ll_water); 
		dian_ll = (LinearLayout) findViewById(R.id.waterdiancoal_ll_dian); 
		coal_ll = (LinearLayout) findViewById(R.id.waterdiancoal_ll_coal); 
		water_tv = (TextView) findViewById(R.id.waterdiancoal_tv_water); 
		dian_tv = (TextView) findViewById(R.id.waterdiancoal_tv_dian); 
		coal_tv = (TextView) findViewById(R.id.waterdiancoal_tv_coal); 
		next = (TextView) findViewById(R.id.waterdiancoal_next);
		water_line = findViewById(R.id.waterdiancoal_line_water);
		dian_line = findViewById(R.id.waterdiancoal_line_dian);
		coal_line = findViewById(R.id.waterdiancoal_line_coal);
		next.setOnClickListener(this); 
		water_ll.setOnClickListener(this); 
		dian_ll.setOnClickListener(this);
		coal_ll.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.waterdiancoal_ll_water:
			defalutColor();
			water_line.setBackgroundColor(this.getResources().getColor(R.color.title_color));
			water_tv.setTextColor(this.getResources().getColor(R.color.title_color));
			
			break;
		case R.id.waterdiancoal_ll_dian:
			defalutColor();
			dian_line.setBackgroundColor(this.getResources().getColor(R.color.title_color));
			dian_tv.setTextColor(this.getResources().getColor(R.color.title_color));
			break;
		case R.id.waterdiancoal_ll_coal:
			defalutColor();
			coal_line.setBackgroundColor(this.getResources().getColor(R.color.title_color));
			coal_tv.setTextColor(this.getResources().getColor(R.color.title_color));
			break;
		case R.id.waterdiancoal_next:
			SetIntent.getIntents(PayActivity.class, mContext);
			break;
		}
	}

	/**
	 * Resets all three rows' underlines and labels, so exactly one row is highlighted after a row
	 * click.
	 */
	private void defalutColor(){
		water_line.setBackgroundColor(this.getResources().getColor(R.color.eeeeee));
		dian_line.setBackgroundColor(this.getResources().getColor(R.color.eeeeee));
		coal_line.setBackgroundColor(this.getResources().getColor(R.color.eeeeee));
		water_tv.setTextColor(this.getResources().getColor(R.color.c666666));
		dian_tv.setTextColor(this.getResources().getColor(R.color.c666666));
		coal_tv.setTextColor(this.getResources().getColor(R.color.c666666));
	}
	
}
