/*
 * A month calendar view: a header row of weekday names sits above a 6×7 grid of TextViews, which
 * starts at the Sunday on or before the 1st. showCalendar stores the year and the 1-based month,
 * refills every cell through fill, then tells the date-changed listener; the constructor does this
 * for the current month. Background colors and marks are kept per yyyy-MM-dd string and reapplied
 * on each fill, so they stay with their dates across month changes. A click reports the cell's
 * row, column and date string.
 */
package com.zxy.calendarweight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.suntenement.R;
import com.zxy.suntenement.util.ZiTi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 月历：6 行 7 列（周日开头），前后月份的日期以浅色显示 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	/**
	 * Index 0 is Sunday, matching column 0 of the grid that fill builds.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private TextView[][] cells = new TextView[6][7];
	/**
	 * Parallel to cells and rebuilt on each fill; onClick reads the clicked cell's date from here.
	 */
	private String[][] dates = new String[6][7];
	private int calendarYear, calendarMonth;
	/**
	 * Keys are yyyy-MM-dd strings and values are resource ids; 0 means no background.
	 */
	private Map<String, Integer> bgColors = new HashMap<String, Integer>();
	private Map<String, Integer> marks = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int height = ZiTi.dip2px(context, 40);
		// r = -1 builds the header row, whose cells get no slot in cells and no click listener.
		for (int r = -1; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				if (r < 0) {
					tv.setText(WEEK[c]);
					tv.setTextColor(getResources().getColor(R.color.c666666));
				} else {
					cells[r][c] = tv;
					// The row and column pair lets the one shared onClick find which cell was
					// tapped.
					tv.setTag(new int[] { r, c });
					tv.setOnClickListener(this);
				}
				// Width 0 with weight 1 splits each row into seven equal columns.
				row.addView(tv, new LayoutParams(0, height, 1));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added to match this class's 1–12 months.
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		fill();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	private void fill() {
		Calendar cal = Calendar.getInstance();
		// clear() drops time fields so that only the date is set.
		cal.clear();
		cal.set(calendarYear, calendarMonth - 1, 1);
		// Steps back to the Sunday. If the 1st is a Wednesday (DAY_OF_WEEK 4), this adds 1 − 4 =
		// −3 days; on a Sunday it adds 0. 42 cells always suffice, since a 31-day month starting
		// on Saturday needs 6 + 31 = 37.
		cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				String date = format.format(cal.getTime());
				dates[r][c] = date;
				TextView tv = cells[r][c];
				tv.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
				// Days from the previous or next month get the lighter color.
				tv.setTextColor(getResources().getColor(
						cal.get(Calendar.MONTH) == calendarMonth - 1 ? R.color.c333333 : R.color.b0b0b0));
				Integer mark = marks.get(date);
				// A mark id of 0 still bolds the day but attaches no drawable.
				tv.setTypeface(null, mark != null ? Typeface.BOLD : Typeface.NORMAL);
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark != null ? mark : 0);
				Integer bg = bgColors.get(date);
				// Resource 0 clears a background left on the cell by an earlier month.
				tv.setBackgroundResource(bg != null ? bg : 0);
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	public void setCalendarDayBgColor(String date, int res) {
		// Every change refills all 42 cells so that the new color shows at once.
		bgColors.put(date, res);
		fill();
	}

	public void removeAllBgColor() {
		bgColors.clear();
		fill();
	}

	/** 标记日期（yyyy-MM-dd），id 为标记图标，0 则只加粗 */
	public void addMarks(List<String> dates, int id) {
		// Marks accumulate across calls, and a date that is marked again takes the new id.
		for (String date : dates) {
			marks.put(date, id);
		}
		fill();
	}

	public void lastMonth() {
		// January steps back to December of the previous year; nextMonth mirrors this at December.
		if (calendarMonth == 1) showCalendar(calendarYear - 1, 12);
		else showCalendar(calendarYear, calendarMonth - 1);
	}

	public void nextMonth() {
		if (calendarMonth == 12) showCalendar(calendarYear + 1, 1);
		else showCalendar(calendarYear, calendarMonth + 1);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only grid cells have this listener, so the tag is always the int pair set in the
		// constructor.
		int[] rc = (int[]) v.getTag();
		if (onCalendarClickListener != null) {
			onCalendarClickListener.onCalendarClick(rc[0], rc[1], dates[rc[0]][rc[1]]);
		}
	}
}
