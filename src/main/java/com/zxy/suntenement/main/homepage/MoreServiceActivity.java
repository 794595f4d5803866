/*
 * Shows a set of service rows and opens a target for the tapped one through SetIntent.getIntents.
 * Eleven of the twelve rows open Html5Activity with a web address; the remaining row opens
 * TenementBillActivity with a text label. The activity itself is the single click listener for
 * every row, and onClick picks the target by view id. To add an entry, a maintainer needs a field,
 * a findViewById lookup, a setOnClickListener call and a matching case.
 */
package com.zxy.suntenement.main.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.R;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.SetIntent;

public class MoreServiceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each field holds one clickable row from activity_more_service; they are used only to attach
	 * the shared listener.
	 */
	private LinearLayout train,longBus,plane,map,car,weizhang,zuping,jingqu,chewei,fangwujiaoyi,gongjiaochaxun,kuaidichaxun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_service);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		Back();
		setTitle("更多服务");
	}

	/**
	 * The row order here does not matter, because onClick dispatches on view id rather than on
	 * field.
	 */
	private void initView() {
		train=(LinearLayout)findViewById(R.id.more_service_train);
		longBus=(LinearLayout)findViewById(R.id.more_service_longBus);
		plane=(LinearLayout)findViewById(R.id.more_service_plane);
		map=(LinearLayout)findViewById(R.id.more_service_map);
		car=(LinearLayout)findViewById(R.id.more_service_car);
		weizhang=(LinearLayout)findViewById(R.id.more_service_weizhang);
		zuping=(LinearLayout)findViewById(R.id.more_service_zuping);
		jingqu=(LinearLayout)findViewById(R.id.more_service_jingqu);
		chewei=(LinearLayout)findViewById(R.id.more_service_chewei);
		fangwujiaoyi=(LinearLayout)findViewById(R.id.more_service_fangwujiaoyi);
		gongjiaochaxun=(LinearLayout)findViewById(R.id.more_service_gongjiaochaxun);
		kuaidichaxun=(LinearLayout)findViewById(R.id.more_service_kuaidichaxun);
		train.setOnClickListener(this);
		longBus.setOnClickListener(this);
		plane.setOnClickListener(this);
		map.setOnClickListener(this);
		car.setOnClickListener(this);
		weizhang.setOnClickListener(this);
		zuping.setOnClickListener(this);
		jingqu.setOnClickListener(this);
		chewei.setOnClickListener(this);
		fangwujiaoyi.setOnClickListener(this);
		gongjiaochaxun.setOnClickListener(this);
		kuaidichaxun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A switch on R.id values only compiles while the ids are constant fields, as they are in
		// an app module; in a library module these cases would have to become if-else checks.
		switch (v.getId()) {
		case R.id.more_service_train:
			SetIntent.getIntents(Html5Activity.class, mContext,"http://www.114piaowu.com");
			break;
		case R.id.more_service_longBus:
			SetIntent.getIntents(Html5Activity.class, mContext,"http://qiche.114piaowu.com/");
			break;
		case R.id.more_service_plane:
			SetIntent.getIntents(Html5Activity.class, mContext,"http://jipiao.114piaowu.com/");
			break;
		case R.id.more_service_map:
			SetIntent.getIntents(Html5Activity.class, mContext,"http://ditu.amap.com/");
			break;
		case R.id.more_service_car:
			SetIntent.getIntents(Html5Activity.class, mContext,"http://www.atzuche.com/car/search");
			break;
		case R.id.more_service_weizhang:
			SetIntent.getIntents(Html5Activity.class, mContext,"http://m.weizhang8.cn/");
			break;
		case R.id.more_service_zuping:
			// This case and the fangwujiaoyi case pass the same address, so both rows open the
			// same page.
			SetIntent.getIntents(Html5Activity.class, mContext,"http://m.58.com");
			break;
		case R.id.more_service_jingqu:
			SetIntent.getIntents(Html5Activity.class, mContext,"http://jingdian.114piaowu.com/");
			break;
		case R.id.more_service_fangwujiaoyi:
			SetIntent.getIntents(Html5Activity.class, mContext,"http://m.58.com");
			break;
		case R.id.more_service_chewei:
			// This is the only case that does not open Html5Activity, and it passes a title string
			// instead of a web address.
			SetIntent.getIntents(TenementBillActivity.class, mContext, "车位查询");
			break;
		case R.id.more_service_gongjiaochaxun:
			// The gongjiaochaxun and kuaidichaxun cases pass an explicit context and address in
			// the same form as the cases above, just with extra spacing.
			SetIntent.getIntents(Html5Activity.class, mContext, "http://www.8684.cn");
			break;
		case R.id.more_service_kuaidichaxun:
			SetIntent.getIntents(Html5Activity.class, mContext, "http://m.kuaidi100.com");
			break;
		}
	}

}
