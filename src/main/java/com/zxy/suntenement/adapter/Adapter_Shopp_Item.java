/*
 * Lists Comment entries, one row per comment, showing the commenter's name, creation time, content
 * and avatar image. Rows reuse convertView with a ViewHolder in its tag. Each text field is set to
 * an empty string if its getter throws, rather than keeping the text from whatever comment the row
 * showed before.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Comment;
import com.zxy.suntenement.util.RoundImageView;

import java.util.List;

public class Adapter_Shopp_Item extends BaseAdapter
{
	private List<Comment> obj;
	private Context mContext;


	
	public List<Comment> getObj() {
		return obj;
	}

	public void setObj(List<Comment> obj) {
		this.obj = obj;
	}

	public Adapter_Shopp_Item(Context mContext,List<Comment> obj) {
		this.mContext=mContext;
		this.obj=obj;
	}
	@Override
	public int getCount() {
		// Counts the comments in the current list; after setObj the widget redraws only once
		// notifyDataSetChanged is called.
		return obj.size();
	}

	@Override
	public Object getItem(int position) {
		return obj.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a comment if the list changes
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Comment comment=obj.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_shopp_item, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Looked up on every bind, so the holder fields match the current convertView.
		holder.name=(TextView) convertView.findViewById(R.id.adapter_name);
		holder.content=(TextView) convertView.findViewById(R.id.adapter_content);
		holder.date=(TextView) convertView.findViewById(R.id.adapter_date);
		holder.touxiang=(RoundImageView) convertView.findViewById(R.id.adapter_touxiang);
		
		//评论者
		try {
			holder.name.setText(comment.getUserName());
		} catch (Exception e) {
			holder.name.setText("");
		}
		//日期
		try {
			// The creation time is shown exactly as the getter returns it, with no formatting
			// here.
			holder.date.setText(comment.getCreateTime());
		} catch (Exception e) {
			holder.date.setText("");
		}
		//内容
		try {
			holder.content.setText(comment.getContent());
		} catch (Exception e) {
			holder.content.setText("");
		}
		
		//头像
		try {
            // The avatar loads asynchronously, scaled to 256×256 in RGB_565, with the default
            // avatar drawable shown until it arrives; errors while building the request are
            // ignored.
            Picasso.with(mContext)
                    .load(comment.getHead())
                    .resize(256, 256)
                    .placeholder(R.drawable.touxiang)
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.touxiang);
		} catch (Exception e) {
		}
		
		return convertView;
	}
	class ViewHolder{
		TextView name;
		TextView content;
		TextView date;
		RoundImageView touxiang;
	}

}
