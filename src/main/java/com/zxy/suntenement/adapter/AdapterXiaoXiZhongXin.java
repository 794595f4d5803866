/*
 * Binds message-center entries to rows that show a title, a time, a thumbnail and the start of the
 * content. getView reuses a recycled row and resets the thumbnail to the default image before
 * Picasso loads the first image URL. It cuts the content to at most 40 characters. Each field is
 * set inside its own try block, so a missing value leaves that view unchanged and the rest filled.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.XiaoXiZhongXin;

import java.util.List;

/**
 * 消息中心Adapter
 *
 */
public class AdapterXiaoXiZhongXin extends BaseAdapter {

	private List<XiaoXiZhongXin> obj;
	private Context mContext;
	
	
	public List<XiaoXiZhongXin> getObj() {
		return obj;
	}


	public void setObj(List<XiaoXiZhongXin> obj) {
		this.obj = obj;
	}


	public AdapterXiaoXiZhongXin(Context mContext, List<XiaoXiZhongXin> obj) {
		super();
		this.mContext = mContext;
		this.obj=obj;
	}

	@Override
	public int getCount() {
		return obj.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the message. Code that needs the entry has to
		// read it from getObj().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		
		// This lookup sits outside any try, so a null list or a bad position throws out of
		// getView.
		XiaoXiZhongXin xiaoxi = obj.get(position);
		
		ViewHolder holder = null;

		// 如果没有缓存，则实例化ViewHolder

		if (convertView == null) {

			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_xiaoxizhongxin, null);

			holder = new ViewHolder();

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();

		}

		// Looked up again on every call. The holder only passes the results along.
		holder.title = (TextView) v.findViewById(R.id.adapter_xiaoxi_title);
		holder.time = (TextView) v.findViewById(R.id.adapter_xiaoxi_time);
		holder.img = (ImageView) v.findViewById(R.id.adapter_xiaoxi_img);
		holder.content = (TextView) v.findViewById(R.id.adapter_xiaoxi_content);
		
		try{
			holder.title.setText(xiaoxi.getTitle());}catch(Exception e){}
		try{
			holder.time.setText(xiaoxi.getCreateTime());}catch(Exception e){}
		// A load still pending for the previous message is cancelled and the placeholder shown.
		Picasso.with(mContext).cancelRequest(holder.img);
		holder.img.setImageResource(R.drawable.defalutimg);
		try{
		// Only the first image URL is shown. An empty or missing list throws here, and the image
		// view keeps the placeholder.
		Picasso.with(mContext).load(xiaoxi.getImageUrl().get(0)).placeholder(R.drawable.defalutimg).resize(480, 480).into(holder.img);}catch(Exception e){}
		try{
			// 内容最多显示40个字
			String content = xiaoxi.getContent();
			// Example: content of 55 characters shows its first 40, and content of 12 characters
			// shows all 12. Null content throws, and the view keeps its earlier text.
			String str = content.substring(0, Math.min(40, content.length()));
			holder.content.setText(str);}catch(Exception e){}
		

		return v;
	}

	// 创建ViewHolder类

	class ViewHolder {

		TextView title;
		TextView time;
		ImageView img;
		TextView content;
	}
}
