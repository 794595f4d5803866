/*
 * Binds AllOrder records to rows of the adapter_all_order layout and sets per-state labels and
 * action views for each order. Before applying the state, getView clears the row's labels and
 * click handlers and resets the confirm background, so a recycled row carries nothing over from
 * the order it showed before. Unlike AdapterAllOrder, confirming a paid or awaiting-receipt order
 * opens OrderItemActivity with the whole order instead of calling back. The only callback to the
 * owner is delete, through FuKuanOrderInterface. Rows are reused through a ViewHolder kept in the
 * row tag.
 */
package com.zxy.suntenement.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.AllOrder;
import com.zxy.suntenement.main.shop.PayMoneyActivity;
import com.zxy.suntenement.main.wode.OrderCommentActivity;
import com.zxy.suntenement.main.wode.OrderItemActivity;
import com.zxy.suntenement.util.SetIntent;

import java.util.List;

public class AdapterFuKuanOrder extends BaseAdapter {

    private Context mContext;
    private List<AllOrder> obj;
    /**
     * Only delete is routed to the owner; every other action opens an activity directly from the
     * row.
     */
    private FuKuanOrderInterface face;

    public List<AllOrder> getObj() {
        return obj;
    }

    /**
     * Only swaps the list reference; the widget shows the new list after notifyDataSetChanged is
     * called, which this setter does not do.
     */
    public void setObj( List<AllOrder> obj ) {
        this.obj = obj;
    }

    public AdapterFuKuanOrder( Context context, List<AllOrder> list, FuKuanOrderInterface face ) {
        this.mContext = context;
        this.obj = list;
        this.face = face;
    }

    @Override
    public int getCount() {
        // A null list makes this throw, so obj must be set before the adapter is attached.
        return obj.size();
    }

    @Override
    public Object getItem( int position ) {
        return obj.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Ids are positions, so an order's id changes when orders are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        final AllOrder order = obj.get( position );
        View v;
        ViewHolder holder;
        // Only a freshly inflated row gets a new ViewHolder; a recycled row reuses the one stored
        // in its tag.
        if( convertView == null ) {
            v = LayoutInflater.from( mContext ).inflate( R.layout.adapter_all_order, null );
            holder = new ViewHolder();
            v.setTag( holder );
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // The views are looked up again on every bind, so the holder only ties them to the row
        // tag.
        holder.img = (ImageView) v.findViewById( R.id.adapter_all_img );
        holder.name = (TextView) v.findViewById( R.id.adapter_all_name );
        holder.orderNo = (TextView) v.findViewById( R.id.adapter_all_orderNub );
        holder.state = (TextView) v.findViewById( R.id.adapter_all_state );
        holder.number = (TextView) v.findViewById( R.id.adapter_all_num );
        holder.money = (TextView) v.findViewById( R.id.adapter_all_money );
        holder.totalMoney = (TextView) v.findViewById( R.id.adapter_all_totalMoney );
        holder.button = (TextView) v.findViewById( R.id.adapter_all_button );
        holder.queren = (TextView) v.findViewById( R.id.adapter_all_quren );

        // Each field is filled in its own try block, so a failure in one leaves that view
        // unchanged while the rest are still filled.
        try {
            holder.name.setText( order.getGoodsName() );
        } catch( Exception e ) {
        }
        // The image is resized to 480 by 480, with no placeholder or bitmap config set, unlike the
        // other order adapter.
        try {
            Picasso pic = Picasso.with( mContext );
            RequestCreator create = pic.load( order.getgImg() );
            create = create.resize( 480, 480 );
            create.into( holder.img );
        } catch( Exception e ) {
        }
        try {

            // A recycled row is cleared first, so it keeps no label or handler of the order it
            // showed before.
            holder.state.setText( "" );
            holder.button.setText( "" );
            holder.queren.setText( "" );
            holder.button.setOnClickListener( null );
            holder.queren.setOnClickListener( null );
            holder.queren.setBackgroundResource( R.drawable.round_yanzhengma_blue );
            // Visibility is not reset along with the labels, so each listed case sets both views
            // itself, while the default case leaves them as the recycled row had them.
            switch( order.getState() ) {
            case 0:
                // 待付款
                holder.state.setText( "待付款" );
                holder.button.setText( "取消订单" );
                holder.queren.setText( "去支付" );
                
                holder.button.setVisibility( View.VISIBLE );
                holder.queren.setVisibility( View.VISIBLE );
                // Unpaid orders get the red pay background. State 4 sets green, and the other
                // states keep the blue one set above.
                holder.queren.setBackgroundResource( R.drawable.round_yanzhengma_red );
                holder.queren.setOnClickListener( new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        SetIntent.getIntents( PayMoneyActivity.class, mContext, order.getId() + "" );
                        System.out.println();
                    }
                } );
                holder.button.setOnClickListener( new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        // Cancelling an unpaid order goes to the owner through delete with the
                        // order id.
                        face.delete( order.getId() );
                    }
                } );
                break;

            // Closed orders show the confirm view with its cleared empty text and no click
            // handler, so tapping it runs nothing.
            case -1:
                // 订单关闭
                holder.state.setText( "订单关闭" );
                holder.button.setText( "取消订单" );
                holder.button.setVisibility( View.VISIBLE );
                holder.queren.setVisibility( View.VISIBLE );
                holder.button.setOnClickListener( new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        face.delete( order.getId() );
                    }
                } );

                break;
            case 1:
                //  已付款
                holder.state.setText( "已付款" );
                holder.queren.setText( "确认收货" );
                holder.button.setText( "查看物流" );
                holder.button.setVisibility( View.VISIBLE );
                holder.queren.setVisibility( View.VISIBLE );
                // Confirming receipt here opens OrderItemActivity with the whole AllOrder instead
                // of calling the owner.
                holder.queren.setOnClickListener( new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        SetIntent.getIntents( OrderItemActivity.class, mContext, order );

                    }
                } );
                holder.button.setOnClickListener( new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        // The tracking page opens inside Html5Activity through the url extra.
                        Intent i = new Intent();
                        i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
                        i.setClass( mContext, Html5Activity.class );
                        // The order id is appended unencoded as the nu query value.
                        i.putExtra( "url", "http://m.kuaidi100.com/result.jsp?com=ems&nu=" + order.getId() );
                        mContext.startActivity( i );
                    }
                } );

                break;
            case 3:
                // 待收货
                holder.state.setText( "待收货" );
                holder.button.setText( "查看物流" );
                holder.queren.setText( "确认收货" );
                holder.button.setVisibility( View.VISIBLE );
                holder.queren.setVisibility( View.VISIBLE );
                // Uses the same actions as state 1: confirm opens OrderItemActivity and the button
                // opens the tracking page.
                holder.queren.setOnClickListener( new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        SetIntent.getIntents( OrderItemActivity.class, mContext, order );

                    }
                } );
                holder.button.setOnClickListener( new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        Intent i = new Intent();
                        i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
                        i.setClass( mContext, Html5Activity.class );
                        i.putExtra( "url", "http://m.kuaidi100.com/result.jsp?com=ems&nu=" + order.getId() );
                        mContext.startActivity( i );
                    }
                } );
                break;
            case 4:
                // 待评价
                holder.state.setText( "待评价" );
                holder.queren.setBackgroundResource( R.drawable.round_yanzhengma_green );

                holder.queren.setText( "待评价" );
                // The button is shown but keeps the empty text and null handler from the reset,
                // since this state sets neither.
                holder.button.setVisibility( View.VISIBLE );
                holder.queren.setVisibility( View.VISIBLE );
                holder.queren.setOnClickListener( new OnClickListener() {

                    @Override
                    public void onClick( View v ) {
                        // The review screen gets the whole AllOrder rather than just its id.
                        SetIntent.getIntents( OrderCommentActivity.class, mContext, order );
                    }
                } );
                break;

            case 5:
                // 交易完成
                holder.state.setText( "已完成" );
                // Completed orders show both action views with empty text and no handlers; only
                // the state label is set.
                holder.button.setVisibility( View.VISIBLE );
                holder.queren.setVisibility( View.VISIBLE );
                break;
            // States not listed here, such as 2, keep the cleared labels and no handlers.
            default:
                break;
            }

        } catch( Exception e ) {
        }

        try {
            // For example, a total source of 2 shows 共2件商品.
            holder.number.setText( "共" + order.getTotalSource() + "件商品" );
        } catch( Exception e ) {
        }

        try {
            // Shows the average price per item; for example, a total price of 90 over 3 items
            // shows ¥30, and if the division throws, the previous text stays.
            holder.money.setText( "¥" + order.getTotalPrice() / order.getTotalSource() );
        } catch( Exception e ) {
        }

        try {
            holder.totalMoney.setText( "¥" + order.getTotalPrice() );
        } catch( Exception e ) {
        }

        try {
            // The order id doubles as the order number shown in the row.
            holder.orderNo.setText( order.getId() );
        } catch( Exception e ) {
        }

        return v;
    }

    /**
     * Implemented by the owner to cancel or remove an order by id; it is called only from the
     * unpaid and closed states.
     */
    public interface FuKuanOrderInterface {
        /** 删除订单 */
        public void delete( String id );
    }

    /**
     * Holds the row's views and is stored as the row tag, so a recycled row can be bound again.
     */
    class ViewHolder {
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
