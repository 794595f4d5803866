/*
 * Withdrawal form where the user picks a bank card on another screen, enters an amount and
 * submits. The chosen card travels through the static A.selectBank, which onCreate and the card
 * button clear. When it is set, onResume copies its name and number into the labels. Submitting
 * checks that the amount is present, numeric and non-zero, that a card is chosen and that the
 * amount does not exceed A.user1's balance. It then hands the request to Succ and closes.
 */
package com.zxy.suntenement.main.wode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.SetIntent;
import com.zxy.suntenement.util.Succ;
import com.zxy.suntenement.util.T;

import java.util.HashMap;
import java.util.Map;

public class TiXianActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_right,bankName,bankNo;
	private EditText money;
	private LinearLayout selectCard,tixian;
	private String url_tixian="https://app.example:8443/api/take/take_cash";
	private Map<String,String> map_tixian=new HashMap<String, String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tixian);
		super.onCreate(savedInstanceState);
		// Clearing here means a card picked on an earlier visit is not carried over.
		A.selectBank=null;
		init();
	}
	
	private void init() {
		this.Back();
		this.setTv_right(true);
		this.setTv_right("记录");
		this.setTitle("提现");
		tv_right=(TextView)findViewById(R.id.tv_title_right);
		bankName=(TextView) findViewById(R.id.tixian_bankName);
		bankNo=(TextView) findViewById(R.id.tixian_bankNo);
		selectCard=(LinearLayout) findViewById(R.id.tixian_select_bankCard);
		tixian=(LinearLayout) findViewById(R.id.tixian_tixian);
		money=(EditText) findViewById(R.id.tixian_money);
		
		tv_right.setOnClickListener(this);
		selectCard.setOnClickListener(this);
		tixian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right://提现记录
			SetIntent.getIntents(TiXian_RecordActivity.class,mContext);
			break;
		case R.id.tixian_select_bankCard:
			// Cleared before opening the card list, so onResume shows only a card chosen on this
			// trip.
			A.selectBank=null;
			Intent i=new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.setClass(mContext, WoDeBankCardActivity.class);
			i.putExtra("bank", 2);
			startActivity(i);
			break;
		case R.id.tixian_tixian://提现
			if(!"".equals(money.getText().toString().trim())){
				try {
					// The value is parsed only to reject bad input: "12a" throws, shows the
					// wrong-amount toast and breaks out of the switch.
					Float.parseFloat(money.getText().toString().trim());
				} catch (NumberFormatException e) {
					T.showShort(mContext, "金额不正确");
					break;
				}
				// Both "0" and "0.00" parse to 0 and are rejected here.
				if(Float.parseFloat(money.getText().toString().trim())!=0){
					 if(A.selectBank==null){
						 T.showShort(mContext, "未选择银行卡");
					 }else {
						 // Example: with a balance of 50, an input of 60 shows the
						 // insufficient-balance toast.
						 if(A.user1.getUser().getBalance()<Float.parseFloat(money.getText().toString().trim())){
							 T.showShort(mContext, "余额不足");
						 }else {
							map_tixian.clear();
							map_tixian.put("bindId", A.selectBank.getId());
							// The trimmed text is sent as typed, not the parsed float, so "10.50"
							// stays "10.50".
							map_tixian.put("money", money.getText().toString().trim());
							if(NetWork.isNetworkAvailable(mContext)){
								Succ succ=new Succ();
								succ.getData(url_tixian, mContext, map_tixian, "提现");
								// The screen closes right after handing the request to Succ,
								// without waiting for a reply here.
								TiXianActivity.this.finish();
							}else{
								T.showShort(mContext, "无网路");
							}
						 }
					 }
				 }else {
					 T.showShort(mContext, "提现金额不能为0");
				 }
			}else {
				T.showShort(mContext, "提现金额不能为空");
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// The labels change only when a card is set, so coming back without choosing one leaves
		// the previous text. Each getter has its own try, so a failure in one still lets the other
		// label be filled.
		if(A.selectBank!=null){
			try {
				bankName.setText(A.selectBank.getBankName());
			} catch (Exception e) {
				bankName.setText("");
			}
			try {
				bankNo.setText(A.selectBank.getBankNum()+"");
			} catch (Exception e) {
				bankNo.setText("");
			}
		}
		super.onResume();
	}
	
}
