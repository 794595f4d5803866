/*
 * Lists ShopMore goods, one per row, showing the main image resized to 256 by 256, the name, the
 * goods count and the discount price prefixed with a yuan sign. getCount and getItem read the list
 * directly, so it must be non-null. Each field is filled in its own try, so one failing getter
 * leaves only that view unset and prints the stack trace.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.ShopMore;

import java.util.List;

public class Adapter_More_Shop extends BaseAdapter {
	private Context mContext;
	private List<ShopMore> obj;

	public List<ShopMore> getObj() {
		return obj;
	}

	/**
	 * Swaps the list without notifying the list view; the caller must request the refresh.
	 */
	public void setObj(List<ShopMore> obj) {
		this.obj = obj;
	}

	public Adapter_More_Shop(Context mContext, List<ShopMore> obj) {
		super();
		this.mContext = mContext;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before the view is prepared; an out-of-range position throws here, outside any
		// try.
		ShopMore shop = obj.get(position);

		ViewHolder holder;
		View v;
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_more_shop, null);
			holder = new ViewHolder();
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name1 = (TextView) v.findViewById(R.id.adapter_more_shop_name1);
		holder.weight1 = (TextView) v
				.findViewById(R.id.adapter_more_shop_weight1);
		holder.money1 = (TextView) v.findViewById(R.id.adapter_more_shop_money1);
		holder.img1 = (ImageView) v.findViewById(R.id.adapter_more_shop_img1);
		try {
			// The 256 by 256 resize and RGB_565 config keep each decoded bitmap small in memory.
			Picasso.with(mContext).load(shop.getMainImg()).resize(256, 256).placeholder(R.drawable.defalutimg).config(Bitmap.Config.RGB_565).into(holder.img1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			holder.name1.setText(shop.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println();
		try {
			// Appending "" turns the count into text, so setText gets a string rather than an int
			// resource id.
			holder.weight1.setText(shop.getGoodscount() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The currency sign is prepended to whatever the price getter returns.
			holder.money1.setText("¥" + shop.getDisprice());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	class ViewHolder {
		public TextView name1;
		public TextView weight1;
		public TextView money1;
		public ImageView img1;
	}
}
