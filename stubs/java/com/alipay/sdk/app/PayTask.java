// Stand-in for the Alipay SDK's PayTask (the wallet's pay screen). It takes no money: a signed order is
// answered "user did not pay" (6001), anything else "order failed" (4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (orderInfo.contains("&sign=\"") && orderInfo.contains("&sign_type=\"")) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
