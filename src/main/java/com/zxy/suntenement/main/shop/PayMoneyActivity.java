/*
 * Lets the user pay an existing order by one of three channels and runs the chosen payment flow.
 * The order id arrives in the "url" extra; tapping a channel icon marks it and sets payChannel to
 * 1, 2 or 3, with 1 as the default. Submitting fills map_pay and starts one worker thread per
 * channel, each storing its parsed reply in a field and posting to the shared handler under its
 * own code: 0 for channel 1, 2 for channel 2 and 3 for channel 3. For channel 1 the handler builds
 * a PayInfo and hands itself to the AliPay helper, and code 1 carries a payment result string. For
 * channel 3 a loading dialog is shown and a WeChat pay request is sent.
 */
package com.zxy.suntenement.main.shop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zxy.alipay.AliPay;
import com.zxy.alipay.PayInfo;
import com.zxy.alipay.PayResult;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Messages;
import com.zxy.suntenement.base.Pay;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpApi;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SystemUtils;
import com.zxy.suntenement.util.T;
import com.zxy.wxpay.WXPay;

import java.util.HashMap;
import java.util.Map;

public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {
	private ImageView zhifubao,balance,weixin;
	private LinearLayout pay_tijiao;
	/**
	 * Used by channels 1 and 2; channel 3 builds its own URL from the order id.
	 */
	private String orderId,url_pay="https://sq.shop.example:8443/api/balance/add_order";
	/**
	 * Shared by payThread and payThread1; payThread2 clears it because its request sends no form
	 * fields.
	 */
	private Map<String, String> map_pay=new HashMap<String, String>();
	private payThread paythread;
	private payThread1 paythread1;
	private payThread2 paythread2;
	private Pay pay;
	private WXPay wxpay;
	/**
	 * 1 selects payThread, 2 payThread1, 3 payThread2.
	 */
	private int payChannel=1;
	private IWXAPI api;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay_money);
		super.onCreate(savedInstanceState);
		initView();
		initDate();
	}
	private void initDate() {
		// The order id is passed under the "url" key.
		orderId=getIntent().getStringExtra("url");
		System.out.println("订单ID"+orderId);
	}
	private void initView() {
		setTitle("支付");
		Back();
		zhifubao=(ImageView) findViewById(R.id.pay_zhifubao);
		balance=(ImageView) findViewById(R.id.pay_balance);
		weixin=(ImageView) findViewById(R.id.pay_weixin);
		pay_tijiao=(LinearLayout) findViewById(R.id.pay_go_zhifu);
		zhifubao.setOnClickListener(this);
		weixin.setOnClickListener(this);
		balance.setOnClickListener(this);
		pay_tijiao.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_zhifubao://支付宝支付
			defalutSelect();
			zhifubao.setImageResource(R.drawable.xuanzhong);
			zhifubao.setTag("1");
			payChannel=1;
			break;
		case R.id.pay_weixin://微信支付
			defalutSelect();
			weixin.setImageResource(R.drawable.xuanzhong);
			payChannel=3;
			break;
		case R.id.pay_balance://余额支付
			defalutSelect();
			balance.setImageResource(R.drawable.xuanzhong);
			payChannel=2;
			break;
		case R.id.pay_go_zhifu://提交支付
			// Without an order id the submit tap does nothing.
			if (orderId!=null) {
				map_pay.clear();
				map_pay.put("userId", A.userId+"");
				map_pay.put("orderId", orderId);
				map_pay.put("payChannel", payChannel+"");
				if (payChannel==1) 	getpayData();
				else if (payChannel==2) getpayData1();
				else if (payChannel==3) getpayData2();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Resets all three icons to unselected before one is marked, so only the tapped one looks
	 * selected.
	 */
	private void defalutSelect() {
		zhifubao.setImageResource(R.drawable.weixuanzhong);
		weixin.setImageResource(R.drawable.weixuanzhong);
		balance.setImageResource(R.drawable.weixuanzhong);
		zhifubao.setTag("0");
		weixin.setTag("0");
		balance.setTag("0");
	}
	private void getpayData() {
		if (NetWork.isNetworkAvailable(mContext)) {
			paythread=new payThread();
			paythread.start();
		}
		else T.showShort(mContext, "无网络");
	}
	private void getpayData1() {
		if (NetWork.isNetworkAvailable(mContext)) {
			paythread1=new payThread1();
			paythread1.start();
		}
		else T.showShort(mContext, "无网络");
	}
	private void getpayData2() {
		if (NetWork.isNetworkAvailable(mContext)) {
			// Dialog is shown only for this channel and dismissed in handler case 3.
			dialog = SystemUtils.createLoadingDialog(mContext, "获取订单中...");
			paythread2=new payThread2();
			paythread2.start();
		}else T.showShort(mContext, "无网络");
	}
	class payThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				String res=HttpUtils.TpostRequest(url_pay, map_pay, mContext);
				System.out.println("充值、支付url:"+url_pay);
				//响应中含支付密钥，不打印
				pay=JSONObject.parseObject(res, Pay.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m=new Message();
			m.what=0;
			handler.sendMessage(m);
		}
	}
	class payThread1 extends Thread{
		@Override
		public void run() {
			super.run();
			// Cleared first so a failed call reaches the handler as null and shows a failure
			// toast.
			A.message=null;
			try {
				String res=HttpUtils.TpostRequest(url_pay, map_pay, mContext);
				System.out.println("余额url:"+url_pay);
				System.out.println("余额res:"+res);
				A.message=JSONObject.parseObject(res, Messages.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m=new Message();
			m.what=2;
			handler.sendMessage(m);
		}
	}
	
	
	class payThread2 extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				String url=HttpApi.WX_PAY(orderId);
				// Emptied because the order id is already in the URL.
				map_pay.clear();
				String res=HttpUtils.TpostRequest(url, map_pay, mContext);
				System.out.println("微信url:"+url);
				System.out.println("微信res:"+res);
				wxpay=JSONObject.parseObject(res, WXPay.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m=new Message();
			m.what=3;
			handler.sendMessage(m);
		}
	}
	/*************************************Handler**************************************************/
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Copies the keys, partner, order number, subject, amount and notify URL from
					// the server reply into a PayInfo and starts the Alipay flow with this
					// handler.
					if (payChannel==1) {//支付宝
						if (pay.isSucc()) {
							PayInfo p=new PayInfo();
							p.setAli_public_key(pay.getPublic_key());
							p.setPrivate_key(pay.getPrivate_key());
							p.setInput_charset(pay.get_input_charset());
							p.setPartner(pay.getPartner());
							p.setSeller_email(pay.getSeller_id());
							p.setSign_type(pay.getSign_type());
							p.setOrderId(pay.getOut_trade_no());
							p.setGoodsName(pay.getSubject());
							p.setGoodsInstruction("充值");
							p.setMoney(pay.getTotal_fee());
							p.setNotifyURL(pay.getNotify_url());
							AliPay alipay=new AliPay(mContext, PayMoneyActivity.this, handler);
							alipay.pay(p);
						}
					}else {//余额
						if (pay.isSucc()) {
							T.showShort(mContext, "支付成功");
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1: 
				PayResult payResult=new PayResult((String) msg.obj);
				String resultStatus=payResult.getResultStatus();
				// Only result status "9000" counts as success; any other status is shown as a
				// cancelled payment.
				if("9000".equals(resultStatus)){
					T.showShort(mContext, "支付成功");
					finish();
				}else {
					T.showShort(mContext, "取消支付");
				}
				break;
			case 2:
				if (A.message == null) {
					T.showShort(mContext, "支付失败");
					break;
				}
				if (A.message.getSucc()) {
					T.showShort(mContext, "支付成功");
					finish();
				}else{
					// Shows the server's own message when the balance payment is refused.
					T.showShort(mContext, A.message.getMsg());
				}
				break;
			case 3:
				// The submit button is disabled while the WeChat request is built and sent, then
				// enabled again below.
				pay_tijiao.setEnabled(false);//把按钮设置为不可点击
				pay_tijiao.setClickable(false);
				// The app id is registered before sendReq is called.
				api = WXAPIFactory.createWXAPI(PayMoneyActivity.this,"YOUR_WX_APP_ID");
				api.registerApp("YOUR_WX_APP_ID");
				 // A null or incomplete wxpay fails silently here; the dialog is still dismissed
				 // and the button re-enabled.
				 try{
					PayReq req = new PayReq();
					req.appId 		    = wxpay.getAppid();
					req.partnerId     = wxpay.getPartnerid();
					req.prepayId       = wxpay.getPrepayid();
					req.nonceStr       = wxpay.getNoncestr();
					req.timeStamp     = wxpay.getTimestamp();
					req.packageValue  = wxpay.getPackage();
					req.sign              = wxpay.getSign();
					req.extData			= "丁丁社区"; 
					api.sendReq(req);
				}catch(Exception e){

				}
				if (dialog!=null) {
					dialog.dismiss();
				}
				pay_tijiao.setEnabled(true);//把按钮设置为可点击
				pay_tijiao.setClickable(true);
				break;
			default:
				break;
			}
		}
	};
}
