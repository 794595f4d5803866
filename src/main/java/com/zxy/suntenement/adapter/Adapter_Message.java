/*
 * Lists posts (TieZi) with author avatar, name, date, text, a type label, up to four images, a
 * like counter and a comment count. A like click flips a "0"/"1" tag on the like icon and adjusts
 * the shown count by one. It then reports the post and position to the ZanInterface given to the
 * constructor, whatever the direction. A comment click opens CommentActivity with the post id
 * under the key "noteId". Because views are recycled, every bound field is reset from the current
 * post on each getView call.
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
import com.zxy.suntenement.util.RoundImageView;
import com.zxy.suntenement.util.SetIntent;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Message extends BaseAdapter {

	private Context mContext;
	private List<TieZi> obj;

	public List<TieZi> getObj() {
		return obj;
	}

	public void setObj(List<TieZi> obj) {
		this.obj = obj;
	}

	public Adapter_Message(Context mContext, List<TieZi> list,ZanInterface zanInterface) {
		super();
		this.mContext = mContext;
		this.obj = list;
		this.zanInterface=zanInterface;
	}

	/**
	 * Called on every like click, both when liking and when unliking.
	 */
	private ZanInterface zanInterface;

	public interface ZanInterface {
		void getZan(TieZi tiezi,int position);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Looked up before inflation so the final reference can be captured by the click listeners
		// below.
		final TieZi tiezi = obj.get(position);

		ViewHolder holder;
		View v;
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_message,
					null);
			holder = new ViewHolder();
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name = (TextView) v.findViewById(R.id.adapter_message_name);
		holder.date = (TextView) v.findViewById(R.id.adapter_message_date);
		holder.conent = (TextView) v.findViewById(R.id.adapter_message_conent);
		holder.img1 = (ImageView) v.findViewById(R.id.adapter_message_img1);
		holder.img2 = (ImageView) v.findViewById(R.id.adapter_message_img2);
		holder.img3 = (ImageView) v.findViewById(R.id.adapter_message_img3);
		holder.img4 = (ImageView) v.findViewById(R.id.adapter_message_img4);
		holder.list.add(holder.img1);
		holder.list.add(holder.img2);
		holder.list.add(holder.img3);
		holder.list.add(holder.img4);
		
		
		holder.comment=(LinearLayout) v.findViewById(R.id.message_comment);
		holder.zan_ll=(LinearLayout) v.findViewById(R.id.message_zan_ll);
		holder.zan_tv=(TextView) v.findViewById(R.id.message_zan_tv);
		holder.zan_iv=(ImageView) v.findViewById(R.id.message_zan_iv);
		// Provisional value; the liked state from the post overwrites this tag further down before
		// the view is returned.
		holder.zan_iv.setTag("0");
		holder.xiehua=(TextView) v.findViewById(R.id.message_xiehua);
		
		holder.comment_tv=(TextView) v.findViewById(R.id.adapter_message_comment_tv);
		
		holder.touxiang=(RoundImageView) v.findViewById(R.id.adapter_message_touxiang);
		// Final alias so the anonymous listener can reach the holder's views.
		final ViewHolder holder1=holder;
		// A new listener is set on every bind, so a recycled row's click always refers to the
		// current post and position.
		holder.zan_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag "0" means not liked: the count text is parsed and raised by one, for example
				// "5" becomes "6", and the tag turns to "1". The else branch lowers the count and
				// turns the tag back to "0".
				if ("0".equals(holder1.zan_iv.getTag())) {
					holder1.zan_tv.setText(String.valueOf(Integer.parseInt(holder1.zan_tv.getText()
							.toString().trim())
							+ 1));
					holder1.zan_iv.setTag("1");
					holder1.zan_iv.setImageResource(R.drawable.zan_dianji);
					zanInterface.getZan(tiezi, position);
				}else{
					holder1.zan_tv.setText(String.valueOf(Integer.parseInt(holder1.zan_tv.getText()
							.toString().trim())
							- 1));
					holder1.zan_iv.setTag("0");
					holder1.zan_iv.setImageResource(R.drawable.zan_moren);
					zanInterface.getZan(tiezi, position);
				}
			}
		});
		
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetIntent.getIntents(CommentActivity.class, mContext, "http://api.example:8080/api/comment/list_note",tiezi.getId(),"noteId");
			}
		});
		// The default avatar is set first so a recycled row does not keep the previous author's
		// picture while the real one loads.
		Picasso.with(mContext).load(R.drawable.touxiang).config(Bitmap.Config.RGB_565).into(holder.touxiang);
		try {
			Picasso.with(mContext).load(tiezi.getNoteUserHead()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.touxiang).into(holder.touxiang);
		} catch (Exception e) {
		}
		try {
			holder.name.setText(tiezi.getNoteUserName());
		} catch (Exception e) {
		}
		try {
			holder.conent.setText(tiezi.getContent());
		} catch (Exception e) {
		}
		try {
			holder.date.setText(tiezi.getCreateTime());
		} catch (Exception e) {
		}
		try {
			holder.xiehua.setText(tiezi.getTypeText());
		} catch (Exception e) {
		}
		// The old bitmaps are cleared so a reused row does not briefly show the previous post's
		// pictures.
		holder.list.get(0).setImageBitmap(null);
			holder.list.get(1).setImageBitmap(null);
			holder.list.get(2).setImageBitmap(null);
			holder.list.get(3).setImageBitmap(null);
		// Loads still pending for the previous post are cancelled, and unused slots are hidden.
		for (int i = 0; i < 4; i++) {
			Picasso.with(mContext).cancelRequest(holder.list.get(i));
			holder.list.get(i).setVisibility(View.GONE);
		}
		try {
			// Only the first four URLs get a slot; a null URL list throws here and leaves all four
			// slots hidden.
			for (int i = 0; i < tiezi.getUrlList().size(); i++) {
				if(i<4){
					Picasso.with(mContext).load(tiezi.getUrlList().get(i)).resize(256, 256).config(Bitmap.Config.RGB_565).placeholder(R.drawable.defalutimg).into(holder.list.get(i));
					holder.list.get(i).setVisibility(View.VISIBLE);
					holder.list.get(i).setClickable(true);
				}
			}
		} catch (Exception e) {
		}
		// A post whose msg equals the fixed status string is shown as liked, with tag "1" and the
		// clicked icon; any other value gives tag "0" and the default icon.
		if("已点赞".equals(tiezi.getMsg())){
			holder.zan_iv.setTag("1");
			holder.zan_iv.setImageResource(R.drawable.zan_dianji);
		}else{
			holder.zan_iv.setTag("0");
			holder.zan_iv.setImageResource(R.drawable.zan_moren);
		}
		
		try {
			// A failing getter clears the counter instead of leaving a recycled row's number.
			holder.zan_tv.setText(tiezi.getPraiseAmount()+"");
		} catch (Exception e) {
			holder.zan_tv.setText("");
		}
		try {
			holder.comment_tv.setText(tiezi.getCommentAmount()+"");
		} catch (Exception e) {
			holder.comment_tv.setText("");
		}
		
		return v;
	}

	class ViewHolder {
		public RoundImageView touxiang;
		public TextView name;
		public TextView date;
		public TextView conent;
		public ImageView img1;
		public ImageView img2;
		public ImageView img3;
		public ImageView img4;
		public LinearLayout gone;
		public List<ImageView> list = new ArrayList<ImageView>();
		
		public LinearLayout comment;
		public LinearLayout zan_ll;
		public TextView zan_tv;
		public ImageView zan_iv;
		
		public TextView xiehua;
		public TextView comment_tv;

	}
}
