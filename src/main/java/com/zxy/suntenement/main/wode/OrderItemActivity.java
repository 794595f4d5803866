/*
 * Shows one order, passed in as the serialized "obj" extra, and offers only the actions its state
 * allows. onCreate binds the views in init; defalutValue then reads the order, picks labels,
 * visibility and click handlers for the two action buttons by state, and fills the detail fields.
 * Confirming receipt or cancelling runs a worker thread that posts to the server, stores the
 * parsed reply in the static A.message, and sends a what-code to handler. The handler reads
 * A.message on the main thread to toast the outcome. The two call rows dial a phone number.
 */
package com.zxy.suntenement.main.wode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.zxy.html5.Html5Activity;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.AllOrder;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.main.shop.PayMoneyActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.MCPopDialog;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 *
 */
public class OrderItemActivity extends BaseActivity implements
        OnClickListener {
    /**
     * 商品名称
     */
    private TextView name;
    /**
     * 当前价格
     */
    private TextView nowMoney;
    /**
     * 订单状态
     */
    private TextView state;
    /**
     * 商品数量
     */
    private TextView number;
    /**
     * 快递
     */
    private TextView express;
    /**
     * 总价
     */
    private TextView totalMoney;
    /**
     * 打电话
     */
    private LinearLayout call;
    /**
     * Both call and this row use the activity itself as click listener; see onClick.
     */
    private LinearLayout shangjiaphone;
    /**
     * Row holding the order creation time; hidden for states -1 and 0 and shown for states 1 to 5.
     */
    private LinearLayout createTime;
    /**
     * 提交
     */
    private TextView tijiao;
    /**
     * 状态更改
     */
    private TextView btnState;
    /**
     * 图片
     */
    private ImageView img;
    /**
     * 收件人
     */
    private TextView reakName;
    /**
     * 收件人地址
     */
    private TextView address;
    /**
     * 收件人电话
     */
    private TextView phone;
    /**
     * 订单编号
     */
    private TextView orderNo;
    /**
     * 订单创建时间
     */
    private TextView orderCreate;

    /**
     * Empty parameter maps sent as the POST bodies for confirm and cancel; the order id is passed
     * only to HttpApi when building url and url_delete_order.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private Map<String, String> map_delete_order = new HashMap<String, String>();
    /**
     * Each start replaces the reference; nothing reads it after the thread is started.
     */
    private TrueThread trueThread;
    /**
     * Set once in defalutValue and read later by TrueThread on its own thread.
     */
    private String url;
    /**
     * Assigned only when the user confirms the cancel dialog, just before deleteData starts
     * DeleteThread, so it is set whenever that thread reads it.
     */
    private String url_delete_order;
    private DeleteThread deleteThread;
    /**
     * Order taken from the intent; every detail field and button handler reads it.
     */
    private AllOrder order;
    /**
     * Static reference to the most recently created instance, assigned in init.
     */
    public static OrderItemActivity instendce;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init calls findViewById, and init must run before
        // defalutValue, which writes into the views init binds.
        setContentView(R.layout.activity_order_item);
        super.onCreate(savedInstanceState);
        init();
        defalutValue();
    }

    /**
     * 为View赋值和增加事件
     */
    private void defalutValue() {
        // Expects an AllOrder serialized under the "obj" extra.
        order = (AllOrder) getIntent().getSerializableExtra("obj");
        // Built up front so the confirm handlers of states 1, 2 and 3 can start TrueThread without
        // further setup.
        url=HttpApi.TRUE_ORDER(order.getId());
        try {
            // State codes: -1 closed, 0 awaiting payment, 1 and 2 paid, 3 shipped, 4 awaiting
            // review, 5 completed; any other value leaves buttons and texts as the layout defines
            // them. The whole switch sits in one try, so an exception stops the rest of that
            // state's setup but not the field filling below.
            switch (order.getState()) {
                case -1:
                    state.setText("订单关闭");
                    btnState.setVisibility(View.GONE);
                    tijiao.setVisibility(View.GONE);
                    createTime.setVisibility(View.GONE);
                    break;
                case 0:// 待支付
                    state.setText("待支付");
                    tijiao.setVisibility(View.VISIBLE);
                    btnState.setVisibility(View.VISIBLE);
                    tijiao.setBackgroundResource(R.drawable.round_yanzhengma_red);
                    tijiao.setText("去支付");
                    btnState.setText("取消订单");
                    createTime.setVisibility(View.GONE);
                    tijiao.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens PayMoneyActivity with only the order id.
                            SetIntent.getIntents(PayMoneyActivity.class, mContext, order.getId());
                        }
                    });
                    btnState.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancel confirmation; the listener registered with index 1 builds the
                            // delete URL and starts the cancel, the one with index 0 does nothing.
                            MCPopDialog dialog=new MCPopDialog(mContext, 1, "你确定要取消吗?");
                            dialog.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Built here rather than in defalutValue, so the cancel URL
                                    // exists only once the user has confirmed.
                                    url_delete_order=HttpApi.DELETE_ORDER(order.getId());
                                    deleteData();
                                }
                                 
                            }, 1);
                            dialog.setOnClickListener(new OnClickListener() {
                                
                                @Override
                                public void onClick(View v) {
                                }
                            }, 0);
                            dialog.show();
                        }
                    });
                    break;
                case 1:// 已付款
                    state.setText("已付款");
                    tijiao.setVisibility(View.VISIBLE);
                    btnState.setVisibility(View.VISIBLE);
                    tijiao.setBackgroundResource(R.drawable.round_yanzhengma_blue);
                    tijiao.setText("确认收货");
                    btnState.setText("查看物流");
                    createTime.setVisibility(View.VISIBLE);
                    btnState.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the tracking page in Html5Activity, with the order id appended
                            // as the tracking-number parameter.
                            Intent i = new Intent();
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.setClass(mContext, Html5Activity.class);
                            i.putExtra("url", "http://m.kuaidi100.com/result.jsp?com=ems&nu="
                                    + order.getId());
                            mContext.startActivity(i);
                        }
                    });
                    tijiao.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Posts the receipt confirmation; on success the handler closes this
                            // screen.
                            trueData();
                        }
                    });

                    break;
                // Same status text and confirm button as state 1, but the second button only shows
                // a not-yet-available toast instead of tracking.
                case 2:
                    state.setText("已付款");
                    tijiao.setVisibility(View.VISIBLE);
                    btnState.setVisibility(View.VISIBLE);
                    tijiao.setBackgroundResource(R.drawable.round_yanzhengma_blue);
                    tijiao.setText("确认收货");
                    btnState.setText("申请退货");
                    createTime.setVisibility(View.VISIBLE);
                    tijiao.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            trueData();
                        }
                    });
                    btnState.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // Return requests only show this toast; no request is sent.
                            T.showShort(mContext, "暂未开通");
                        }
                    });
                    break;
                // Identical to state 1 apart from the status text.
                case 3:
                    state.setText("已发货");
                    tijiao.setVisibility(View.VISIBLE);
                    btnState.setVisibility(View.VISIBLE);
                    tijiao.setBackgroundResource(R.drawable.round_yanzhengma_blue);
                    tijiao.setText("确认收货");
                    btnState.setText("查看物流");
                    createTime.setVisibility(View.VISIBLE);
                    btnState.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Same tracking page as in state 1.
                            Intent i = new Intent();
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.setClass(mContext, Html5Activity.class);
                            i.putExtra("url", "http://m.kuaidi100.com/result.jsp?com=ems&nu="
                                    + order.getId());
                            mContext.startActivity(i);
                        }
                    });
                    tijiao.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            trueData();
                        }
                    });
                    break;
                case 4:// 待评价
                    state.setText("待评价");
                    tijiao.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE, so the hidden button keeps its space in the
                    // layout.
                    btnState.setVisibility(View.INVISIBLE);
                    tijiao.setText("去评价");
                    createTime.setVisibility(View.VISIBLE);
                    tijiao.setBackgroundResource(R.drawable.round_yanzhengma_huangse);
                    tijiao.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole order, not just its id, to OrderCommentActivity.
                            SetIntent.getIntents(OrderCommentActivity.class, mContext, order);
                        }
                    });
                    break;
                case 5:// 已完成
                    // Same as state -1 except that the creation time row stays visible.
                    createTime.setVisibility(View.VISIBLE);
                    btnState.setVisibility(View.GONE);
                    tijiao.setVisibility(View.GONE);
                    state.setText("已完成");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }
        // Each field is set in its own try, so one failing getter or value leaves only that view
        // unset and the rest still fill in.
        try {
            name.setText(order.getGoodsName());
        } catch (Exception e1) {
        }
        try {
            // Unit price is derived as total price divided by quantity; for example a total of 30
            // for 3 items shows ¥ followed by 10.
            nowMoney.setText("¥" + (order.getTotalPrice() / order.getTotalSource()));
        } catch (Exception e1) {
        }
        try {
            number.setText("X" + order.getTotalSource());
        } catch (Exception e1) {
        }
        try {
            express.setText(order.getDistribution());
        } catch (Exception e1) {
        }
        try {
            totalMoney.setText("¥" + order.getTotalPrice());
        } catch (Exception e1) {
        }
        try {
            // The image is resized to 480 by 480, with a placeholder drawable shown until it
            // loads.
            Picasso.with(mContext).load(order.getgImg()).resize(480, 480)
                    .placeholder(R.drawable.defalutimg).into(img);
        } catch (Exception e1) {
        }
        try {
            // Appending "" converts the value to a String, so setText receives text whatever type
            // the getter returns.
            phone.setText(order.getTel()+"");
        } catch (Exception e1) {
        }
        try {
            address.setText(order.getRecAddress());
        } catch (Exception e1) {
        }
        try {
            reakName.setText(order.getRecName());
        } catch (Exception e1) {
        }
        try {
            // Same string conversion for the order id.
            orderNo.setText(order.getId()+"");
        } catch (Exception e1) {
        }
        try {
            orderCreate.setText(order.getRecordCreateTime());
        } catch (Exception e1) {
        }
    }

    /**
     * 初始化
     *
     */
    private void init() {
        Back();
        setTitle("订单详情");
        // Exposes this instance through the static field as soon as the screen starts building.
        instendce=this;
        name = (TextView) findViewById(R.id.order_item_reamName);
        nowMoney = (TextView) findViewById(R.id.order_item_nowMoney);
        state = (TextView) findViewById(R.id.order_item_state);
        number = (TextView) findViewById(R.id.order_item_number);
        express = (TextView) findViewById(R.id.order_item_express);
        totalMoney = (TextView) findViewById(R.id.order_item_totalMoney);
        tijiao = (TextView) findViewById(R.id.order_item_btn1);
        btnState = (TextView) findViewById(R.id.order_item_btn2);
        call = (LinearLayout) findViewById(R.id.order_item_call);
        shangjiaphone = (LinearLayout) findViewById(R.id.order_item_shangjiaphone);
        createTime = (LinearLayout) findViewById(R.id.order_item_createtime);
        img = (ImageView) findViewById(R.id.order_item_img);
        reakName = (TextView) findViewById(R.id.order_item_name);
        address = (TextView) findViewById(R.id.order_item_address);
        phone = (TextView) findViewById(R.id.order_item_phone);
        orderNo = (TextView) findViewById(R.id.order_item_orderNo);
        orderCreate = (TextView) findViewById(R.id.order_item_createTime);

        // Only these two rows go through this activity's onClick; the order buttons get their own
        // listeners in defalutValue.
        call.setOnClickListener(this);
        shangjiaphone.setOnClickListener(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * It reads the result a worker left in A.message: what 2 comes from DeleteThread and 3 from
     * TrueThread. A null A.message, left by a failed request or parse, counts as failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (A.message != null && A.message.getSucc()) {
                        T.showShort(mContext, "订单删除成功");
                    }else{
                        T.showShort(mContext, "订单删除失败");
                    }
                    break;
                case 3:
                    if (A.message != null && A.message.getSucc()) {
                        T.showShort(mContext, "订单确认成功");
                        // A successful confirmation closes this screen, while a successful cancel
                        // only toasts and leaves the screen showing the old state.
                        finish();
                    }else{
                        T.showShort(mContext, "订单确认失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * @Description 确认收货
     *
     */
    private void trueData() {
        // Checks connectivity first; without it only a toast is shown and no thread starts.
        if (NetWork.isNetworkAvailable(mContext)) {
            trueThread = new TrueThread();
            trueThread.start();
        }else{
            
            T.showShort(mContext, "无网路");
        }
    }
    /**
     * @Description 取消订单
     *
     */
    private void deleteData() {
        // Same connectivity check as trueData, starting DeleteThread instead.
        if (NetWork.isNetworkAvailable(mContext)) {
            deleteThread = new DeleteThread();
            deleteThread.start();
        }else{
            
            T.showShort(mContext, "无网路");
        }
    }
    
    /**
     * 确认收货
     *
     */
    class TrueThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Cleared first so an earlier request's result is not reported for this one; if the
            // post or the parse throws, it stays null and the handler shows failure.
            A.message = null;
            try {
                String res = HttpUtils.TpostRequest(url, map, mContext);
                System.out.println("确认收货url:"+url);
                System.out.println("确认收货res:"+res);
                A.message = JSON.parseObject(res, Messages.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent outside the try so the handler gets a reply even when the request failed.
            handler.sendEmptyMessage(3);
        }
    }
    
    /**
     * Same flow as TrueThread, using the cancel URL and parameters and what code 2.
     */
    class DeleteThread extends Thread {
        @Override
        public void run() {
            super.run();
            A.message = null;
            try {
                String res = HttpUtils.TpostRequest(url_delete_order, map_delete_order, mContext);
                System.out.println("删除订单url:"+url_delete_order);
                System.out.println("删除订单res:"+res);
                A.message = JSON.parseObject(res, Messages.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_item_call:
                // Dialog showing the hotline text; only the listener registered with index 1
                // places the call.
                MCPopDialog dialog=new MCPopDialog(mContext, 1, "400-000-0000");
                dialog.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL dials directly without showing the dialer, which Android
                        // allows only when the app holds the CALL_PHONE permission.
                        Intent intent = new Intent(
                                Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }
                }, 1);
                dialog.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    }
                }, 0);
                dialog.show();
                break;
            case R.id.order_item_shangjiaphone:
                // Unlike the call row, this row dials immediately with no confirmation dialog.
                Intent phoneIntent = new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(phoneIntent);
                break;

            default:
                break;
        }
    }
}
