package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Communit_List;

import java.util.List;

/**
 * 社区资讯：每行一组，组内各条由Adapter_Community1画出并处理点击
 */
public class Adapter_Community extends BaseAdapter{
	private Context mContext;
	private List<Communit_List> obj;
	private int page;

	public void setObj(List<Communit_List> obj) {
		this.obj = obj;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public Adapter_Community(Context mContext,List<Communit_List> obj,int page) {
		this.mContext=mContext;
		this.obj=obj;
		this.page=page;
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
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_community, null);
		}
		LinearLayout top=(LinearLayout) convertView.findViewById(R.id.adapter_communty_top);
		top.removeAllViews();
		// Adapter_Community1 fills all slots of a group in one view, so only its first row is
		// used; a fresh view each time keeps unused slots hidden and their listeners unset.
		top.addView(new Adapter_Community1(mContext, obj.get(position)).getView(0, null, top));
		return convertView;
	}
}
