/*
 * Shows one shop item as an order to confirm, lets the user change the quantity and choose a
 * delivery address, then posts the order to the server and opens the payment screen with the
 * returned order id. The item and the starting quantity arrive as intent extras, and the address
 * comes back from the address manager through onActivityResult with request code 17. Quantity,
 * total and prices live only as text in the views, and submission reads them back from there,
 * dropping the leading currency sign. The network call runs on a worker thread that stores the
 * parsed reply in a field and posts message 0 to a main-thread handler that acts on it.
 */
package com.zxy.suntenement.main.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.Address;
import com.zxy.suntenement.base.OrderCreate;
import com.zxy.suntenement.base.ShopItem_List;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.main.wode.AddresManageActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView jia,jian,img;
	private TextView name,nowMoney,oldMoney,totalMoney,number,number1,
	pay_name,pay_phone,pay_address;
	private LinearLayout address_select;
	private EditText remark;
	private String url_order="http://sq.shop.example:8080//api/order/create_Order";
	/**
	 * Form fields for the order request; cleared and refilled on every submit, then read by
	 * payThread.
	 */
	private Map<String, String> map_order=new HashMap<String, String>();
	private ShopItem_List shopitem;
	/**
	 * Formats totals with exactly two decimals, e.g. 12.5 * 3 gives "37.50".
	 */
	private DecimalFormat df = new DecimalFormat("#0.00");
	private payThread paythread;
	private Address address_obj;
	/**
	 * Starting quantity from the "int" extra, 1 when the extra is absent.
	 */
	private int numberShop;
	/**
	 * Written by payThread on its worker thread and read by the handler on the main thread; null
	 * means the request or the parsing failed.
	 */
	private OrderCreate order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay);
		super.onCreate(savedInstanceState);
		init();
		defalutValue();
	}
	/**
	 * Each guarded block fails on its own, so a missing value leaves only its view blank. The last
	 * three lines redo the total from numberShop: price 9.9 with numberShop 2 shows "¥19.80". They
	 * are unguarded, so a null shopitem or good throws here.
	 */
	private void defalutValue() {
		try {
			name.setText(shopitem.getGood().getName());
		} catch (Exception e) {
		}
		try {
			nowMoney.setText("¥"+shopitem.getGood().getDisprice());
		} catch (Exception e) {
		}
		try {
			oldMoney.setText("¥"+shopitem.getGood().getOriprice());
		} catch (Exception e) {
		}
		try {
			double total=shopitem.getGood().getDisprice()*Integer.parseInt(number.getText().toString().trim());
			totalMoney.setText("¥"+df.format(total));
		} catch (Exception e) {
		}
		try {
			Picasso.with(mContext).load(shopitem.getGood().getMainImg()).config(Bitmap.Config.RGB_565).resize(480, 480).placeholder(R.drawable.defalutimg).into(img);
		} catch (Exception e) {
		}
		number.setText(numberShop+"");
		int count=Integer.parseInt(number.getText().toString());
		double total=shopitem.getGood().getDisprice()*count;
		totalMoney.setText("¥"+df.format(total));
	}
	private void init() {
		Back();
		setTv_right(true);
		setTv_right("提交");
		setTitle("确认订单");
		// Item passed serialized under the "obj" extra.
		shopitem=(ShopItem_List) getIntent().getSerializableExtra("obj");
		numberShop=getIntent().getIntExtra("int", 1);
		jia=(ImageView) findViewById(R.id.pay_jia);
		jian=(ImageView) findViewById(R.id.pay_jian);
		number=(TextView) findViewById(R.id.pay_number);//商品数量
		name=(TextView) findViewById(R.id.pay_reamName);//商品名称
		nowMoney=(TextView) findViewById(R.id.pay_nowMoney);//现价
		oldMoney=(TextView) findViewById(R.id.pay_oldMoney);//原价
		totalMoney=(TextView) findViewById(R.id.pay_totalMoney);//商品总价
		number1=(TextView) findViewById(R.id.pay_number1);//共多个商品
		//收货地址
		pay_name=(TextView) findViewById(R.id.pay_name);
		pay_phone=(TextView) findViewById(R.id.pay_phone);
		pay_address=(TextView) findViewById(R.id.pay_address);
		address_select=(LinearLayout) findViewById(R.id.pay_address_select);
		remark=(EditText) findViewById(R.id.pay_remark);
		img=(ImageView) findViewById(R.id.pay_img);
		//原价加删除效果
		oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		//添加监听事件
		jia.setOnClickListener(this);
		jian.setOnClickListener(this);
		address_select.setOnClickListener(this);
		// The title bar's right-hand text acts as the submit button.
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_address_select://选择地址
			// Request code 17 is the one onActivityResult checks for.
			Intent intent=new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setClass(mContext, AddresManageActivity.class);
			intent.putExtra("url", "选择地址");
			startActivityForResult(intent, 17);
			break;
		case R.id.pay_jia://数量加
			// The total is the discount price times the new count; if the item cannot be read,
			// total stays 0 and "¥0.00" is shown.
			int count=Integer.parseInt(number.getText().toString());
			count++;
			number.setText(count+"");
			number1.setText("共"+count+"件商品");
			double total=0;
			try {
				 total=shopitem.getGood().getDisprice()*count;
			} catch (Exception e) {
			}
			totalMoney.setText("¥"+df.format(total));
			
			break;
		case R.id.pay_jian://数量减
			// Decrease stops at 1, so tapping at 1 leaves count, label and total unchanged.
			int count1=Integer.parseInt(number.getText().toString());
			if (count1>1) {
				count1--;
				number.setText(count1+"");
				number1.setText("共"+count1+"件商品");
				double total1=shopitem.getGood().getDisprice()*count1;
				totalMoney.setText("¥"+df.format(total1));
			}
			number.setText(count1+"");
			break;
		case R.id.tv_title_right://提交
			System.out.println("总价格:"+totalMoney.getText().toString().trim().substring(1));
			try {
				// An address must have been picked first; otherwise only a toast is shown.
				if (address_obj!=null) {
					map_order.clear();
					map_order.put("goodId", shopitem.getGood().getId()+"");
					map_order.put("goodsName",shopitem.getGood().getName());
					map_order.put("addId", address_obj.getId()+"");
					map_order.put("totalSource", number.getText().toString().trim());
					// Prices are sent as displayed without the "¥": totalPrice always has two
					// decimals, while oriprice and disprice keep whatever form the getters
					// printed.
					map_order.put("totalPrice", totalMoney.getText().toString().trim().substring(1));
					map_order.put("buyMessage", remark.getText().toString().trim());
					map_order.put("oriprice", oldMoney.getText().toString().trim().substring(1));
					map_order.put("disprice", nowMoney.getText().toString().trim().substring(1));
					map_order.put("distribution","包邮");
					getpayData();
				}else {
					T.showShort(mContext, "请选择收货地址");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A null order means the request or parsing failed; a reply without success is
				// reported as the item being off sale.
				if (order == null) {
					T.showShort(mContext, "生成订单失败");
					break;
				}
				if (order.isSucc()) {
					// Opens the payment screen with the new order id.
					SetIntent.getIntents(PayMoneyActivity.class, mContext, order.getOrderId());
				}else {
					T.showShort(mContext, "商品已下架");
				}
				
				
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==17) {
			try {
				// Cleared first, so if the picker returns no data the getSerializableExtra call
				// throws and any earlier choice is dropped; resultCode is not checked.
				address_obj=null;
				address_obj=(Address) data.getSerializableExtra("obj");
				pay_name.setText(address_obj.getName());
				pay_phone.setText(address_obj.getTel());
				pay_address.setText(address_obj.getAddress()+address_obj.getAddressInfo());
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	private void getpayData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			paythread=new payThread();
			paythread.start();
		}
		else T.showShort(mContext, "无网络");
	}
	class payThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// Reset so a failed call leaves null rather than the previous reply.
				order=null;
				String res=HttpUtils.TpostRequest(url_order, map_order, mContext);
				order=JSON.parseObject(res,OrderCreate.class);
				System.out.println("生成订单url:"+url_order);
				System.out.println("生成订单res:"+res);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after an exception, so the handler always gets a reply and sees null on
			// failure.
			Message m=new Message();
			m.what=0;
			handler.sendMessage(m);
		}
	}
}
