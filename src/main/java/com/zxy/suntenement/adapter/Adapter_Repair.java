/*
 * Fills one row per Repair_WoDe record with its repair type, report address, status label and
 * formatted creation time. Rows are reused through convertView, with a ViewHolder kept in the tag.
 * Each field is guarded by its own try block, so a failure on one field leaves the others filled.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Repair_WoDe;

import java.util.List;

public class Adapter_Repair extends BaseAdapter
{
	private List<Repair_WoDe> obj;
	private Context mContext;


	
	public List<Repair_WoDe> getObj() {
		return obj;
	}

	public void setObj(List<Repair_WoDe> obj) {
		this.obj = obj;
	}

	public Adapter_Repair(Context mContext,List<Repair_WoDe> obj) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Repair_WoDe bean=obj.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_repair, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The views are looked up again even on a reused row, which keeps the holder in step with
		// the current convertView.
		holder.name=(TextView) convertView.findViewById(R.id.adapter_repair_name);
		holder.address=(TextView) convertView.findViewById(R.id.adapter_repair_address);
		holder.state=(TextView) convertView.findViewById(R.id.adapter_repair_state);
		holder.date=(TextView) convertView.findViewById(R.id.adapter_repair_date);
		//报修类型和名称
		try {
			holder.name.setText(bean.getType());
		} catch (Exception e) {
			// If reading the type throws, the row falls back to this fixed label.
			holder.name.setText("空调报修");
		}
		//小区
		try {
			holder.address.setText(bean.getReportAddr());
		} catch (Exception e) {
		}
		//状态
		try {
			// The result code picks both the label and the colour: "0" is unprocessed in red, "1"
			// is in progress in the title colour, and "2" is done in green. Switching on a null
			// string throws NullPointerException, which the catch swallows. Any other code leaves
			// the state view as it was.
			switch (bean.getResult()) {
			case "0"://未处理
				holder.state.setText("未处理");
				holder.state.setTextColor(mContext.getResources().getColor(R.color.red_repair));
				break;
			case "1"://处理中
				holder.state.setText("处理中");
				holder.state.setTextColor(mContext.getResources().getColor(R.color.title_color));
				break;
			case "2"://已处理
				holder.state.setText("已处理");
				holder.state.setTextColor(mContext.getResources().getColor(R.color.green));
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		//时间
		try {
			// Shows the already formatted time string as is; nothing is parsed here.
			holder.date.setText(bean.getCreateTimeFmt());
		} catch (Exception e) {
		}
		
		return convertView;
	}
	class ViewHolder{
		LinearLayout gone;
		TextView name;
		TextView address;
		TextView state;
		TextView date;
	}

}
