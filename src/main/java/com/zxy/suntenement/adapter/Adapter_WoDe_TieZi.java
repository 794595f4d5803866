/*
 * Feeds a ListView with posts: author, content, time, type text, up to four thumbnails, and like
 * and comment counts, with rows recycled through a ViewHolder in the view tag. Tapping the like
 * area flips the like state on screen (icon, tag and count) and passes the post to the
 * ZanInterface1 callback given to the constructor. Tapping the comment area opens CommentActivity
 * through SetIntent with the post id under the key noteId. The like icon's tag string, "0" or "1",
 * is the state the like click handler reads.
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
import com.zxy.suntenement.base.TieZi;
import com.zxy.suntenement.main.shop.CommentActivity;
import com.zxy.suntenement.util.SetIntent;

import java.util.ArrayList;
import java.util.List;

public class Adapter_WoDe_TieZi extends BaseAdapter{
	private Context mContext;
	private List<TieZi> obj ;
	/**
	 * This callback is called on every like tap, in both directions, with the row's current post.
	 */
	private ZanInterface1 zanInterface;
	public List<TieZi> getObj() {
		return obj;
	}

	public void setObj(List<TieZi> obj) {
		this.obj = obj;
	}

	public Adapter_WoDe_TieZi(Context mContext,List<TieZi> obj ,ZanInterface1 zanInterface){
		this.mContext = mContext ;
		this.obj = obj;
		this.zanInterface = zanInterface;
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
		return position ;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The post is fetched first; an out-of-range position throws here before any view work is
		// done.
		final TieZi tiezi  = obj.get(position);
		View v ; 
		final ViewHolder holder ;
		if(convertView==null){
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_message, null);
			holder = new ViewHolder();
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		holder.name = (TextView)v.findViewById(R.id.adapter_message_name);
		holder.date = (TextView)v.findViewById(R.id.adapter_message_date);
		holder.conent = (TextView)v.findViewById(R.id.adapter_message_conent);
		holder.img1 = (ImageView)v.findViewById(R.id.adapter_message_img1);
		holder.img2 = (ImageView)v.findViewById(R.id.adapter_message_img2);
		holder.img3 = (ImageView)v.findViewById(R.id.adapter_message_img3);
		holder.img4 = (ImageView)v.findViewById(R.id.adapter_message_img4);
		
		// The loops below address the thumbnail slots by index 0 to 3 of this list.
		holder.list.add(holder.img1);
		holder.list.add(holder.img2);
		holder.list.add(holder.img3);
		holder.list.add(holder.img4);
		
		holder.comment = (LinearLayout)v.findViewById(R.id.message_comment);
		holder.zan_ll = (LinearLayout)v.findViewById(R.id.message_zan_ll);
		holder.zan_tv = (TextView)v.findViewById(R.id.message_zan_tv);
		holder.zan_iv = (ImageView) v.findViewById(R.id.message_zan_iv);
		// This provisional tag is overwritten from the post's message further down, before the row
		// is returned.
		holder.zan_iv.setTag("0");
		holder.xiehua = (TextView)v.findViewById(R.id.message_xiehua);
		holder.comment_tv  = (TextView)v.findViewById(R.id.adapter_message_comment_tv);
		
		// The listener is replaced on every bind so that its closure holds the current post and
		// holder; a recycled row therefore reports the post it now shows.
		holder.zan_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The like state comes from the icon tag, so a second tap undoes the first: with
				// tag "0" and a count of 5, a tap shows 6 and sets "1", and a second tap shows 5
				// and sets "0". The count is parsed from the displayed text, which must hold an
				// integer.
				if("0".equals(holder.zan_iv.getTag())){
					holder.zan_tv.setText(Integer.parseInt(holder.zan_tv.getText().toString().trim())+1 + "");
					holder.zan_iv.setTag("1");
					holder.zan_iv.setImageResource(R.drawable.zan_dianji);
					zanInterface.getZan(tiezi);
				}else{
					holder.zan_tv.setText(Integer.parseInt(holder.zan_tv.getText().toString().trim())-1 + "");
					holder.zan_iv.setTag("0");
					holder.zan_iv.setImageResource(R.drawable.zan_moren);
					zanInterface.getZan(tiezi);
				}
				
			}
		});
		
		holder.comment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The post's id is passed under the key noteId together with the comment list
				// endpoint.
				SetIntent.getIntents(CommentActivity.class, mContext, "http://app.example:8080/api/comment/list_note", tiezi.getId(), "noteId");
			}
		});
		
		try{
			holder.name.setText(tiezi.getNoteUserName());
		}catch(Exception e){}
		try{
			holder.conent.setText(tiezi.getContent());
		}catch(Exception e){}
		try{
			holder.date.setText(tiezi.getCreateTime());
		}catch(Exception e){}
		try{
			holder.xiehua.setText(tiezi.getTypeText());
		}catch(Exception e){}
		// Bitmaps are cleared first so a recycled row doesn't briefly show the previous post's
		// images.
		holder.list.get(0).setImageBitmap(null);
		holder.list.get(1).setImageBitmap(null);
		holder.list.get(2).setImageBitmap(null);
		holder.list.get(3).setImageBitmap(null);
		// Loads still pending for the previous post are cancelled, and unused slots are hidden.
		for(int i = 0; i < 4; i++){
			Picasso.with(mContext).cancelRequest(holder.list.get(i));
			holder.list.get(i).setVisibility(View.GONE);
		}
		try{
			// At most the first four URLs are loaded; each is downsized to 256x256 in RGB_565 with
			// a placeholder shown meanwhile, and only those slots are made visible. Six URLs give
			// four images, and a null URL list throws into the catch, which leaves every slot
			// hidden.
			for(int i =0  ; i< tiezi.getUrlList().size();i++){
				if(i<4){
					Picasso.with(mContext)
						.load(tiezi.getUrlList().get(i))
						.resize(256, 256).config(Bitmap.Config.RGB_565)
						.placeholder(R.drawable.defalutimg).into(holder.list.get(i));
					holder.list.get(i).setVisibility(View.VISIBLE);
				}
			}
			
		}catch(Exception e){
		}
		// The liked state is restored from an exact match of the post's message text; any other
		// value counts as not liked.
		if("已点赞".equals(tiezi.getMsg())){
			holder.zan_iv.setTag("1");
			holder.zan_iv.setImageResource(R.drawable.zan_dianji);
		}else{
			holder.zan_iv.setTag("0");
			holder.zan_iv.setImageResource(R.drawable.zan_moren);
		}
		
		// If the count getter throws, the field is blanked instead of keeping a recycled row's
		// number.
		try{
			holder.zan_tv.setText(tiezi.getPraiseAmount()+"");
		}catch(Exception e){
			holder.zan_tv.setText("");
		}
		try{
			holder.comment_tv.setText(tiezi.getCommentAmount()+"");
		}catch(Exception e){
			holder.comment_tv.setText("");
		}
		return v ;
	}
	class ViewHolder{
		TextView name;
		TextView date;
		TextView conent;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		LinearLayout gone;
		ImageView touxiang;
		LinearLayout comment;
		LinearLayout zan_ll;
		TextView zan_tv;
		ImageView zan_iv;
		List<ImageView> list = new ArrayList<ImageView>();
		TextView xiehua;
		TextView comment_tv;
	}
	/**
	 * The owner implements this and receives the tapped post each time the like state is toggled.
	 */
	public interface ZanInterface1{
		void getZan(TieZi tiezi);
	}
}
