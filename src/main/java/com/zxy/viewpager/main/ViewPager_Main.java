/*
 * Fills a container with a swipeable gallery of slide images. The adapter reads the list for its
 * count and items, and each row is an image view that Picasso loads from the slide's URL, showing
 * a placeholder until the image arrives.
 */
package com.zxy.viewpager.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;

import java.util.ArrayList;

/** 轮播图：在传入的容器里放一个可左右滑动的图片列表 */
public class ViewPager_Main {

	public ViewPager_Main(final Activity activity, final ArrayList<AdvInfo> list, View container, Object arg3, Object arg4) {
		Gallery gallery = new Gallery(activity);
		gallery.setSpacing(0);
		gallery.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when one is given, so its layout and image are replaced
				// rather than added to.
				ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(activity);
				iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(activity).load(list.get(position).getImgUrl()).placeholder(R.drawable.defalutimg).into(iv);
				return iv;
			}
		});
		// The container must be a ViewGroup; its old children are removed first, so building again
		// replaces the gallery.
		ViewGroup group = (ViewGroup) container;
		group.removeAllViews();
		group.addView(gallery, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
