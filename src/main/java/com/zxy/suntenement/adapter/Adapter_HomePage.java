/*
 * Shows home-page messages from a HomePage_Message_List, one row per entry. Each row gets a type
 * name, plain text from HTML content, a creation time and an image loaded by Picasso. With a null
 * list the adapter reports one row, and getView hides that row's content section.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.HomePage_Message;
import com.zxy.suntenement.base.HomePage_Message_List;

public class Adapter_HomePage extends BaseAdapter {
	private Context mContext;
	private HomePage_Message_List obj;

	/**
	 * Holds only the most recent converted content; each getView overwrites it.
	 */
	private Spanned sp;

	public Adapter_HomePage(Context mContext, HomePage_Message_List obj) {
		super();
		this.mContext = mContext;
		this.obj = obj;
	}

	@Override
	public int getCount() {
		// A null list still yields one row, so the list view draws a placeholder instead of
		// nothing.
		return obj==null? 1:obj.getArrays().size();
	}

	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomePage_Message homepage = null;
		// With a null list this lookup throws and homepage stays null; every later setter then
		// fails inside its own try and is skipped.
		try {
			homepage = obj.getArrays().get(position);
		} catch (Exception e) {
		}
		ViewHolder holder;
		View v;
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_homepage,
					null);
			holder = new ViewHolder();
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name = (TextView) v.findViewById(R.id.adapter_homepage_name);
		holder.date = (TextView) v.findViewById(R.id.adapter_homepage_date);
		holder.content = (TextView) v
				.findViewById(R.id.adapter_homepage_content);
		holder.img = (ImageView) v.findViewById(R.id.adapter_homepage_img);
		
		holder.gone=(LinearLayout) v.findViewById(R.id.adapter_homepage_gone);
		

		try {
			holder.name.setText(homepage.getInformationType());
		} catch (Exception e) {
		}
		try {
			// Html.fromHtml parses the markup, and toString drops the spans, so the row shows
			// plain text.
			sp=Html.fromHtml(homepage.getContent());
			holder.content.setText(sp.toString());
		} catch (Exception e) {
		}
		try {
			holder.date.setText(homepage.getCreateTime());
		} catch (Exception e) {
		}
		try {
			Picasso.with(mContext).load(homepage.getUrlList()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.defalutimg).into(holder.img);
		} catch (Exception e) {
		}
		// Only the placeholder row of a null list hides the content section.
		if(obj==null){
			holder.gone.setVisibility(View.GONE);
		}
		return v;
	}

	class ViewHolder {

		public TextView name;
		public TextView date;
		public TextView content;
		public ImageView img;
		public LinearLayout gone;

	}
}
