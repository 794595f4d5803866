/*
 * Feeds a ListView with the user's bank cards, one row per card, recycled through a ViewHolder
 * stored in the view tag. Each row shows the bank name and a masked line built from the last four
 * characters of the card number.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.YinHangCard;

import java.util.List;

public class Adapter_WoDeYinHangCard extends BaseAdapter{
	private Context mContext;
	private List<YinHangCard> obj ;
	public List<YinHangCard> getObj() {
		return obj;
	}

	public void setObj(List<YinHangCard> obj) {
		this.obj = obj;
	}

	public Adapter_WoDeYinHangCard(Context mContext,List<YinHangCard> obj ){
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
		final YinHangCard yinhangcard  = obj.get(position);
		View v ; 
		final ViewHolder holder ;
		if(convertView==null){
			// A row is inflated only when no recycled view is given; a reused view's holder comes
			// from its tag.
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_wodeyinhangcard, null);
			holder = new ViewHolder();
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		holder.number = (TextView)v.findViewById(R.id.adapter_yinhang_number);
		holder.name = (TextView)v.findViewById(R.id.adapter_yinhang_name);
		try{
			holder.name.setText(yinhangcard.getBankName());
		}catch(Exception e){}
		try{
			// Only the last four characters are kept; for example, "12345678" becomes "5678" and
			// is placed between the fixed prefix and suffix. A null number, or one shorter than
			// four characters, throws inside the try, and the row keeps its earlier number text.
			String end = yinhangcard.getBankNum();
			end = end.substring(end.length()-4,end.length());
			holder.number.setText("尾号"+end+"  储蓄卡");
		}catch(Exception e){}
		return v ;
	}
	class ViewHolder{
		TextView number;
		TextView name;
	}
}
