/*
 * Builds one section per Shopp_List group: a title bar, plus a nested ListView whose rows come
 * from a new Adapter_Shoping1 for that group. Tapping the title bar opens MoreShangpingActivity
 * through SetIntent, passing the title as displayed and the group id.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Shopp_List;
import com.zxy.suntenement.main.shop.MoreShangpingActivity;
import com.zxy.suntenement.util.SetIntent;

import java.util.List;

public class Adapter_Shoping extends BaseAdapter
{
	private List<Shopp_List> obj;
	private Context mContext;
	/**
	 * Holds only the child adapter created most recently; each getView call replaces it.
	 */
	private Adapter_Shoping1 adapter;


	
	public List<Shopp_List> getObj() {
		return obj;
	}

	public void setObj(List<Shopp_List> obj) {
		this.obj = obj;
	}

	public Adapter_Shoping(Context mContext,List<Shopp_List> obj) {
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
		// Declared final so the click listener below can capture the group and read its id.
		final Shopp_List shopp=obj.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_shoping, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.title=(TextView) convertView.findViewById(R.id.adapter_shoping_title);
		holder.line=(ImageView) convertView.findViewById(R.id.adapter_shoping_line);
		holder.title_relative=(RelativeLayout) convertView.findViewById(R.id.title_relative);
		holder.more=(TextView) convertView.findViewById(R.id.adapter_shop_more);
		holder.lv=(ListView) convertView.findViewById(R.id.adapter_shoping_lv);
		//标题
		try {
			holder.title.setText(shopp.getName());
		} catch (Exception e) {
			// Fallback title used when reading the group name throws.
			holder.title.setText("为你推荐");
		}
		// A final copy of the holder, needed because holder itself is assigned in two branches and
		// so cannot be captured by the anonymous listener.
		final ViewHolder holder1=holder;
		//点击更多，跳转到更多商品界面
		holder.title_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the trimmed title text shown at tap time, so the fallback title is sent
				// whenever the name could not be read.
				SetIntent.getIntents(MoreShangpingActivity.class, mContext, holder1.title.getText().toString().trim(), shopp.getId());
			}
		});
		// A new child adapter is built on every bind, so a recycled row shows the goods of the
		// group at this position.
		adapter=new Adapter_Shoping1(mContext, shopp);
		holder.lv.setAdapter(adapter);

		return convertView;
	}
	class ViewHolder{
		TextView title;
		ImageView line;
		TextView more;
		RelativeLayout title_relative;
		ListView lv;
	}

}
