/*
 * Shows the goods of one Shopp_List group as a single row holding six fixed product slots, each
 * with an image, name, good-review count and price. getView collects each slot's views into
 * parallel lists (name, weight, money, img, shop) so that slot k sits at index k-1 in each list.
 * It then hides slots according to the number of goods, and finally fills and shows one slot per
 * goods entry. Tapping a slot opens ShangPing_ItemActivity with the id of the goods entry at that
 * slot's index.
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
import com.zxy.suntenement.base.Shopp;
import com.zxy.suntenement.base.Shopp_List;
import com.zxy.suntenement.main.shop.ShangPing_ItemActivity;
import com.zxy.suntenement.util.SetIntent;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Shoping1 extends BaseAdapter
{
	private Shopp_List obj;
	private Context mContext;

	public Shopp_List getObj() {
		return obj;
	}

	public void setObj(Shopp_List obj) {
		this.obj = obj;
	}

	public Adapter_Shoping1(Context mContext,Shopp_List obj) {
		this.mContext=mContext;
		this.obj=obj;
	}
	@Override
	public int getCount() {
		if(obj==null){
			return obj.getGoodsarray().size();
		}else{
			// With a group set, the adapter reports one row, because all the group's goods are
			// laid out inside that single row.
			return 1;
		}
	}
	@Override
	public Object getItem(int position) {
		// Returns the goods entry at the given index of the group, not a row of this adapter.
		return obj.getGoodsarray().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_shoping1, null);
			holder=new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Each slot's views are looked up by id on every bind; the lists below are filled in slot
		// order, so index i in name, weight, money, img and shop all refer to slot i+1.
		holder.name1=(TextView) convertView.findViewById(R.id.adapter_shopping_name1);
		holder.name2=(TextView) convertView.findViewById(R.id.adapter_shopping_name2);
		holder.name3=(TextView) convertView.findViewById(R.id.adapter_shopping_name3);
		holder.name4=(TextView) convertView.findViewById(R.id.adapter_shopping_name4);
		holder.name5=(TextView) convertView.findViewById(R.id.adapter_shopping_name5);
		holder.name6=(TextView) convertView.findViewById(R.id.adapter_shopping_name6);
		// On a reused holder these lists already contain the same views, so the new copies are
		// appended after them, and indices 0 to 5 still map to slots 1 to 6.
		holder.name.add(holder.name1);
		holder.name.add(holder.name2);
		holder.name.add(holder.name3);
		holder.name.add(holder.name4);
		holder.name.add(holder.name5);
		holder.name.add(holder.name6);
		
		holder.weight1=(TextView) convertView.findViewById(R.id.adapter_shopping_weight1);
		holder.weight2=(TextView) convertView.findViewById(R.id.adapter_shopping_weight2);
		holder.weight3=(TextView) convertView.findViewById(R.id.adapter_shopping_weight3);
		holder.weight4=(TextView) convertView.findViewById(R.id.adapter_shopping_weight4);
		holder.weight5=(TextView) convertView.findViewById(R.id.adapter_shopping_weight5);
		holder.weight6=(TextView) convertView.findViewById(R.id.adapter_shopping_weight6);
		holder.weight.add(holder.weight1);
		holder.weight.add(holder.weight2);
		holder.weight.add(holder.weight3);
		holder.weight.add(holder.weight4);
		holder.weight.add(holder.weight5);
		holder.weight.add(holder.weight6);		
		
		holder.money1=(TextView) convertView.findViewById(R.id.adapter_shopping_money1);
		holder.money2=(TextView) convertView.findViewById(R.id.adapter_shopping_money2);
		holder.money3=(TextView) convertView.findViewById(R.id.adapter_shopping_money3);
		holder.money4=(TextView) convertView.findViewById(R.id.adapter_shopping_money4);
		holder.money5=(TextView) convertView.findViewById(R.id.adapter_shopping_money5);
		holder.money6=(TextView) convertView.findViewById(R.id.adapter_shopping_money6);
		
		holder.money.add(holder.money1);
		holder.money.add(holder.money2);
		holder.money.add(holder.money3);
		holder.money.add(holder.money4);
		holder.money.add(holder.money5);
		holder.money.add(holder.money6);
		
		holder.img1=(ImageView) convertView.findViewById(R.id.adapter_shopping_img1);
		holder.img2=(ImageView) convertView.findViewById(R.id.adapter_shopping_img2);
		holder.img3=(ImageView) convertView.findViewById(R.id.adapter_shopping_img3);
		holder.img4=(ImageView) convertView.findViewById(R.id.adapter_shopping_img4);
		holder.img5=(ImageView) convertView.findViewById(R.id.adapter_shopping_img5);
		holder.img6=(ImageView) convertView.findViewById(R.id.adapter_shopping_img6);

		holder.img.add(holder.img1);
		holder.img.add(holder.img2);
		holder.img.add(holder.img3);
		holder.img.add(holder.img4);
		holder.img.add(holder.img5);
		holder.img.add(holder.img6);
		
		holder.shop1=(LinearLayout) convertView.findViewById(R.id.adapter_shop1);
		holder.shop2=(LinearLayout) convertView.findViewById(R.id.adapter_shop2);
		holder.shop3=(LinearLayout) convertView.findViewById(R.id.adapter_shop3);
		holder.shop4=(LinearLayout) convertView.findViewById(R.id.adapter_shop4);
		holder.shop5=(LinearLayout) convertView.findViewById(R.id.adapter_shop5);
		holder.shop6=(LinearLayout) convertView.findViewById(R.id.adapter_shop6);
		
		holder.shop.add(holder.shop1);
		holder.shop.add(holder.shop2);
		holder.shop.add(holder.shop3);
		holder.shop.add(holder.shop4);
		holder.shop.add(holder.shop5);
		holder.shop.add(holder.shop6);
		
		// Each listener reads goodsarray at tap time with a fixed index, from slot 1 to index 0 up
		// to slot 6 to index 5; hidden (GONE or INVISIBLE) slots receive no taps.
		holder.shop1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, obj.getGoodsarray().get(0).getId());
			}
		});
		holder.shop2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, obj.getGoodsarray().get(1).getId());
			}
		});
		holder.shop3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, obj.getGoodsarray().get(2).getId());
			}
		});
		holder.shop4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, obj.getGoodsarray().get(3).getId());
			}
		});
		holder.shop5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, obj.getGoodsarray().get(4).getId());
			}
		});
		holder.shop6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SetIntent.getIntents(ShangPing_ItemActivity.class, mContext, obj.getGoodsarray().get(5).getId());
			}
		});
		
		// Hides slots before filling them. With no goods, all six collapse. With one to three
		// goods, slots 2 and 3 become invisible but keep their space, while slots 4 to 6 collapse;
		// the loop then shows the slots in use. For two goods, slots 1 and 2 end up visible, slot
		// 3 stays a blank gap and slots 4 to 6 are gone.
		if(obj.getGoodsarray().size()==0){
			holder.shop1.setVisibility(View.GONE);
			holder.shop2.setVisibility(View.GONE);
			holder.shop3.setVisibility(View.GONE);
			holder.shop4.setVisibility(View.GONE);
			holder.shop5.setVisibility(View.GONE);
			holder.shop6.setVisibility(View.GONE);
		}else if(obj.getGoodsarray().size()<=3){
			holder.shop2.setVisibility(View.INVISIBLE);
			holder.shop3.setVisibility(View.INVISIBLE);
			holder.shop4.setVisibility(View.GONE);
			holder.shop5.setVisibility(View.GONE);
			holder.shop6.setVisibility(View.GONE);
		}else{
			// With four or more goods, only slots 4 to 6 are hidden here, and they keep their
			// space. For five goods, the loop shows slots 1 to 5 and slot 6 remains a blank gap.
			// Slots 1 to 3 are not touched here; the loop shows them.
			holder.shop4.setVisibility(View.INVISIBLE);
			holder.shop5.setVisibility(View.INVISIBLE);
			holder.shop6.setVisibility(View.INVISIBLE);
		}
		// Fills one slot per goods entry, using the same index i into every parallel list.
		for(int i=0;i<obj.getGoodsarray().size();i++){
			//图片
			try {
	            // Each image loads asynchronously at 256×256 in RGB_565, which uses two bytes per
	            // pixel instead of four, and shows the default image until it loads.
	            Picasso.with(mContext)
	                    .load(obj.getGoodsarray().get(i).getMainImg())
	                    .resize(256, 256)
	                    .config(Bitmap.Config.RGB_565)
	                    .placeholder(R.drawable.defalutimg)
	                    .into(holder.img.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			//名字
			try {
				holder.name.get(i).setText(obj.getGoodsarray().get(i).getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			//好评
			try {
				// Appending "" turns the good-review count into a String before it is shown.
				holder.weight.get(i).setText(obj.getGoodsarray().get(i).getGoodscount()+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			//价格
			try {
				// The discounted price is shown with a yen sign in front.
				holder.money.get(i).setText("¥"+obj.getGoodsarray().get(i).getDisprice());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Making the slot visible after filling it undoes the hiding above for every slot that
			// has an entry.
			holder.shop.get(i).setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	/**
	 * Holds the views of all six slots, both as named fields and as parallel lists indexed by
	 * slot.
	 */
	class ViewHolder{
		LinearLayout shop1;
		LinearLayout shop2;
		LinearLayout shop3;
		LinearLayout shop4;
		LinearLayout shop5;
		LinearLayout shop6;
		TextView name1;
		TextView weight1;
		TextView money1;
		TextView name2;
		TextView weight2;
		TextView money2;
		TextView name3;
		TextView weight3;
		TextView money3;
		TextView name4;
		TextView weight4;
		TextView money4;
		TextView name5;
		TextView weight5;
		TextView money5;
		TextView name6;
		TextView weight6;
		TextView money6;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		ImageView img5;
		ImageView img6;
		/**
		 * Each new holder starts with empty lists, which getView fills.
		 */
		List<TextView> weight=new ArrayList<TextView>();
		List<TextView> money=new ArrayList<TextView>();
		List<TextView> name=new ArrayList<TextView>();
		List<ImageView> img=new ArrayList<ImageView>();
		List<LinearLayout> shop=new ArrayList<LinearLayout>();
	}

}
