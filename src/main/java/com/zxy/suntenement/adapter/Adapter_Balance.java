/*
 * Binds balance records to rows that show the record type, the date and the amount, and colours
 * the amount by whether the record is a top-up. A null list yields one row whose container is
 * hidden. The record lookup and each field write are wrapped in try blocks, so that row draws
 * without throwing.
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
import com.zxy.suntenement.base.Record;

import java.util.List;

/**
 * 资金管理
 *
 */
public class Adapter_Balance extends BaseAdapter {

	private List<Record> obj;
	private Context mContext;
	
	
	public List<Record> getObj() {
		return obj;
	}


	public void setObj(List<Record> obj) {
		this.obj = obj;
	}


	public Adapter_Balance(Context mContext, List<Record> obj) {
		super();
		this.mContext = mContext;
		this.obj=obj;
	}

	@Override
	public int getCount() {
		// A null list counts as one placeholder row, and getView hides its container. An empty
		// list counts as zero rows.
		if (obj == null) {
			return 1;
		}
		return obj.size();
	}

	@Override
	public Object getItem(int position) {
		return obj.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		Record record = null;
		try {
			// With a null list this throws and is caught, leaving record null. Each field write
			// below is then skipped by its own catch.
			record = obj.get(position);
		} catch (Exception e) {
		}

		ViewHolder holder = null;

		// 如果没有缓存，则实例化ViewHolder

		if (convertView == null) {

			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_balance, null);

			holder = new ViewHolder();

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();

		}

		holder.type = (TextView) v.findViewById(R.id.adapter_balance_type);
		holder.money = (TextView) v.findViewById(R.id.adapter_balance_money);
		holder.date = (TextView) v.findViewById(R.id.adapter_balance_date);
		holder.gone = (RelativeLayout) v.findViewById(R.id.gone);
		
		try{
			holder.type.setText(record.getTypeText());}catch(Exception e){}
		try{
			holder.date.setText(record.getCreateTime());}catch(Exception e){}
		try{
			// Only a type text equal to 充值 gets green. Every other type, null included, gets the
			// red_money colour.
			if("充值".equals(record.getTypeText())){
				holder.money.setTextColor(mContext.getResources().getColor(R.color.green));
			}else{
				holder.money.setTextColor(mContext.getResources().getColor(R.color.red_money));
			}
			// Joining with an empty string makes setText receive text, so the amount is never read
			// as a resource id.
			holder.money.setText(record.getMoney()+"");
			}catch(Exception e){}

		// Made visible first because a recycled row may have been hidden by the null-list case.
		holder.gone.setVisibility(View.VISIBLE);
		if (obj==null) {
			holder.gone.setVisibility(View.GONE);
		}
		return v;
	}

	// 创建ViewHolder类

	class ViewHolder {

		TextView type;
		TextView money;
		TextView date;
		RelativeLayout gone;
	}
}
