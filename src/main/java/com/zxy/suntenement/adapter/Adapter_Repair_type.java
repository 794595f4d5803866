/*
 * Shows each Repair_Type held in a Repair_Type_List as a one-line row with its name; the count,
 * the items and the rows all come from the list returned by getArrays().
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Repair_Type;
import com.zxy.suntenement.base.Repair_Type_List;

public class Adapter_Repair_type extends BaseAdapter
{
	private Repair_Type_List obj;
	private Context mContext;

	public Adapter_Repair_type(Context mContext,Repair_Type_List obj) {
		this.mContext=mContext;
		this.obj=obj;
	}
	@Override
	public int getCount() {
		return obj.getArrays().size();
	}

	@Override
	public Object getItem(int position) {
		return obj.getArrays().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The entry is taken by position from getArrays(), the same list getCount sizes, so
		// positions line up with the count.
		Repair_Type bean=obj.getArrays().get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_repair_type, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Looked up on every bind, so the holder always matches the current convertView.
		holder.name=(TextView) convertView.findViewById(R.id.adapter_repair_type_name);
		//报修类型
		try {
			// If the getter throws, the previous text stays in place.
			holder.name.setText(bean.getName());
		} catch (Exception e) {
		}
		
		return convertView;
	}
	class ViewHolder{
		TextView name;
	}

}
