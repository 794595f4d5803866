/*
 * Feeds a ListView with withdrawal records, one row per record, recycling rows through a
 * ViewHolder held in the row tag. getView turns the record's numeric state into a label and
 * colour. It shows the amount with a leading minus sign, the record time and the remaining
 * balance. Each field is set in its own try block, so one failing getter doesn't stop the others.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.TiXian_ReCord;

import java.util.List;

public class Adapter_TiXian_Record extends BaseAdapter{
	private Context mContext;
	private List<TiXian_ReCord> obj ;
	public List<TiXian_ReCord> getObj() {
		return obj;
	}

	public void setObj(List<TiXian_ReCord> obj) {
		this.obj = obj;
	}

	public Adapter_TiXian_Record(Context mContext,List<TiXian_ReCord> obj ){
		this.mContext = mContext ;
		this.obj = obj;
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
		return position ;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TiXian_ReCord tixian  = obj.get(position);
		View v ; 
		final ViewHolder holder ;
		// A new row is inflated only when nothing is recycled; a reused row gets its holder back
		// from the tag.
		if(convertView==null){
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_tixian_record, null);
			holder = new ViewHolder();
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		holder.state = (TextView)v.findViewById(R.id.adapter_tixian_state);
		holder.money = (TextView)v.findViewById(R.id.adapter_tixian_money);
		holder.date = (TextView)v.findViewById(R.id.adapter_tixian_date);
		holder.balance = (TextView)v.findViewById(R.id.adapter_tixian_balance);
		try{
			// The branches are checked in order: 0 and 1 each get their own label, and every other
			// value, such as 2 or -1, falls to the last branch.
			if(tixian.getState()==0){
				holder.state.setText("成功");
				holder.state.setTextColor(mContext.getResources().getColor(R.color.green));
			}else if(tixian.getState()==1){
				holder.state.setText("审核中");
				holder.state.setTextColor(mContext.getResources().getColor(R.color.red));
			}else{
				holder.state.setText("失败");
				holder.state.setTextColor(mContext.getResources().getColor(R.color.green));
			}
		}catch(Exception e){}
		try{
			// The amount's string form gets the prefix, so an amount that prints as 50 shows as
			// -50.
			holder.money.setText("-"+tixian.getMoney());
			holder.money.setTextColor(mContext.getResources().getColor(R.color.green));
		}catch(Exception e){}
		try{
			holder.date.setText(tixian.getRecordCreateTime());
		}catch(Exception e){}
		try{
			// Adding an empty string turns the balance into its string form before it is shown.
			holder.balance.setText(tixian.getSurpMoney()+"");
		}catch(Exception e){}
		return v ;
	}
	class ViewHolder{
		TextView state;
		TextView money;
		TextView date;
		TextView balance;
	}
}
