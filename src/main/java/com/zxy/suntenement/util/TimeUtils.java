/*
 * Date helpers built on SimpleDateFormat in the default time zone. One formats epoch milliseconds
 * with a pattern, one turns a "yyyy年MM月dd日" string into epoch seconds as text, and one names the
 * weekday of a millisecond timestamp using Zeller's congruence.
 */
package com.zxy.suntenement.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	
	/**
	 * 毫秒数转化为时间
	 */
	public static String getFormatedDateTime(String pattern, long dateTime) {
		// A new formatter is made on each call, so concurrent callers share no formatter state.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
		return sDateFormat.format(new Date(dateTime));
	}
	
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date d ;
        try {
        d = sdf.parse(user_time);
        // Milliseconds become whole seconds, and substring keeps the first 10 digits. A value
        // shorter than that makes substring throw, and the catch then returns null, as it does for
        // a string that fails to parse.
        long seconds = d.getTime()/1000;
        String secondsText = String.valueOf(seconds);
        re_time = secondsText.substring(0, 10);
        } catch (Exception e) {
        e.printStackTrace();
        }
        return re_time;
    }

	public static String changeweek(long date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The formatter yields text such as "2024-01-01", which is split into year, month and day
		// fields.
		String[] dateFields = df.format(date).split("-");
		// 年数前两位 年数后两位

		int c = Integer.valueOf(dateFields[0].substring(0, 2));// 世纪-1
		int y = Integer.valueOf(dateFields[0].substring(2, 4));// 年(01~99)
		int month = Integer.valueOf(dateFields[1]);
		// 若输入前为1、2月则换算公式中取值为13、14且年数减一
		if (month < 3 || month > 14) {
			month += 12;
			--y;
		}

		int day = Integer.valueOf(dateFields[2]);
		// 蔡勒(Zeller)公式:W= [C/4]-2C+ y+[y/4]+[26(M+1)/10] + d-1
		int value = day - 1 + (y + (c / 4) - 2 * c + y / 4 + (month + 1) * 26 / 10);
		// W为所求的星期值为负数请另加7,正数的话就将余数对照下列值输出：
		if (value < 0) {
			value = value % 7 + 7;
		} else {
			value = value % 7;
		}

		String weekDate;
		switch (value) {
		case 1: {
			weekDate = "周一";
			break;
		}

		case 2: {
			weekDate = "周二";
			break;
		}

		case 3: {
			weekDate = "周三";
			break;
		}
		case 4: {
			weekDate = "周四";

			break;
		}
		case 5: {
			weekDate = "周五";

			break;
		}

		case 6: {
			weekDate = "周六";

			break;
		}
		case 0:
		case 7: {
			weekDate = "周日";
			break;
		}
		default: {
			weekDate = "周一";
			break;
		}

		}
		return weekDate;
	}
}
