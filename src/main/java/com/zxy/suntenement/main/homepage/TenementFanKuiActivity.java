/*
 * Switches one frame layout between two fragments using two tab rows. initView adds both fragments
 * and, in the same transaction, hides both and shows the first. Each tab click hides both, resets
 * both tabs to grey with defalutColor, highlights the clicked tab's line and text, and shows its
 * fragment. fm and the two fragment fields are shared by initView and onClick, so initView must
 * run before any click is handled.
 */
package com.zxy.suntenement.main.homepage;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.fragment.FragmentTenementFankui_Tianxie;
import com.zxy.suntenement.fragment.FragmentTenementFankui_Wode;
import com.zxy.suntenement.main.BaseActivity;

/**
 * 家政预约
 *
 */
public class TenementFanKuiActivity extends BaseActivity implements View.OnClickListener{


	private LinearLayout woyao_ll,wode_ll;
	private TextView woyao_tv,wode_tv;
	private View woyao_line,wode_line;
	private FragmentTenementFankui_Tianxie fFanKui_Tianxie;
	private FragmentTenementFankui_Wode fFanKui_Wode;
	private FragmentManager fm;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tenement_fankui);
		// the two pages are made anew in initView, so none is restored from a saved state on top of them
		super.onCreate(null);
		initView();
		initData();
	}

	private void initData() {
		Back();
		setTitle("家政预约");
	}

	private void initView() {
		//FANKUI
		fFanKui_Tianxie = new FragmentTenementFankui_Tianxie();
		fFanKui_Wode = new FragmentTenementFankui_Wode();
		fm = getFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		// Both fragments are added once, so switching tabs only changes visibility and each
		// fragment keeps its views and state between switches.
		tr.add(R.id.tenement_fankui_framelayout, fFanKui_Tianxie)
		.add(R.id.tenement_fankui_framelayout, fFanKui_Wode)
		.hide(fFanKui_Tianxie).hide(fFanKui_Wode)
		.show(fFanKui_Tianxie).commit();
		
		woyao_ll = (LinearLayout) this.findViewById(R.id.tenement_fankui_ll); 
		wode_ll = (LinearLayout) this.findViewById(R.id.tenement_fankui_ll1); 
		woyao_tv = (TextView) this.findViewById(R.id.tenement_fankui_tv); 
		wode_tv = (TextView) this.findViewById(R.id.tenement_fankui_tv1); 
		woyao_line = this.findViewById(R.id.tenement_fankui_line);
		wode_line = this.findViewById(R.id.tenement_fankui_line1);
		woyao_ll.setOnClickListener(this); 
		wode_ll.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Hiding both before showing one means at most one fragment is visible; a view id that
		// matches neither case commits with both hidden.
		FragmentTransaction tr = fm.beginTransaction();
		tr.hide(fFanKui_Tianxie);
		tr.hide(fFanKui_Wode);
		switch (v.getId()) {
		case R.id.tenement_fankui_ll:
			defalutColor();
			woyao_line.setBackgroundColor(this.getResources().getColor(R.color.title_color));
			woyao_tv.setTextColor(this.getResources().getColor(R.color.title_color));
			tr.show(fFanKui_Tianxie);
			break;
		case R.id.tenement_fankui_ll1:
			defalutColor();
			wode_line.setBackgroundColor(this.getResources().getColor(R.color.title_color));
			wode_tv.setTextColor(this.getResources().getColor(R.color.title_color));
			tr.show(fFanKui_Wode);
			break;
		}
		tr.commit();
	}

	/**
	 * Puts both tabs back to the unselected line and text colors before one is highlighted.
	 */
	private void defalutColor(){
		woyao_line.setBackgroundColor(this.getResources().getColor(R.color.eeeeee1));
		wode_line.setBackgroundColor(this.getResources().getColor(R.color.eeeeee1));
		woyao_tv.setTextColor(this.getResources().getColor(R.color.c666666));
		wode_tv.setTextColor(this.getResources().getColor(R.color.c666666));
	}
}
