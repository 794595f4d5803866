/*
 * Binds saved addresses to rows that show a name, a phone number and the full address. When the
 * list is null, the adapter still reports one row, and getView hides that row's content container,
 * so the list shows one blank entry. The item lookup and each text write are wrapped in try
 * blocks, so the null case passes through without throwing.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Address;

import java.util.List;

/**
 * 地址管理
 *
 */
public class Adapter_Address_Manage extends BaseAdapter {

	private List<Address> obj;
	private Context mContext;
	
	
	public List<Address> getObj() {
		return obj;
	}


	public void setObj(List<Address> obj) {
		this.obj = obj;
	}


	public Adapter_Address_Manage(Context mContext, List<Address> obj) {
		super();
		this.mContext = mContext;
		this.obj=obj;
	}

	@Override
	public int getCount() {
		// A null list counts as one row, which getView draws with its container hidden. An empty
		// list counts as zero rows.
		if (obj == null) {
			return 1;
		}
		return obj.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for the null-list row. Only this adapter's getView guards that case.
		return obj.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		
		Address addr = null;
		try {
			// With a null list this throws and is caught, leaving addr null. The setText calls
			// below then throw and are caught as well.
			addr = obj.get(position);
		} catch (Exception e) {
		}

		ViewHolder holder = null;

		// 如果没有缓存，则实例化ViewHolder

		if (convertView == null) {

			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_address_manage, null);

			holder = new ViewHolder();

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();

		}

		holder.name = (TextView) v.findViewById(R.id.adapter_address_name);
		holder.phone = (TextView) v.findViewById(R.id.adapter_address_phone);
		holder.address = (TextView) v.findViewById(R.id.adapter_address_address);
		holder.gone = (RelativeLayout) v.findViewById(R.id.gone);
		
		try{
			holder.name.setText(addr.getName());}catch(Exception e){}
		try{
			holder.phone.setText(addr.getTel());}catch(Exception e){}
		try{
			// Shows the address followed by its detail, with no separator between them.
			holder.address.setText(addr.getAddress()+addr.getAddressInfo());}catch(Exception e){}

		// Made visible first because a recycled row may have been hidden by the null-list case.
		holder.gone.setVisibility(View.VISIBLE);
		if (obj==null) {
			holder.gone.setVisibility(View.GONE);
		}
		return v;
	}

	// 创建ViewHolder类

	class ViewHolder {

		TextView name;
		TextView phone;
		TextView address;
		RelativeLayout gone;
	}
}
