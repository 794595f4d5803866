/*
 * Shows the detail page for one product. It inflates its own layout and gets a ShopItem_List from
 * the host activity through OnGetShopp. It copies the item's name, origin, prices, description and
 * main image into the views, and shows a brand label taken from the fragment arguments. The host
 * activity must implement OnGetShopp, because initView casts getActivity() to it while the view is
 * being created.
 */
package com.zxy.suntenement.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.ShopItem_List;
import com.zxy.suntenement.util.SystemUtils;

public class Fragment_Shopp_Item extends Fragment{
	
	private Context mContext;
	private View v;
	private TextView content;
	private ImageView img;
	private TextView tv_name,tv_createdate,tv_createplace,tv_yuanprice,tv_nowprice,tv_pinpai;
	private Spanned sp;
	private ProgressDialog dialog;
	private OnGetShopp shoppInterface;
	private ShopItem_List shopitem;
	/**
	 * Callback the host activity implements so this fragment can read the product it should
	 * display; getShopp is called once per view creation.
	 */
	public interface OnGetShopp {
		/**
		 * 返回数据
		 * @return
		 */
		 ShopItem_List getShopp();
	}
	
	/**
	 * Ignores the supplied inflater and container; initView builds and binds the whole view and
	 * stores it in v.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化控件内容
		initView();
		return v;
	}

	
	private void initView() {
		mContext=getActivity();
		// Inflated with a null parent, so the layout's root layout parameters are not resolved
		// against the container.
		v=LayoutInflater.from(mContext).inflate(R.layout.fragment_shopp_item, null);
		content=(TextView)v.findViewById(R.id.shangping_item_shoppItem_content);
		img=(ImageView)v.findViewById(R.id.shangping_item_img);
		tv_name=(TextView)v.findViewById(R.id.tv_name);
		tv_createdate=(TextView)v.findViewById(R.id.tv_createdate);
		tv_createplace=(TextView)v.findViewById(R.id.tv_createplace);
		tv_yuanprice=(TextView)v.findViewById(R.id.tv_yuanprice);
		tv_nowprice=(TextView)v.findViewById(R.id.tv_xianprice);
		tv_pinpai=(TextView)v.findViewById(R.id.tv_pinpai);
		// The loading dialog is created and then dismissed at the end of initView, after all
		// fields are set in the same call.
		dialog=SystemUtils.createLoadingDialog(mContext, "加载中...");
		shoppInterface=(OnGetShopp)getActivity();
		shopitem=shoppInterface.getShopp();
		// Each field is set in its own try block, so if one getter throws (for example getGood()
		// returning null), only that view is blanked and the rest still fill in.
		try {
			tv_name.setText(shopitem.getGood().getName());
		} catch (Exception e) {
			tv_name.setText("");
		}
		try {
			tv_createplace.setText(shopitem.getGood().getOrgCountry());
		} catch (Exception e) {
			tv_createplace.setText("");
		}
		try {
			tv_yuanprice.setText("¥"+shopitem.getGood().getOriprice());
			// Strike-through marks the original price as replaced by the discounted price set
			// below.
			tv_yuanprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} catch (Exception e) {
			tv_yuanprice.setText("");
		}
		try {
			tv_nowprice.setText("¥"+shopitem.getGood().getDisprice());
		} catch (Exception e) {
			tv_nowprice.setText("");
		}
		// With arguments present, the label is the "str" entry; with no arguments it falls back to
		// the fixed text 推荐.
		Bundle bundle=getArguments();
		try {
			if(bundle!=null){
				
				tv_pinpai.setText(bundle.getString("str"));
			}else{
				tv_pinpai.setText("推荐");
			}
		} catch (Exception e) {
			tv_pinpai.setText("");
		}
		try {
			// This view shows the product description, not a date.
			tv_createdate.setText(shopitem.getGood().getDescription());
		} catch (Exception e) {
			tv_createdate.setText("");
		}
		try {
			// Html.fromHtml turns the description's markup into styled text; toString().trim()
			// keeps only the plain characters without surrounding whitespace.
			sp=Html.fromHtml(shopitem.getGood().getDescription());
			content.setText(sp.toString().trim());
		} catch (Exception e) {
			content.setText("");
		}
		try {
			// The image is scaled to 480x480 and decoded as RGB_565 to reduce bitmap memory;
			// defalutimg shows until loading finishes, and any exception leaves the image unset.
			Picasso.with(mContext).load(shopitem.getGood().getMainImg()).resize(480, 480).config(Bitmap.Config.RGB_565).placeholder(R.drawable.defalutimg).into(img);
		} catch (Exception e) {
		}
		if(dialog!=null)dialog.dismiss();
	}
	

}
