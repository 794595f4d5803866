/*
 * Shows the details of one repair record passed in the intent under "obj". initView reads the
 * record and finds the views, and initData then fills each view in its own try block. A failing
 * field falls back to empty text; the type falls back to a fixed label. The requester name comes
 * from the logged-in user in A.user1, not from the record. Up to four photos load with Picasso,
 * and the result code "0", "1" or "2" becomes a status label.
 */
package com.zxy.suntenement.main.homepage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Repair_WoDe;
import com.zxy.suntenement.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Repair_ItemActivity extends BaseActivity {

	private TextView type, name, phone, number, remark,// 类型、姓名、联系方式、报修地址、报修原因
			reakName, phone1, money, request, time, repairState;

	private ImageView img, img1, img2, img3;
	/**
	 * Order matters: index i of the image URLs goes into entry i. With five URLs, the fifth get
	 * throws IndexOutOfBoundsException, which is caught after four photos are requested.
	 */
	private List<ImageView> image = new ArrayList<ImageView>();

	private Repair_WoDe repair;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_repair_item);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		try {
			type.setText(repair.getType());
		} catch (Exception e) {
			// Runs only when reading throws, for example when repair is null; a null type from the
			// record does not throw.
			type.setText("空调报修");
		}
		try {
			name.setText(A.user1.getUser().getRealName());
		} catch (Exception e) {
			name.setText("");
		}
		try {
			phone.setText(repair.getPhone());
		} catch (Exception e) {
			phone.setText("");
		}
		try {
			number.setText(repair.getReportAddr());
		} catch (Exception e) {
			number.setText("");
		}
		try {
			remark.setText(repair.getReportReason());
		} catch (Exception e) {
			remark.setText("");
		}
		try {
			List<String> imageUrls = repair.getImage();
			for (int i = 0; i < imageUrls.size(); i++) {
				// Each photo is resized to 480 by 480 and decoded as RGB_565 at 2 bytes a pixel:
				// 480×480×2 = 460,800 bytes, half the 921,600 of ARGB_8888.
				Picasso.with(mContext).load(imageUrls.get(i)).resize(480, 480)
						.config(Bitmap.Config.RGB_565).into(image.get(i));
				// Only the slots that have a URL are made visible; the rest keep their layout
				// visibility.
				image.get(i).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		try {
			time.setText(repair.getCreateTimeFmt());
		} catch (Exception e) {
			time.setText("");
		}
		try {
			reakName.setText(repair.getMaintainer());
		} catch (Exception e) {
			reakName.setText("");
		}
		try {
			phone1.setText(repair.getMphone());
		} catch (Exception e) {
			phone1.setText("");
		}
		try {
			money.setText(repair.getLaborCosts());
		} catch (Exception e) {
			money.setText("");
		}
		try {
			request.setText(repair.getReportReason());
		} catch (Exception e) {
			request.setText("");
		}
		try {
			// Calling equals on the literal avoids an exception on a null result. A null or any
			// other value leaves the layout's text.
			if ("0".equals(repair.getResult())) {
				repairState.setText("未处理");
			} else if ("1".equals(repair.getResult())) {
				repairState.setText("处理中");
			} else if ("2".equals(repair.getResult())) {
				repairState.setText("已处理");
			}
		} catch (Exception e) {
			repairState.setText("");
		}
	}

	private void initView() {
		Back();
		setTitle("报修详情");
		// Read here so that repair is set before initData, which runs next in onCreate.
		repair = (Repair_WoDe) getIntent().getSerializableExtra("obj");
		type = (TextView) findViewById(R.id.repair_item_type);
		name = (TextView) findViewById(R.id.repair_item_name);
		phone = (TextView) findViewById(R.id.repair_item_phone);
		number = (TextView) findViewById(R.id.repair_item_number);
		remark = (TextView) findViewById(R.id.repair_item_remark);
		time = (TextView) findViewById(R.id.repair_item_time);
		reakName = (TextView) findViewById(R.id.repair_item_reakname);
		phone1 = (TextView) findViewById(R.id.repair_item_phone1);
		money = (TextView) findViewById(R.id.repair_item_money);
		request = (TextView) findViewById(R.id.repair_item_requster);
		repairState = (TextView) findViewById(R.id.repair_item_state);
		img = (ImageView) findViewById(R.id.repair_item_img);
		img1 = (ImageView) findViewById(R.id.repair_item_img1);
		img2 = (ImageView) findViewById(R.id.repair_item_img2);
		img3 = (ImageView) findViewById(R.id.repair_item_img3);
		image.add(img);
		image.add(img1);
		image.add(img2);
		image.add(img3);
	}

}
