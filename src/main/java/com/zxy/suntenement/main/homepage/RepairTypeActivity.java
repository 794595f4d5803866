/*
 * Lists the repair types passed in the intent under "obj". A tap returns the chosen Repair_Type
 * under "repair" with result code 17 and closes the screen. The shared A.repair is cleared each
 * time the list opens.
 */
package com.zxy.suntenement.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.adapter.Adapter_Repair_type;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Repair_Type;
import com.zxy.suntenement.base.Repair_Type_List;
import com.zxy.suntenement.main.BaseActivity;

public class RepairTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView lv;
	private Adapter_Repair_type adapter;
	private Repair_Type_List list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_repair_type);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData() {
		Back();
		setTitle("报修类型");
		// Resets the shared value on every open, before any pick is made.
		A.repair = null;
		list = (Repair_Type_List) getIntent().getSerializableExtra("obj");
		adapter = new Adapter_Repair_type(mContext, list);
		lv.setAdapter(adapter);
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.repair_type_lv);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the position as a direct index into getArrays, so it relies on the adapter showing
		// the items in that same order.
		Repair_Type repair = list.getArrays().get(position);
		Intent i = new Intent();
		i.putExtra("repair", repair);
		setResult(17, i);
		finish();
	}

}
