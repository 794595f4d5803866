/*
 * Feeds a grid of picked image paths plus a trailing camera tile. Glide loads each path, and the
 * camera drawable fills the extra cell. getCount adds that extra cell unless the list holds
 * exactly four entries, and getView uses the same size checks to choose between a path and the
 * camera image.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zxy.suntenement.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_GrodAdapter extends BaseAdapter {
	public static int ROW_NUMBER = 4;
	private Context mContext;
	private List<String> list = new ArrayList<String>();
	private GridView grid;
	
	public Adapter_GrodAdapter(Context mContext, List<String> list,GridView grid) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.grid=grid;
	}
	
	@Override
	public int getCount() {
		// Empty list gives 1 (camera only); size 4 gives 4 (no camera); otherwise size+1, so 2
		// paths give 3 cells with the camera at position 2.
		return list.size()==0?1:(list.size()==4?list.size():list.size()+1);
	}

	@Override
	public Object getItem(int position) {
		// Indexes the path list directly, so only positions below list.size() map to an entry.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_gridadapter,null);
			holder = new ViewHolder();
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		
		holder.img=(ImageView) v.findViewById(R.id.adapter_img);
		// The branch order mirrors getCount: with no paths, position 0 is the camera tile; below
		// size a path is loaded; at position == size the camera is loaded unless that position is
		// 4.
		if(list.size()==0){
			Glide.with(mContext).load(R.drawable.xiangji).override(480, 480).placeholder(R.drawable.defalutimg).into(holder.img);
		}else if(position!=list.size()){
			Glide.with(mContext).load(list.get(position)).override(480, 480).placeholder(R.drawable.defalutimg).into(holder.img);
		}else if(position!=4){
			Glide.with(mContext).load(R.drawable.xiangji).override(480, 480).placeholder(R.drawable.defalutimg).into(holder.img);
		}
		return v;
	}

	class ViewHolder {
		public ImageView img;
	}
}
