/*
 * Lists the comments (Comment) of a post, showing user name, creation time, content and a
 * Picasso-loaded avatar. A null list is reported as a single row whose content section is hidden.
 * Each text field is reset to an empty string when its getter fails, so recycled rows never keep
 * an older comment's text.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Comment;

import java.util.List;

public class Adapter_Message_Item extends BaseAdapter {
	
	private Context mContext;
	private List<Comment> obj;
	
	
	
	public List<Comment> getObj() {
		return obj;
	}



	public void setObj(List<Comment> obj) {
		this.obj = obj;
	}



	public Adapter_Message_Item(Context mContext, List<Comment> obj) {
		super();
		this.mContext = mContext;
		this.obj = obj;
	}

	

	@Override
	public int getCount() {
		// Null gives one row so the list is never empty; an empty non-null list gives zero rows.
		return obj==null?1:obj.size();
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
		// with no list a single empty row is shown
		Comment comment=obj==null?null:obj.get(position);
		ViewHolder holder;
		View v;
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_item, null);
			holder = new ViewHolder();
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name = (TextView) v.findViewById(R.id.adapter_message_item_name);
		holder.content = (TextView) v.findViewById(R.id.adapter_message_item_content);
		holder.date = (TextView) v.findViewById(R.id.adapter_message_item_date);
		holder.touxiang = (ImageView) v.findViewById(R.id.adapter_message_item_touxiang);
		holder.gone=(LinearLayout) v.findViewById(R.id.adapter_message_item_gone);
		// With a null comment every getter throws, and the catch writes an empty string, so stale
		// text from a reused view is cleared.
		try {
			holder.name.setText(comment.getUserName());
		} catch (Exception e1) {
			holder.name.setText("");
		}
		try {
			holder.date.setText(comment.getCreateTime());
		} catch (Exception e) {
			holder.date.setText("");
		}
		try {
			holder.content.setText(comment.getContent());
		} catch (Exception e) {
			holder.content.setText("");
		}
		try {
			// A failed avatar load is skipped, so the image view can still hold a recycled row's
			// picture.
			Picasso.with(mContext).load(comment.getHead()).placeholder(R.drawable.touxiang).resize(256, 256).config(Bitmap.Config.RGB_565).into(holder.touxiang);
		} catch (Exception e) {
		}
		// Visibility is first set back to shown because a recycled view may have been hidden
		// earlier; only a null list hides it again.
		holder.gone.setVisibility(View.VISIBLE);
		if(obj==null){
			holder.gone.setVisibility(View.GONE);
		}
		return v;
	}
	
	class ViewHolder {
		public TextView name;
		public TextView content;
		public TextView date;
		public ImageView touxiang;
		public LinearLayout gone;
		
	}
}
