/*
 * Builds a payment request string from a PayInfo, signs it with SHA1withRSA using the Base64
 * PKCS#8 private key in that PayInfo, and hands the signed string to the Alipay SDK's PayTask on a
 * new thread. The raw result text comes back to the caller's Handler as a Message with what = 1.
 * Any field left null in PayInfo appears as the text "null" in the request, because it is built by
 * string concatenation.
 */
package com.zxy.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class AliPay {
	private Activity activity;
	private Handler handler;

	public AliPay(Context context, Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Key decoding and signing run on the calling thread, so a malformed key throws from here
	 * before any thread is started.
	 */
	public void pay(PayInfo p) throws Exception {
		String order = "partner=\"" + p.getPartner() + "\""
				+ "&seller_id=\"" + p.getSeller_email() + "\""
				+ "&out_trade_no=\"" + p.getOrderId() + "\""
				+ "&subject=\"" + p.getGoodsName() + "\""
				+ "&body=\"" + p.getGoodsInstruction() + "\""
				+ "&total_fee=\"" + p.getMoney() + "\""
				+ "&notify_url=\"" + p.getNotifyURL() + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"" + p.getInput_charset() + "\"";
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(p.getPrivate_key(), Base64.DEFAULT))));
		s.update(order.getBytes("UTF-8"));
		// Base64 output can contain '+', '/' and '=', so it is URL-encoded; NO_WRAP keeps line
		// breaks out of the quoted value.
		String sign = URLEncoder.encode(Base64.encodeToString(s.sign(), Base64.NO_WRAP), "UTF-8");
		// sign and sign_type are appended only after signing, so the signature covers exactly the
		// order text above.
		final String payInfo = order + "&sign=\"" + sign + "\"&sign_type=\"" + p.getSign_type() + "\"";
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, which is why it runs on its own
				// thread rather than the caller's.
				String result = new PayTask(activity).pay(payInfo, true);
				Message m = new Message();
				m.what = 1;
				m.obj = result;
				// Posting through the Handler delivers the result on the Handler's own thread
				// rather than this worker thread.
				handler.sendMessage(m);
			}
		}.start();
	}
}
