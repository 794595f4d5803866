/*
 * List adapter that shows one bank name per row. Recycled rows keep a ViewHolder in their tag, so
 * the title TextView is looked up only when a row is first inflated.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.AllBank;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表
 */
public class AdapterAllBankList extends BaseAdapter{
	private Context mContext;
	private List<AllBank> obj;

	// Keeps its own copy: SelectBankActivity clears its list on refresh before the new page arrives.
	public void setObj(List<AllBank> obj) {
		// Because of the copy, later edits to the caller's list appear only after setObj is called
		// again and then notifyDataSetChanged; a null list throws here.
		this.obj = new ArrayList<AllBank>(obj);
	}

	public AdapterAllBankList(Context mContext,List<AllBank> obj) {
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
		AllBank bank=obj.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_allbank_list, null);
			holder=new ViewHolder();
			holder.title=(TextView) convertView.findViewById(R.id.adapter_allbank_list_title);
			convertView.setTag(holder);
		}else{
			// A recycled row already carries the holder made when it was inflated.
			holder=(ViewHolder) convertView.getTag();
		}
		holder.title.setText(bank.getName());
		return convertView;
	}
	class ViewHolder{
		TextView title;
	}
}
