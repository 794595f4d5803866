/*
 * Binds a list of ShopCollect entries to list rows, each showing the item's image, name, original
 * price, discounted price, sold count and good-review count. The list widget calls getCount,
 * getItem and getView. getView reuses convertView when one is given and keeps a ViewHolder in its
 * tag. Each field is set inside its own try block, so if one getter fails, only that view is left
 * unchanged and the others are still filled.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.ShopCollect;

import java.util.List;

public class Adapter_MyCollect extends BaseAdapter
{
	private List<ShopCollect> obj;
	private Context mContext;


	
	public List<ShopCollect> getObj() {
		return obj;
	}

	/**
	 * Replaces the backing list; the widget shows the new list only after notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setObj(List<ShopCollect> obj) {
		this.obj = obj;
	}

	public Adapter_MyCollect(Context mContext,List<ShopCollect> obj) {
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
		// The id is simply the position, so it does not follow an item when the list is reordered.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ShopCollect shopCollect=obj.get(position);
		ViewHolder holder;
		if(convertView==null){
			// Because the parent passed in is null, the layout_* attributes on the row layout's
			// root are not applied.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_my_collect, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// These lookups run on every call, for new and reused views alike, so the holder always
		// points at the views inside the current convertView.
		holder.disPrice=(TextView) convertView.findViewById(R.id.adapter_collect_disPrice);
		holder.name=(TextView) convertView.findViewById(R.id.adapter_collect_name);
		holder.oriPrice=(TextView) convertView.findViewById(R.id.adapter_collect_oriPrice);
		holder.sellCount=(TextView) convertView.findViewById(R.id.adapter_collect_sellCount);
		holder.goodCount=(TextView) convertView.findViewById(R.id.adapter_collect_goodCount);
		holder.img=(ImageView) convertView.findViewById(R.id.adapter_collect_img);
		
		// The original price is struck through; its other paint flags are kept.
		holder.oriPrice.getPaint().setFlags(holder.oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		//名字
		try {
			holder.name.setText(shopCollect.getName());
		} catch (Exception e) {
		}
		try {
            // Loads the image asynchronously, scaled to 480×480 pixels, and shows the default
            // image until it arrives; any exception while building the request is swallowed.
            Picasso.with(mContext)
                    .load(Uri.parse(shopCollect.getImg()))
                    .resize(480, 480)
                    .placeholder(R.drawable.defalutimg)
                    .into(holder.img);
		} catch (Exception e) {
		}
		
		//原价
		try {
			// Appending "" turns whatever the getter returns into a String before it is shown.
			holder.oriPrice.setText(shopCollect.getOriprice()+"");
		} catch (Exception e) {
		}
		//折扣价
		try {
			holder.disPrice.setText(shopCollect.getDisprice()+"");
		} catch (Exception e) {
		}
		//已售
		try {
			holder.sellCount.setText(shopCollect.getSallCount()+"");
		} catch (Exception e) {
		}
		//好评
		try {
			holder.goodCount.setText(shopCollect.getGoodscount()+"");
		} catch (Exception e) {
		}
		return convertView;
	}
	class ViewHolder{
		ImageView img;
		TextView name;
		TextView disPrice;
		TextView oriPrice;
		TextView sellCount;
		TextView goodCount;
	}

}
