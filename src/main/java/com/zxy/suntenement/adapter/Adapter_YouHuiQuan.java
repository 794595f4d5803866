/*
 * Feeds a ListView with coupons, each row showing the description, price and validity range, with
 * rows recycled through a ViewHolder in the view tag. Every row gets the same background and side
 * image, whatever the coupon's data.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.YouHuiQuan;

import java.util.List;

public class Adapter_YouHuiQuan extends BaseAdapter{
	private Context mContext;
	private List<YouHuiQuan> obj ;
	public List<YouHuiQuan> getObj() {
		return obj;
	}

	public void setObj(List<YouHuiQuan> obj) {
		this.obj = obj;
	}

	public Adapter_YouHuiQuan(Context mContext,List<YouHuiQuan> obj ){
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
		// The coupon is fetched before any view work, so an out-of-range position throws here.
		final YouHuiQuan youhuiquan  = obj.get(position);
		View v ; 
		final ViewHolder holder ;
		// A row is inflated only when no recycled view is offered; otherwise the holder comes back
		// from the tag.
		if(convertView==null){
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_youhuiquan, null);
			holder = new ViewHolder();
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		holder.content = (TextView)v.findViewById(R.id.adapter_youhuiquan_conent);
		holder.money = (TextView)v.findViewById(R.id.adapter_youhuiquan_money);
		holder.date = (TextView)v.findViewById(R.id.adapter_youhuiquan_date);
		holder.ll = (RelativeLayout)v.findViewById(R.id.adapter_youhuiquan_ll);
		holder.ce = (ImageView)v.findViewById(R.id.ce);
		try{
			holder.content.setText(youhuiquan.getIntroduction());
		}catch(Exception e){}
		try{
			// Adding an empty string turns the price into its string form.
			holder.money.setText(youhuiquan.getPrice()+"");
		}catch(Exception e){}
		try{
			// The start and end are joined around a fixed separator; string concatenation does not
			// throw on null, so a missing time prints as "null".
			holder.date.setText(youhuiquan.getStartTime()+" 至 "+youhuiquan.getEndTime());
		}catch(Exception e){}
		// These are set unconditionally and outside any try, so every row, recycled or new, ends
		// with the same drawable pair.
		holder.ll.setBackgroundResource(R.drawable.quan_icon_juse_bg);
		holder.ce.setImageResource(R.drawable.quan_icon_juse);
		return v ;
	}
	class ViewHolder{
		TextView content;
		TextView money;
		TextView date;
		LinearLayout gone;
		RelativeLayout ll;
		ImageView ce;
	}
}
