/*
 * List adapter that shows each Plot's name in one row, reusing recycled rows through a ViewHolder
 * kept in the row's tag.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Plot;

import java.util.List;

/**
 * 小区列表
 */
public class Adapter_ChangePlot extends BaseAdapter{
	private Context mContext;
	private List<Plot> obj;

	public void setObj(List<Plot> obj) {
		// Stores the caller's list itself rather than a copy, so edits to that list show after
		// notifyDataSetChanged.
		this.obj = obj;
	}

	public Adapter_ChangePlot(Context mContext,List<Plot> obj) {
		this.mContext=mContext;
		this.obj=obj;
	}
	@Override
	public int getCount() {
		return obj.size();
	}

	@Override
	public Object getItem(int position) {
		return obj.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Plot plot=obj.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_changeplot, null);
			holder=new ViewHolder();
			holder.name=(TextView) convertView.findViewById(R.id.adapter_changeplot_name);
			convertView.setTag(holder);
		}else{
			// A recycled row already carries the holder made when it was inflated, so findViewById
			// is skipped.
			holder=(ViewHolder) convertView.getTag();
		}
		holder.name.setText(plot.getName());
		return convertView;
	}
	class ViewHolder{
		TextView name;
	}
}
