/*
 * Switches one container between three order-state fragments (pending payment, pending receipt,
 * pending review) and highlights the matching tab and title. init adds all three fragments once
 * and wires the tabs. defaultValue then hides them all and shows the one chosen by the "state"
 * intent extra, which defaults to 2. onClick repeats the same hide-all, show-one step for tab
 * taps, after defalutColor has turned every tab grey.
 */
package com.zxy.suntenement.main.wode;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.fragment.FragmentOrderDaiFuKuan;
import com.zxy.suntenement.fragment.FragmentOrderDaiPingJia;
import com.zxy.suntenement.fragment.FragmentOrderDaiShouHuo;
import com.zxy.suntenement.main.BaseActivity;

/**
 * 待付款、待收货、待评价
 * state：1代表待付款，2代表待收货，3代表待评价
 */
public class Order_OtherActivity extends BaseActivity implements
		View.OnClickListener {

	private FragmentManager fm;
	private FragmentOrderDaiFuKuan fFuKuan;// 待付款
	private FragmentOrderDaiShouHuo fShouHuo;// 待收货
	private FragmentOrderDaiPingJia fPingJia;// 待评价
	private TextView payment, shouhuo, comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_other);
		super.onCreate(savedInstanceState);
		// init must run first, since defaultValue hides fragments and colours tabs that init
		// creates.
		init();
		defaultValue();
	}

	private void defaultValue() {
		fm = getFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		// Hiding all three first means at most one is visible after commit; a state outside 1 to 3
		// shows none and highlights no tab.
		tr.hide(fFuKuan);
		tr.hide(fShouHuo);
		tr.hide(fPingJia);
		int index = getIntent().getIntExtra("state", 2);// 默认是待收货
		defalutColor();
		switch (index) {
		case 1:// 待付款
			payment.setTextColor(getResources().getColor(R.color.title_color));
			setTitle("待付款");
			tr.show(fFuKuan);
			break;
		case 2:// 待收货
			shouhuo.setTextColor(getResources().getColor(R.color.title_color));
			setTitle("待收货");
			tr.show(fShouHuo);
			break;
		case 3:// 待评价
			comment.setTextColor(getResources().getColor(R.color.title_color));
			setTitle("待评价");
			tr.show(fPingJia);
			break;
		}
		tr.commit();
	}

	private void init() {
		Back();
		fm = getFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		fFuKuan = new FragmentOrderDaiFuKuan();
		fShouHuo = new FragmentOrderDaiShouHuo();
		fPingJia = new FragmentOrderDaiPingJia();
		// All three go into the same container and are switched by hide and show, not replace, so
		// each fragment's view is kept between switches.
		tr.add(R.id.fragment_order_other, fFuKuan)
				.add(R.id.fragment_order_other, fShouHuo)
				.add(R.id.fragment_order_other, fPingJia).commit();
		payment = (TextView) findViewById(R.id.order_other_daifukuan);
		shouhuo = (TextView) findViewById(R.id.order_other_daishouhuo);
		comment = (TextView) findViewById(R.id.order_other_daipingjia);
		payment.setOnClickListener(this);
		shouhuo.setOnClickListener(this);
		comment.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		fm = getFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		// As in defaultValue, every fragment is hidden before the tapped one is shown.
		tr.hide(fFuKuan);
		tr.hide(fShouHuo);
		tr.hide(fPingJia);
		defalutColor();
		switch (v.getId()) {
		case R.id.order_other_daifukuan:// 待付款
			payment.setTextColor(getResources().getColor(R.color.title_color));
			tr.show(fFuKuan);
			setTitle("待付款");
			break;
		case R.id.order_other_daishouhuo:// 待收货
			setTitle("待收货");
			shouhuo.setTextColor(getResources().getColor(R.color.title_color));
			tr.show(fShouHuo);
			break;
		case R.id.order_other_daipingjia:// 待评价
			setTitle("待评价");
			comment.setTextColor(getResources().getColor(R.color.title_color));
			tr.show(fPingJia);
			break;

		}
		tr.commit();
	}

	private void defalutColor() {
		// Resets all three tabs, so only the one set afterwards keeps the title colour.
		payment.setTextColor(getResources().getColor(R.color.c666666));
		shouhuo.setTextColor(getResources().getColor(R.color.c666666));
		comment.setTextColor(getResources().getColor(R.color.c666666));
	}
}
