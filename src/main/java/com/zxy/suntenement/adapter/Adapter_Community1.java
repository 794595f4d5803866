/*
 * Backs a list view from a Communit_List: getCount and getItem read its getData() list. Each row
 * shows the publish time of the item at its own position. Each row also has four slots, filled
 * from the first four items of the list, each with an introduction text and an image loaded by
 * Picasso. Clicking a filled slot stores that item in the static A.community field before
 * SetIntent opens MessageItemMsgActivity. The list can be swapped through setObj.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Communit_List;
import com.zxy.suntenement.main.message.MessageItemMsgActivity;
import com.zxy.suntenement.util.SetIntent;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Community1 extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Source of every row; getCount, getItem and the slot loop all read obj.getData(), so it must
	 * be non-null before the list view asks for rows.
	 */
	private Communit_List obj;
	
	
	
	public Communit_List getObj() {
		return obj;
	}



	/**
	 * Replaces the data without calling notifyDataSetChanged; the caller has to trigger the
	 * refresh.
	 */
	public void setObj(Communit_List obj) {
		this.obj = obj;
	}



	public Adapter_Community1(Context mContext,Communit_List community) {
		super();
		this.mContext = mContext;
		this.obj=community;
	}

	@Override
	public int getCount() {
		return obj.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return obj.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		if (convertView == null) {
			v=LayoutInflater.from(mContext).inflate(R.layout.adapter_community_lv, null);
			holder=new ViewHolder();
			v.setTag(holder);
		}else{
			v=convertView;
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.name1=(TextView) v.findViewById(R.id.adapter_community_name1);
		holder.name2=(TextView) v.findViewById(R.id.adapter_community_name2);
		holder.name3=(TextView) v.findViewById(R.id.adapter_community_name3);
		holder.name4=(TextView) v.findViewById(R.id.adapter_community_name4);
		holder.publishTime=(TextView) v.findViewById(R.id.adapter_community_date);
		holder.name.add(holder.name1);
		holder.name.add(holder.name2);
		holder.name.add(holder.name3);
		holder.name.add(holder.name4);
		
		holder.img1=(ImageView) v.findViewById(R.id.adapter_community_img1);
		holder.img2=(ImageView) v.findViewById(R.id.adapter_community_img2);
		holder.img3=(ImageView) v.findViewById(R.id.adapter_community_img3);
		holder.img4=(ImageView) v.findViewById(R.id.adapter_community_img4);
		holder.img.add(holder.img1);
		holder.img.add(holder.img2);
		holder.img.add(holder.img3);
		holder.img.add(holder.img4);
		
		holder.message1=(FrameLayout) v.findViewById(R.id.adapter_communtiy_message1);
		holder.message2=(LinearLayout) v.findViewById(R.id.adapter_communtiy_message2);
		holder.message3=(LinearLayout) v.findViewById(R.id.adapter_communtiy_message3);
		holder.message4=(LinearLayout) v.findViewById(R.id.adapter_communtiy_message4);
		holder.mess.add(holder.message2);
		holder.mess.add(holder.message3);
		holder.mess.add(holder.message4);
		
		// Only the publish time comes from the item at this row's position; a failing getter is
		// swallowed and the view keeps whatever text it had.
		try {
			holder.publishTime.setText(obj.getData().get(position).getPublishTime());
		} catch (Exception e) {
		}
		// The slot index runs over list items 0 to 3, capped by the list size; with two items only
		// slots 0 and 1 are filled and made visible, and the other slots are left as they were.
		for (int i = 0; i < obj.getData().size() && i < 4; i++) {
			// The listeners below need a final copy of the index to pick the item when clicked.
			final int j=i;
			try {
				holder.name.get(i).setText(obj.getData().get(i).getIntroduction());
			} catch (Exception e) {
			}
			try {
				Picasso.with(mContext).load(obj.getData().get(i).getUrlList()).resize(256, 256).config(Bitmap.Config.RGB_565).placeholder(R.drawable.defalutimg).into(holder.img.get(i));
			} catch (Exception e) {
			}
			// Slot 0 is a FrameLayout held outside the mess list, which holds only slots 1 to 3,
			// so later slots use i-1; for example, i=2 gives mess.get(1), which is message3.
			if(i==0){
				holder.message1.setVisibility(View.VISIBLE);
				holder.message1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The clicked item goes into the shared static field first, then the
						// detail activity is started.
						A.community=obj.getData().get(j);
						SetIntent.getIntents(MessageItemMsgActivity.class, mContext, "主页详情");
					}
				});
			}else{
				holder.mess.get(i-1).setVisibility(View.VISIBLE);
				holder.mess.get(i-1).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						A.community=obj.getData().get(j);
						SetIntent.getIntents(MessageItemMsgActivity.class, mContext, "主页详情");
					}
				});
			}
		}
		return v;
	}
	/**
	 * The name and img lists hold slots 0 to 3 in order, while mess starts at slot 1.
	 */
	class ViewHolder {
		public List<LinearLayout> mess=new ArrayList<LinearLayout>();
		public FrameLayout message1;
		public LinearLayout message2;
		public LinearLayout message3;
		public LinearLayout message4;
		public TextView name1;
		public TextView name2;
		public TextView name3;
		public TextView name4;
		public TextView publishTime;
		
		public List<TextView> name=new ArrayList<TextView>();
		public ImageView img1;
		public ImageView img2;
		public ImageView img3;
		public ImageView img4;
		public List<ImageView> img=new ArrayList<ImageView>();
}

}
