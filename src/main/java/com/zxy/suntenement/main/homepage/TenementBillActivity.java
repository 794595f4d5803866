/*
 * Lets the user pick a day in a calendar popup, then fetches one bill for the current user and
 * that day's year and month and fills a hidden panel with it. The popup stores the clicked day in
 * the shared field date and, on confirm, writes it into calendar_tv. The select button splits that
 * text into time, fills map_bill and starts billThread. The thread stores the parsed response in
 * bill and messages handler, which runs on the main thread and copies bill into the text views, or
 * shows a toast when bill is null.
 */
package com.zxy.suntenement.main.homepage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zxy.calendarweight.KCalendar;
import com.zxy.suntenement.R;
import com.zxy.suntenement.base.A;
import com.zxy.suntenement.base.Tenement_Bill;
import com.zxy.suntenement.main.BaseActivity;
import com.zxy.suntenement.util.HttpUtils;
import com.zxy.suntenement.util.NetWork;
import com.zxy.suntenement.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业账单
 */
public class TenementBillActivity extends BaseActivity implements View.OnClickListener{

	private ImageView calendar_iv;		//显示日期的图标
	private TextView calendar_tv,select,date_date,name1,card,xiaoquName,
	danyuanhao,money,moneyState;
	
	/**
	 * A new thread is made for each select click; this field keeps only the latest one.
	 */
	private billThread thread;
	private Tenement_Bill bill;
	private String url_bill = "http://bill.example:8080/api/bill/detail";
	/**
	 * Reused for every request: cleared on each select click, filled with userId and date, then
	 * read by billThread.
	 */
	private Map<String,String> map_bill = new HashMap<String, String>();
	
	/**
	 * Year, month and day parts from the last select click; handler reads the first two again for
	 * the bill heading.
	 */
	private String[] time;
	
	/**
	 * Bill panel, hidden when a picked day is confirmed and shown again only when a bill arrives.
	 */
	private LinearLayout bill_ll;
	
	private Date thisday = new Date();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tenement_bill);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData() {
		Back();
		// The title comes from the intent extra "url".
		setTitle(getIntent().getStringExtra("url"));
	}

	private void initView() {
		calendar_tv = (TextView) findViewById(R.id.tenement_bill_calendar_tv);
		calendar_iv = (ImageView) findViewById(R.id.tenement_bill_calendar_iv);
		select = (TextView) findViewById(R.id.tenement_bill_select);
		//账单
		date_date = (TextView) findViewById(R.id.tenement_bill_date_date);
		name1 = (TextView) findViewById(R.id.tenement_bill_name1);
		card = (TextView) findViewById(R.id.tenement_bill_card);
		xiaoquName = (TextView) findViewById(R.id.tenement_bill_xiaoquName);
		danyuanhao = (TextView) findViewById(R.id.tenement_bill_danyuanhao);
		money = (TextView) findViewById(R.id.tenement_bill_money);
		moneyState = (TextView) findViewById(R.id.tenement_bill_moneyState);
		//获取账单之前的隐藏设置
		bill_ll = (LinearLayout) findViewById(R.id.tenement_bille_bill);
		calendar_iv.setOnClickListener(this);
		select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tenement_bill_calendar_iv:
			new PopupWindows(mContext, calendar_iv);
			break;
		case R.id.tenement_bill_select:
			// Cleared first so an empty date leaves no parameters from an earlier query.
			map_bill.clear();
			if(calendar_tv.getText().toString().trim().length() > 0){
				//userId:ID,date:yyyyMM
				time = calendar_tv.getText().toString().trim().split("-");
				map_bill.put("userId", A.userId+"");
				// Text in the form year-month-day splits into three parts, and only the first two
				// are joined, so the request always covers the whole month of the picked day.
				map_bill.put("date", time[0]+time[1]);
				getItemData();
			}else{
				T.showShort(mContext, "日期不能为空");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clicked day as year-month-day text; it is null until a day in the shown month is clicked,
	 * then outlives each popup so the next one opens on it.
	 */
	private String date = null;
	
	public class PopupWindows extends PopupWindow {
		

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.popupwindow_calendar,
					null);

			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.calendar_fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.calendar_push_bottom_in_1));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is needed for the focusable, outside-touchable popup to close
			// on an outside touch or the back key.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			final KCalendar calendar = (KCalendar) view
					.findViewById(R.id.popupwindow_calendar);
			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
					+ calendar.getCalendarMonth() + "月");
			// Reopens on the last picked day: the year is the text before the first "-" and the
			// month the text between the first and last "-".
			if (date != null) {
				int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
				int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");
				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(date, R.drawable.background_color);
			}

			List<String> list = new ArrayList<String>(); //设置标记列表 
			list.add("2014-04-01"); 
			list.add("2014-04-02"); 
			calendar.addMarks(list,0); 

			//监听所选中的日期 
			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() { 

				// Clicks on days from a neighbouring month flip the calendar instead of selecting.
				// With month 1 shown, a click on a day of month 12 gives 1 - 12 = -11 and goes
				// back a month; with month 12 shown, a click on month 1 gives 1 - 12 = -11 and
				// goes forward. Only a day in the shown month is highlighted and stored in date.
				public void onCalendarClick(int row, int col, String dateFormat) { 
					int month =Integer.parseInt( dateFormat.substring(dateFormat.indexOf("-")+1, dateFormat.lastIndexOf("-")));

					if(calendar.getCalendarMonth()-month==1//跨年跳转 
							||calendar.getCalendarMonth()-month==-11){ 
						calendar.lastMonth(); 

					}else if(month-calendar.getCalendarMonth()==1 //跨年跳转 
							||month-calendar.getCalendarMonth()==-11){ 
						calendar.nextMonth(); 

					}else{ 
						calendar.removeAllBgColor(); 
						calendar.setCalendarDayBgColor(dateFormat, R.drawable.background_color);
						date = dateFormat;//最后返回给全局 date 

				} 
			} 

		}); 
			//监听当前月份 
			calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() { 
				public void onCalendarDateChanged(int year, int month) { 
					popupwindow_calendar_month.setText(year+"年"+month+"月"); 
				} 
			}); 
			//上月监听按钮 
			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view 
					.findViewById(R.id.popupwindow_calendar_last_month); 
			popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() { 

				public void onClick(View v) { 
					calendar.lastMonth(); 

				} 
			}); 
			//下月监听按钮 
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view 
					.findViewById(R.id.popupwindow_calendar_next_month); 
			popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() { 

				public void onClick(View v) { 
					calendar.nextMonth(); 

				} 
			}); 

			//关闭窗口 
			popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() { 

				public void onClick(View v) {
					dismiss(); 
					// With no day picked, today's date is shown but date stays null and the bill
					// panel keeps its visibility.
					if(date == null){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
						Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
						calendar_tv.setText(formatter.format(curDate));
					}else{
						bill_ll.setVisibility(View.GONE);
						calendar_tv.setText(date);
					}
					

				} 
			}); 
		} 

	}
	
	private void getItemData() {
		// With no network the thread is not started, so bill and the panel keep their earlier
		// state.
		if(NetWork.isNetworkAvailable(mContext)){
			thread = new billThread();
			thread.start();
		}else{
			T.showShort(mContext, "无网络");
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views that billThread
	 * must not.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			if(bill != null){
				bill_ll.setVisibility(View.VISIBLE);
				// Each field is set in its own try, so one failing getter or setter does not stop
				// the others from being filled.
				try {
					// Uses time from the select click that started the request.
					date_date.setText(time[0]+"年"+time[1]+"月的账单");
				} catch (Exception e) {}
				try {
					name1.setText(bill.getName());
				} catch (Exception e) {}
				try {
					card.setText(bill.getCardNo());
				} catch (Exception e) {}
				try {
					xiaoquName.setText(bill.getVillage());
				} catch (Exception e) {}
				try {
					danyuanhao.setText(bill.getRoomNo());
				} catch (Exception e) {}
				try {
					money.setText(bill.getCost());
				} catch (Exception e) {}
				try {
					moneyState.setText(bill.getPayStatus());
				} catch (Exception e) {}
				
			}else{
				T.showShort(mContext, "不存在的账单");
			}
			
		}
	};
	
	
	class billThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// Cleared first, so a failed request or parse leaves bill null and handler shows
				// the missing-bill toast.
				bill = null;
				String res = HttpUtils.TpostRequest(url_bill, map_bill,mContext);
				bill = JSONObject.parseObject(res, Tenement_Bill.class);
				
				System.out.println("物业账单查询url:"+url_bill+"?userId="+map_bill.get("userId")+"&date="+map_bill.get("date"));
				System.out.println("物业账单查询res:"+res);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Sent whether or not the request succeeded; handler does not read what and decides
			// only by bill.
			Message m = new Message();
			m.what = 0;
			handler.sendMessage(m);
		}
	}

}
