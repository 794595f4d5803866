/*
 * Switches between two repair fragments that share one container, using two tab rows. Both
 * fragments are added once in initView and then only hidden or shown, so each keeps its state
 * across switches. A tab click resets both tabs' colours, highlights the clicked one and shows its
 * fragment in a new transaction.
 */
package com.zxy.suntenement.main.homepage;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.fragment.Fragment_Repair_WoDeRapair;
import com.zxy.suntenement.fragment.Fragment_Repair_WoYaoRepair;
import com.zxy.suntenement.main.BaseActivity;

public class RepairActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout woyao_ll, wode_ll;
	private TextView woyao_tv, wode_tv;
	private View woyao_line, wode_line;
	private Fragment_Repair_WoYaoRepair fWoYaoRepair;
	private Fragment_Repair_WoDeRapair fWoDeRepair;
	private FragmentManager fm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_repair);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		Back();
		setTitle("我要报修");
	}

	private void initView() {
		fWoDeRepair = new Fragment_Repair_WoDeRapair();
		fWoYaoRepair = new Fragment_Repair_WoYaoRepair();
		fm = getFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();// fragment事务管理
		// Both fragments are added, both hidden, then the first shown in one commit, so the first
		// screen shows only the "woyao" fragment.
		tr.add(R.id.repair_framelayout, fWoYaoRepair)
		.add(R.id.repair_framelayout, fWoDeRepair)
		.hide(fWoYaoRepair).hide(fWoDeRepair)
		.show(fWoYaoRepair).commit(); // 第一次开启界面，显示我要报修
		woyao_ll = (LinearLayout) findViewById(R.id.repair_woyao_ll);
		wode_ll = (LinearLayout) findViewById(R.id.repair_wode_ll);
		woyao_tv = (TextView) findViewById(R.id.repair_woyao_tv);
		wode_tv = (TextView) findViewById(R.id.repair_wode_tv);
		woyao_line = findViewById(R.id.repair_woyao_line);
		wode_line = findViewById(R.id.repair_wode_line);
		woyao_ll.setOnClickListener(this);
		wode_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each click starts a new transaction that hides both fragments; the switch then shows one
		// of them.
		FragmentTransaction tr = fm.beginTransaction();// fragment事务管理
		tr.hide(fWoYaoRepair).hide(fWoDeRepair);
		switch (v.getId()) {
		case R.id.repair_woyao_ll:
			defalutColor();
			woyao_line
					.setBackgroundColor(getResources().getColor(R.color.title_color));
			woyao_tv.setTextColor(getResources().getColor(R.color.title_color));
			tr.show(fWoYaoRepair);
			break;
		case R.id.repair_wode_ll:
			defalutColor();
			wode_line
					.setBackgroundColor(getResources().getColor(R.color.title_color));
			wode_tv.setTextColor(getResources().getColor(R.color.title_color));
			tr.show(fWoDeRepair);
			break;
		}
		// Commits for either tab. A click on any other view would commit with both fragments
		// hidden, but only the two rows have this listener.
		tr.commit();
	}

	/**
	 * Puts both underlines and labels back to the grey colours before one tab is highlighted.
	 */
	private void defalutColor() {
		woyao_line.setBackgroundColor(getResources().getColor(R.color.eeeeee));
		wode_line.setBackgroundColor(getResources().getColor(R.color.eeeeee));
		woyao_tv.setTextColor(getResources().getColor(R.color.c666666));
		wode_tv.setTextColor(getResources().getColor(R.color.c666666));
	}
}
