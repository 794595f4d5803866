/*
 * Binds a list of AllOrder items to order rows for the receipt list, turning each order's state
 * into a status label, two action labels and their click handlers. In the paid and
 * awaiting-receipt states, a confirm-receipt tap is not handled here. It goes out with the order
 * id through the TrueInterface callback given to the constructor, so the owning screen decides
 * what confirming does. Other taps open payment, comment or logistics pages directly. Each field
 * is filled inside its own try block.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.AllOrder;
import com.zxy.suntenement.main.shop.PayMoneyActivity;
import com.zxy.suntenement.main.wode.OrderCommentActivity;
import com.zxy.suntenement.util.SetIntent;

import java.util.List;

/**
 * 收货订单适配器
 */
public class AdapterShouHuoOrder extends BaseAdapter{
	private List<AllOrder> obj;
	private Context mContext;
	/**
	 * Receives confirm-receipt taps. It must be non-null before a paid or awaiting-receipt row is
	 * tapped, or that click handler throws.
	 */
	private TrueInterface face;
	
	public List<AllOrder> getObj() {
		return obj;
	}

	public void setObj(List<AllOrder> obj) {
		this.obj = obj;
	}



	/**
	 * face is used only from click handlers, never while a row is being bound.
	 */
	public AdapterShouHuoOrder(Context mContext, List<AllOrder> obj,TrueInterface face) {
		super();
		this.mContext = mContext;
		this.obj=obj;
		this.face = face;
	}

	@Override
	public int getCount() {
		// Throws if the list is null, so a list must be set before the adapter is attached.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// Declared final so the handlers below capture this row's order.
		final AllOrder order = obj.get(position);

		ViewHolder holder = null;

		// 如果没有缓存，则实例化ViewHolder

		if (convertView == null) {

			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_all_order, null);

			holder = new ViewHolder();

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();

		}
		// Looked up again on every call. The holder keeps only the results for the code below.
		holder.img = (ImageView) v.findViewById(R.id.adapter_all_img);
		holder.name = (TextView) v.findViewById(R.id.adapter_all_name);
		holder.orderNo = (TextView) v.findViewById(R.id.adapter_all_orderNub);
		holder.state = (TextView) v.findViewById(R.id.adapter_all_state);
		holder.number = (TextView) v.findViewById(R.id.adapter_all_num);
		holder.money = (TextView) v.findViewById(R.id.adapter_all_money);
		holder.totalMoney = (TextView) v.findViewById(R.id.adapter_all_totalMoney);
		holder.button = (TextView) v.findViewById(R.id.adapter_all_button);
		holder.queren = (TextView) v.findViewById(R.id.adapter_all_quren);
		try{
			holder.name.setText(order.getGoodsName());
		}catch(Exception e){
		}
		try{
			Picasso.with(mContext).load(order.getgImg()).resize(480, 480).into(holder.img);
		}catch(Exception e){
		}
		try{
//			订单状态： （-1：订单关闭）（0：待付款）（1：已付款）（3：待收货）（4：待评价）（5：已完成）
			// A recycled row is cleared first, so it keeps no label or handler of the order it
			// showed before.
			holder.state.setText("");
			holder.button.setText("");
			holder.queren.setText("");
			holder.button.setOnClickListener(null);
			holder.queren.setOnClickListener(null);
			holder.queren.setBackgroundResource(R.drawable.round_yanzhengma_blue);
			// A state outside these cases, such as 2, keeps the cleared labels and no handlers.
			// Visibility stays as the recycled row left it.
			switch (order.getState()) {
			
			// A closed order shows a cancel caption without a handler.
			case -1:
				holder.state.setText("订单关闭");
				holder.button.setText("取消订单");
				holder.button.setVisibility(View.VISIBLE);
				holder.queren.setVisibility(View.VISIBLE);
				break;
			case 0:
				holder.state.setText("待付款");
				holder.button.setText("取消订单");
				holder.queren.setText("去支付");
				holder.button.setVisibility(View.VISIBLE);
				holder.queren.setVisibility(View.VISIBLE);
				holder.queren.setBackgroundResource(R.drawable.round_yanzhengma_red);
				holder.queren.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Opens the payment screen with the order id as a string.
						SetIntent.getIntents(PayMoneyActivity.class, mContext, order.getId()+"");
					}
				});
				break;
			case 1:
				holder.state.setText("已付款");
				holder.queren.setText("确认收货");
				holder.button.setText("查看物流");
				holder.button.setVisibility(View.VISIBLE);
				holder.queren.setVisibility(View.VISIBLE);
				holder.queren.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Confirming is passed to the owner: a tap on an order with id X calls
						// face.trues(X).
						face.trues(order.getId());
					}
				});
				holder.button.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view) {
						// Opens Html5Activity on the tracking page, with the order id as the
						// tracking number in the url extra.
						Intent i = new Intent();
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.setClass(mContext, Html5Activity.class);
						i.putExtra("url", "http://m.kuaidi100.com/result.jsp?com=ems&nu="+order.getId());
						mContext.startActivity(i);
					}
					
				});

				break;
			// Same actions as the paid state.
			case 3:
				holder.state.setText("待收货");
				holder.button.setText("查看物流");
				holder.queren.setText("确认收货");
				holder.button.setVisibility(View.VISIBLE);
				holder.queren.setVisibility(View.VISIBLE);
				holder.queren.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						face.trues(order.getId());
					}
				});
				holder.button.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view) {
						Intent i = new Intent();
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.setClass(mContext, Html5Activity.class);
						i.putExtra("url", "http://m.kuaidi100.com/result.jsp?com=ems&nu="+order.getId());
						mContext.startActivity(i);
					
					}
					
				});
				break;
			// Awaiting review: only the green confirm label has an action, which opens the comment
			// screen. The button keeps the empty text set above and has no handler.
			case 4:
				holder.state.setText("待评价");
				holder.queren.setBackgroundResource(R.drawable.round_yanzhengma_green);
				holder.queren.setText("待评价");
				holder.button.setVisibility(View.VISIBLE);
				holder.queren.setVisibility(View.VISIBLE);
				holder.queren.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						SetIntent.getIntents(OrderCommentActivity.class, mContext, order);
					}
				});
				break;
			// Completed: both labels are visible but empty and without handlers.
			case 5:
				holder.state.setText("已完成");
				holder.button.setVisibility(View.VISIBLE);
				holder.queren.setVisibility(View.VISIBLE);
				break;
			}
		}catch(Exception e){
		}
		try{
			holder.number.setText("共"+order.getTotalSource()+"件商品");
		}catch(Exception e){
		}
		try{
			// The unit price is the total divided by the count; a total of 90 for 3 items gives
			// 30. Any exception here leaves the label's earlier text.
			holder.money.setText("¥"+order.getTotalPrice()/order.getTotalSource());
		}catch(Exception e){
		}
		try{
			holder.totalMoney.setText("¥"+order.getTotalPrice());
		}catch(Exception e){
		}
		try{
			holder.orderNo.setText(order.getId());
		}catch(Exception e){
		}
		return v;
	}

	// 确认收货回调
	public interface TrueInterface{
		/**
		 * Implemented by the screen that owns the list. It is called from a click handler, so it
		 * runs on the main thread with the tapped row's order id.
		 */
		public void trues(String id);
	}

	// 创建ViewHolder类
	class ViewHolder {

		/**
		 * Stored as the row's tag and read back through getTag when the row is recycled.
		 */
		ImageView img;
		TextView name;
		TextView orderNo;
		TextView state;
		TextView number;
		TextView money;
		TextView totalMoney;
		TextView button;
		TextView queren;

	}
}
