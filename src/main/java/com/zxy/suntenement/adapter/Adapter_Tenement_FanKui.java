/*
 * Feeds a ListView with feedback entries from a list the caller supplies, producing one row per
 * entry. Recycled rows are reused through a ViewHolder kept as the row's tag. getView fills in the
 * name, status, content and creation time, and colours the status by whether it equals one literal
 * value. setObj only swaps the list reference and does not notify the view.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.FanKui;

import java.util.List;

public class Adapter_Tenement_FanKui extends BaseAdapter{
	private Context mContext;
	private List<FanKui> obj ;
	public List<FanKui> getObj() {
		return obj;
	}

	public void setObj(List<FanKui> obj) {
		this.obj = obj;
	}

	public Adapter_Tenement_FanKui(Context mContext,List<FanKui> obj ){
		this.mContext = mContext ;
		this.obj = obj;
	}
	@Override
	public int getCount() {
		// The count comes straight from the held list, so a null list throws here.
		return obj.size();
	}
	@Override
	public Object getItem(int position) {
		return obj.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list changes.
		return position ;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FanKui fankui  = obj.get(position);
		View v ; 
		final ViewHolder holder ;
		// A row is inflated only when no recycled view is offered; otherwise the holder stored in
		// the tag at first inflation is recovered.
		if(convertView==null){
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_tenement_fankui, null);
			holder = new ViewHolder();
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		// The views are looked up again on every call, recycled rows included.
		holder.name = (TextView)v.findViewById(R.id.adapter_fankui_name);
		holder.type = (TextView)v.findViewById(R.id.adapter_fankui_type);
		holder.content = (TextView)v.findViewById(R.id.adapter_fankui_content);
		holder.date = (TextView)v.findViewById(R.id.adapter_fankui_date);
		// Each field has its own try, so a failing getter leaves that field's earlier text and the
		// other fields are still filled.
		try{
			holder.name.setText(fankui.getName());
		}catch(Exception e){}
		
		try{
			// Only an exact match on this literal gets the title colour; any other status, null
			// included, is shown in green.
			if("未处理".equals(fankui.getType())){
				holder.type.setTextColor(mContext.getResources().getColor(R.color.title_color));
			}else{
				holder.type.setTextColor(mContext.getResources().getColor(R.color.green));
			}
			holder.type.setText(fankui.getType());
		}catch(Exception e){}
		try{
			holder.content.setText(fankui.getContent());
		}catch(Exception e){}
		try{
			holder.date.setText(fankui.getCreateTime());
		}catch(Exception e){}
		return v ;
	}
	class ViewHolder{
		TextView name;
		TextView type;
		TextView content;
		TextView date;
	}
}
