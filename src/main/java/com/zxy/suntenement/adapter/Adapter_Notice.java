/*
 * List adapter that shows each Notice's title and publish time in one row. Recycled rows keep a
 * ViewHolder in their tag, so both TextViews are looked up only when a row is first inflated.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class Adapter_Notice extends BaseAdapter{
	private Context mContext;
	private List<Notice> obj;

	// Keeps its own copy: NoticeActivity clears its list on refresh before the new page arrives.
	public void setObj(List<Notice> obj) {
		// Because of the copy, new data appears only after setObj is called again and then
		// notifyDataSetChanged; a null list throws here.
		this.obj = new ArrayList<Notice>(obj);
	}

	public Adapter_Notice(Context mContext,List<Notice> obj) {
		this.mContext=mContext;
		setObj(obj);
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Notice notice=obj.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_notice, null);
			holder=new ViewHolder();
			holder.title=(TextView) convertView.findViewById(R.id.adapter_notice_title);
			holder.date=(TextView) convertView.findViewById(R.id.adapter_notice_date);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.title.setText(notice.getTitle());
		// The publish time is shown as the raw string, with no date formatting.
		holder.date.setText(notice.getPublishTime());
		return convertView;
	}
	class ViewHolder{
		TextView title;
		TextView date;
	}
}
